/*
 * Header row built only through the static create. It carries an id and a label like a menu row
 * but no icon, and always reports view type 0.
 */
package com.solvovan.dawntv.model;

/**
 * A drawer section header. Type 0, since ListView view types must lie in 0..getViewTypeCount()-1.
 */
public class NavMenuSection implements NavDrawerItem {

	private int id;
	private String label;

	private NavMenuSection() {
	}

	public static NavMenuSection create(int id, String label) {
		NavMenuSection section = new NavMenuSection();
		section.id = id;
		section.label = label;
		return section;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getLabel() {
		return label;
	}
}
