/*
 * Built only through create, which resolves the icon from the drawable name once, so the row keeps
 * an int resource id rather than the name. Every instance reports type 1, the menu-item view type.
 */
package com.solvovan.dawntv.model;

import android.content.Context;

/**
 * A clickable drawer row: Urdu label, English label and the icon found by drawable name.
 */
public class NavMenuItem implements NavDrawerItem {

	private int id;
	private String label;
	private String englishLabel;
	private int icon;

	private NavMenuItem() {
	}

	/**
	 * iconName is the name of a drawable in this package; an unknown name gives icon 0.
	 * updateActionBarTitle is accepted for the caller but nothing reads it.
	 */
	public static NavMenuItem create(int id, String label, String englishLabel, String iconName,
			boolean updateActionBarTitle, Context context) {
		NavMenuItem item = new NavMenuItem();
		item.id = id;
		item.label = label;
		item.englishLabel = englishLabel;
		// The name is searched among the drawables of the context's package at run time, once per
		// item. The result is stored, so later getIcon calls do no lookup.
		item.icon = context.getResources().getIdentifier(iconName, "drawable",
				context.getPackageName());
		return item;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public String getEnglishLabel() {
		return englishLabel;
	}

	public int getIcon() {
		return icon;
	}
}
