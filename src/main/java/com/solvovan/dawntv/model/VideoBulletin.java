package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoBulletin {
	
	/*
	 * Method: getVideoNews() Purpose: get list of Video
	 * 
	 * @return: list of Video, empty if none were added
	 */
	public List<Video> getVideoNews() {
		return newsvideo == null ? Collections.<Video> emptyList()
				: newsvideo;
	}

	/*
	 * Method: add(Video v) Purpose: add Video into list
	 * 
	 * @param: v
	 */
	public void add(Video v) {
		if (newsvideo == null) {
			newsvideo = new ArrayList<Video>();
		}
		newsvideo.add(v);
	}
	
	
	/**
	 * The current video ID is kept apart from the list and is null until setCurrentVideoID is
	 * called.
	 */
	public String getCurrentVideoID()
	{
		return videoID;
	}
	
	public void setCurrentVideoID(String id)
	{
		videoID=id;
	} 
	/**
	 * Null until the first add. The getter substitutes an immutable empty list.
	 */
	private List<Video> newsvideo;
	
	private String videoID;
	
}
