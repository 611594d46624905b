package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Bulletin 
{
	/*
	 * Method: getNews() Purpose: get list of News
	 * 
	 * @return: list of News, empty if none were added
	 */
	public List<News> getNews() {
		return news == null ? Collections.<News> emptyList() : news;
	}

	/** setter for field: private List<News> news. */
	public void setNews(List<News> news) {
		// Keeps the caller's list itself, not a copy, so later add or remove calls change that
		// list.
		this.news = news;
	}
	/**
	 * The list must already exist and position must lie in 0..size-1.
	 */
	public void setNews(int position,News p)
	{
		news.set(position, p);
	}

	/*
	 * Method: add(News n) Purpose: add News into list
	 * 
	 * @param: n
	 */
	public void add(News n) {
		if (news == null) {
			news = new ArrayList<News>();
		}
		news.add(n);
	}

	/** remove object from News list **/
	public void remove(News n) {
		if(news != null)
			news.remove(n);
	}
	
	/** remove object from News list **/
		public void remove(int position) {
		  // Removes by index; an index outside 0..size-1 throws from ArrayList.
		  if(news != null){   
			  news.remove(position); 
		  }  
		}
	
	private String videoID;
	
	private List<News> news;
}
