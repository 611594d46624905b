package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthBulletin {
/*
	 * Method: getHealthNews() Purpose: get list of Health
	 * 
	 * @return: list of Health, empty if none were added
	 */
	public List<Health> getHealthNews() {
		return newshealth == null ? Collections.<Health> emptyList()
				: newshealth;
	}
	
	/**
	 * Null until the first add. The getter covers that case with an immutable empty list.
	 */
	private List<Health> newshealth;

	public void add(Health n) {
		if (newshealth == null) {
			newshealth = new ArrayList<Health>();
		}
		newshealth.add(n);
	}
}
