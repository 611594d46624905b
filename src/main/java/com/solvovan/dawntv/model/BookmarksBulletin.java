package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarksBulletin {
/*
	 * Method: getBookmarksNews() Purpose: get list of Bookmarks
	 * 
	 * @return: list of Bookmarks, empty if none were added
	 */
	public List<Bookmarks> getBookmarksNews() {
		return newsbookmarks == null ? Collections.<Bookmarks> emptyList()
				: newsbookmarks;
	}
	
	/**
	 * Null until the first add. The getter then returns an immutable empty list, so callers must
	 * not add to it.
	 */
	private List<Bookmarks> newsbookmarks;

	public void add(Bookmarks n) {
		if (newsbookmarks == null) {
			newsbookmarks = new ArrayList<Bookmarks>();
		}
		newsbookmarks.add(n);
	}
}
