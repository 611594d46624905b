package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PakistanBulletin {
	/*
	 * Method: getPakistanNews() Purpose: get list of Pakistan
	 * 
	 * @return: list of Pakistan, empty if none were added
	 */
	public List<Pakistan> getPakistanNews() {
		return newspakistan == null ? Collections.<Pakistan> emptyList()
				: newspakistan;
	}
	
	/**
	 * Left null until something is added. The getter returns an immutable empty list in that
	 * state.
	 */
	private List<Pakistan> newspakistan;

	public void add(Pakistan n) {
		if (newspakistan == null) {
			newspakistan = new ArrayList<Pakistan>();
		}
		newspakistan.add(n);
	}
}
