/*
 * Plain holder filled through its setters and read back once in
 * AbstractNavDrawerActivity.onCreate. The int fields are Android resource ids for the layout, the
 * two views and the shadow drawable, and each stays 0 until set.
 */
package com.solvovan.dawntv.model;

import android.widget.BaseAdapter;

/**
 * What AbstractNavDrawerActivity needs to build its drawer: the content layout, the ids of the
 * DrawerLayout and of the drawer's ListView, the rows, their adapter and the drawer shadow.
 */
public class NavDrawerConfiguration {

	private int mainLayout;
	private int drawerLayoutId;
	private int leftDrawerId;
	private NavDrawerItem[] navItems;
	private int drawerShadow;
	/**
	 * onCreate hands this adapter to the drawer list unchanged, so the list shows exactly its
	 * rows. Its items must be NavDrawerItem instances for the click handler's cast to hold.
	 */
	private BaseAdapter baseAdapter;

	public int getMainLayout() {
		return mainLayout;
	}

	public void setMainLayout(int mainLayout) {
		this.mainLayout = mainLayout;
	}

	public int getDrawerLayoutId() {
		return drawerLayoutId;
	}

	public void setDrawerLayoutId(int drawerLayoutId) {
		this.drawerLayoutId = drawerLayoutId;
	}

	public int getLeftDrawerId() {
		return leftDrawerId;
	}

	public void setLeftDrawerId(int leftDrawerId) {
		this.leftDrawerId = leftDrawerId;
	}

	public void setNavItems(NavDrawerItem[] navItems) {
		this.navItems = navItems;
	}

	public int getDrawerShadow() {
		return drawerShadow;
	}

	public void setDrawerShadow(int drawerShadow) {
		this.drawerShadow = drawerShadow;
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}
}
