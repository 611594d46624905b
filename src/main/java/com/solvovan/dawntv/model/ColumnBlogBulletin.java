package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnBlogBulletin {
/*
	 * Method: getColumnBlogNews() Purpose: get list of ColumnBlog
	 * 
	 * @return: list of ColumnBlog, empty if none were added
	 */
	public List<ColumnBlog> getColumnBlogNews() {
		return newscolumnblog == null ? Collections.<ColumnBlog> emptyList()
				: newscolumnblog;
	}
	
	/**
	 * Stays null until the first add. Until then the getter hands out a shared immutable empty
	 * list.
	 */
	private List<ColumnBlog> newscolumnblog;

	public void add(ColumnBlog n) {
		if (newscolumnblog == null) {
			newscolumnblog = new ArrayList<ColumnBlog>();
		}
		newscolumnblog.add(n);
	}
}
