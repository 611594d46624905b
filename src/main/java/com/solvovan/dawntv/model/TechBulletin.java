package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TechBulletin {
/*
	 * Method: getTechNews() Purpose: get list of Tech
	 * 
	 * @return: list of Tech, empty if none were added
	 */
	public List<Tech> getTechNews() {
		return newstech == null ? Collections.<Tech> emptyList()
				: newstech;
	}
	
	/**
	 * Null before the first add. The getter returns an immutable empty list instead.
	 */
	private List<Tech> newstech;

	public void add(Tech n) {
		if (newstech == null) {
			newstech = new ArrayList<Tech>();
		}
		newstech.add(n);
	}
}
