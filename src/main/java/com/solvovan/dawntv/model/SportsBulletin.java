package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportsBulletin {
/*
	 * Method: getSportsNews() Purpose: get list of Sports
	 * 
	 * @return: list of Sports, empty if none were added
	 */
	public List<Sports> getSportsNews() {
		return newssports == null ? Collections.<Sports> emptyList()
				: newssports;
	}
	
	/**
	 * Null until the first add. Callers get an immutable empty list before then.
	 */
	private List<Sports> newssports;

	public void add(Sports n) {
		if (newssports == null) {
			newssports = new ArrayList<Sports>();
		}
		newssports.add(n);
	}
}
