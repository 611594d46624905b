/*
 * The drawer click handler reads rows through this type, via getId, without knowing their concrete
 * class.
 */
package com.solvovan.dawntv.model;

/**
 * One row of the navigation drawer. getType is 1 for a menu item and 0 for a section, the two
 * view types NavDrawerAdapter reports.
 */
public interface NavDrawerItem {

	public int getType();

	public int getId();

	public String getLabel();
}
