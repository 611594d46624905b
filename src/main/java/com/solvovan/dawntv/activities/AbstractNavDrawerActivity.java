/*
 * Builds a left navigation drawer from the configuration the subclass returns, then routes row
 * taps and the action bar's home button to it. onCreate reads the configuration once and fills
 * drawerLayout and drawerList. Both handlers use those fields, so onCreate must run before either
 * fires, and the adapter must be ready by the time getNavDrawerConfiguration is called.
 */
package com.solvovan.dawntv.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvovan.dawntv.model.NavDrawerConfiguration;
import com.solvovan.dawntv.model.NavDrawerItem;

/**
 * An activity whose content layout holds a DrawerLayout with a ListView drawer on the left. The
 * subclass supplies the layout, ids and rows through getNavDrawerConfiguration and handles a
 * chosen row in onNavItemSelected.
 */
public abstract class AbstractNavDrawerActivity extends Activity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;

	protected abstract NavDrawerConfiguration getNavDrawerConfiguration();

	protected abstract void onNavItemSelected(int id);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, so the subclass cannot yet find any of its own views while
		// it builds the configuration.
		NavDrawerConfiguration config = getNavDrawerConfiguration();
		setContentView(config.getMainLayout());

		// Both ids must name views inside the main layout; otherwise findViewById returns null and
		// the next lines throw NullPointerException.
		drawerLayout = (DrawerLayout) findViewById(config.getDrawerLayoutId());
		drawerList = (ListView) findViewById(config.getLeftDrawerId());
		drawerList.setAdapter(config.getBaseAdapter());
		drawerLayout.setDrawerShadow(config.getDrawerShadow(), GravityCompat.START);

		// ListView does not deliver clicks on rows the adapter reports as disabled.
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row object comes from the adapter, so its items must implement NavDrawerItem
				// or this cast fails. The subclass receives the item's own id, not the list
				// position.
				NavDrawerItem item = (NavDrawerItem) parent.getItemAtPosition(position);
				onNavItemSelected(item.getId());
				drawerLayout.closeDrawer(drawerList);
			}
		});
	}

	/**
	 * The action bar's home button opens the drawer, or closes it when open.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
			} else {
				drawerLayout.openDrawer(drawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
