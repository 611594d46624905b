package com.solvovan.dawntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovan.dawntv.R;
import com.solvovan.dawntv.data.CustomPreferences;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.NavDrawerItem;
import com.solvovan.dawntv.model.NavMenuItem;
import com.solvovan.dawntv.model.NavMenuSection;
import com.solvovan.dawntv.view.EnglishTextFont;

import java.util.Calendar;
import java.util.HashMap;

public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {
private LayoutInflater inflater;
public NavDrawerAdapter(Context context, int textViewResourceId, NavDrawerItem[] objects) {
    super(context, textViewResourceId, objects);
    // The inflater is created once from the adapter's context and reused for every row.
    inflater = LayoutInflater.from(context);
}

@Override
public View getView(int position, View convertView, ViewGroup parent){

    final NavDrawerItem menuItem = this.getItem(position);
    View view;
    // type 1 is a menu item, anything else is a section
    if(menuItem.getType() == 1){
        view = getItemView(convertView, parent, menuItem, position);
    }
    else{
        view = getSectionView(convertView, parent, menuItem);
        // GONE hides section rows and also removes them from layout, so they take up no space in
        // the list.
        view.setVisibility(View.GONE);
    }

    return view;
}


/**
 * Always inflates a fresh row rather than reusing convertView, because newView stays 0. The holder
 * is therefore always created here, and the getTag fallback below does not run on this path.
 */
public View getItemView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem, int position) {

    NavMenuItem menuItem = (NavMenuItem) navDrawerItem;

    NavMenuItemHolder navMenuItemHolder = null;
    int newView = 0;
    View view = null;
    
    HashMap map = Model.getInstance().getManageMap();
    // Rows default to shown. Only an entry for a position below 11 whose value is false hides a
    // row: position 3 mapped to false gives blank_layout, while position 12 is shown whatever the
    // map holds.
    boolean manage = true;
    if(map==null)
    {
    	
    }
    else if(position<11 &&  Model.getInstance().getManageMap().get(position)!=null)
    {
     // The cast requires Boolean map values; the lookup key is the position boxed as an Integer.
     manage =(Boolean) Model.getInstance().getManageMap().get(position);
    }

    if(!manage)
    {
    view = inflater.inflate(R.layout.blank_layout, parentView, false);
    }
    else
    { 
	    if (newView == 0) {
	        view = inflater.inflate(R.layout.drawer_list_item, parentView, false);
	
	        TextView labelView = (TextView) view.findViewById(R.id.label);
	        TextView labelEnglishView = (TextView) view.findViewById(R.id.englishlabel);
	        ImageView iconView = (ImageView) view.findViewById(R.id.image);
	
	        navMenuItemHolder = new NavMenuItemHolder();
	        navMenuItemHolder.labelView = labelView;
	        navMenuItemHolder.labelEnglishView = labelEnglishView;
	        navMenuItemHolder.iconView = iconView;
	
	        view.setTag(navMenuItemHolder);
	    }
	
	    if (null == navMenuItemHolder) {
	        navMenuItemHolder = (NavMenuItemHolder) view.getTag();
	    }
	
	    String label = menuItem.getLabel();
	    String englishlabel = menuItem.getEnglishLabel();
	    int icon = menuItem.getIcon();
	
	    navMenuItemHolder.labelView.setText(label);
	    navMenuItemHolder.labelEnglishView.setText(englishlabel);
	    navMenuItemHolder.iconView.setImageResource(icon);
    }


    return view;
}

/**
 * Reuses convertView when the list hands one back. In that case the holder comes from its tag and
 * only the label is reset.
 */
public View getSectionView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {

    NavMenuSection menuSection = (NavMenuSection) navDrawerItem;

    NavMenuSectionHolder navMenuSectionHolder = null;

    if( convertView == null ){
        convertView = inflater.inflate(R.layout.drawer_list_section, parentView, false);

        TextView labelView = (TextView) convertView.findViewById(R.id.section_label);
        EnglishTextFont aboutTxt = (EnglishTextFont) convertView.findViewById(R.id.copyrights);
        // The year is read only when the row is first inflated, so a recycled row keeps the year
        // it was built with.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        aboutTxt.setText("Copyright \u00a9 " + year + "\nThe Dawn Media Group");
        navMenuSectionHolder = new NavMenuSectionHolder();
        navMenuSectionHolder.labelView = labelView;

        convertView.setTag(navMenuSectionHolder);
    }


    if(null == navMenuSectionHolder){
        navMenuSectionHolder = (NavMenuSectionHolder) convertView.getTag();
    }

    String label = menuSection.getLabel();

    navMenuSectionHolder.labelView.setText(label);

    return convertView;
}

@Override
public int getViewTypeCount() {
    // Count the item type
    return 2;
}

@Override
public int getItemViewType(int position) {
    // With a view type count of 2, every returned type must be 0 or 1. Menu items use 1, so
    // sections must use 0.
    return this.getItem(position).getType();
}

@Override
public boolean isEnabled(int position) {

	// The position becomes the preference file name, so position 4 reads the file named "4".
	String menu_item= position+"";
	
	 int status = CustomPreferences.getMyIntPref(menu_item, getContext());
	 
	 // Only a stored 0 disables a row. A missing value reads as -1 and leaves the row enabled.
	 if (status==0)
		 return false;
	 
    return true;
}

private static class NavMenuItemHolder {
    private TextView labelView;
    private TextView labelEnglishView;
    private ImageView iconView;
}

private class NavMenuSectionHolder {
    private TextView labelView;
}
}
