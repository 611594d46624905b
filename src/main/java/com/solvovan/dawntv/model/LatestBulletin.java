package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LatestBulletin {
/*
	 * Method: getLatestNews() Purpose: get list of Latest
	 * 
	 * @return: list of Latest, empty if none were added
	 */
	public List<Latest> getLatestNews() {
		return newslatest == null ? Collections.<Latest> emptyList()
				: newslatest;
	}
	
	/**
	 * Created on the first add. Before that the getter returns an immutable empty list.
	 */
	private List<Latest> newslatest;

	public void add(Latest n) {
		if (newslatest == null) {
			newslatest = new ArrayList<Latest>();
		}
		newslatest.add(n);
	}
}
