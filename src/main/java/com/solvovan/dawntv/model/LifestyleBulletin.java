package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LifestyleBulletin {
/*
	 * Method: getLifestyleNews() Purpose: get list of Lifestyle
	 * 
	 * @return: list of Lifestyle, empty if none were added
	 */
	public List<Lifestyle> getLifestyleNews() {
		return newslifestyle == null ? Collections.<Lifestyle> emptyList()
				: newslifestyle;
	}
	
	/**
	 * Remains null until add is first called. Meanwhile the getter returns an immutable empty
	 * list.
	 */
	private List<Lifestyle> newslifestyle;

	public void add(Lifestyle n) {
		if (newslifestyle == null) {
			newslifestyle = new ArrayList<Lifestyle>();
		}
		newslifestyle.add(n);
	}
}
