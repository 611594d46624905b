/*
 * Builds a settings panel with one checkbox and label per news category from an inflated layout.
 * Each checkbox is paired with an int key, and its state is saved in preferences under that key as
 * a string, such as "6" for lifestyle. A click writes 100 or 0 for the new checked state, then
 * re-reads the stored value to set the checkbox and the colour of both texts. The same read runs
 * for each row at construction, so the panel always mirrors what is stored.
 */
package com.solvovan.dawntv.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovan.dawntv.R;
import com.solvovan.dawntv.data.CustomPreferences;
import com.sileria.android.Tools;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ManageView extends LinearLayout{
    /**
     * Category keys; they are stored as decimal strings, so these numbers must stay stable or
     * saved choices are lost.
     */
    private static final int LATEST = 1;
    private static final int PAKISTAN = 3;
    private static final int WORLD = 4;
    private static final int SPORTS = 5;
    private static final int LIFESTYLE = 6;
    private static final int HEALTH =7;
    private static final int TECH = 8;
    /**
     * Value stored for a checked box; setStatus treats any stored value other than NOT_CHECKED as
     * checked.
     */
    private static final int CHECKED =100;
    private static final int NOT_CHECKED =0;
    private Tools T;
    private Activity ctx;

	public ManageView(final Context context) {
	     super(context);
	     ctx = (Activity) context;
	     T = Tools.createNoIdInstance(ctx);
	     
	     LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // Attaching to this view makes the layout's rows children of the panel, so the finds
	     // below search that tree.
	     View view = inflater.inflate(R.layout.layout_manage, this, true);
	     // Latest news
         final CheckBox r_latest = (CheckBox) view.findViewById(R.id.radio_latest);
         final TextView text_latest = (TextView) view.findViewById(R.id.text_latest);
         r_latest.setOnClickListener(new CheckBoxClickListener(LATEST,text_latest));
         setStatus(LATEST, r_latest, text_latest); 
         
         // pakistan news
         CheckBox r_pakistan = (CheckBox) view.findViewById(R.id.radio_pakistan);
         TextView text_pakistan = (TextView) view.findViewById(R.id.text_pakistan);
         r_pakistan.setOnClickListener(new CheckBoxClickListener(PAKISTAN,text_pakistan));
         setStatus(PAKISTAN, r_pakistan, text_pakistan); 
         
         // world news
         CheckBox r_world = (CheckBox) view.findViewById(R.id.radio_world);
         TextView text_world = (TextView) view.findViewById(R.id.text_world);
         r_world.setOnClickListener(new CheckBoxClickListener(WORLD,text_world));
         setStatus(WORLD, r_world, text_world); 
         
         // sports news
         CheckBox r_sports = (CheckBox) view.findViewById(R.id.radio_sports);
         TextView text_sports = (TextView) view.findViewById(R.id.text_sports);
         r_sports.setOnClickListener(new CheckBoxClickListener(SPORTS,text_sports));
         setStatus(SPORTS, r_sports, text_sports); 
         
         // lifestyle news 
         CheckBox r_lifestyle = (CheckBox) view.findViewById(R.id.radio_lifestyle);
         TextView text_lifestyle = (TextView) view.findViewById(R.id.text_lifestyle);
         r_lifestyle.setOnClickListener(new CheckBoxClickListener(LIFESTYLE,text_lifestyle));
         setStatus(LIFESTYLE, r_lifestyle, text_lifestyle); 
         
         // Health news
         CheckBox r_health = (CheckBox) view.findViewById(R.id.radio_health);
         TextView text_health = (TextView) view.findViewById(R.id.text_health);
         r_health.setOnClickListener(new CheckBoxClickListener(HEALTH,text_health));
         setStatus(HEALTH, r_health, text_health); 
         
         // Tech news
         CheckBox r_tech = (CheckBox) view.findViewById(R.id.radio_tech);
         TextView text_tech = (TextView) view.findViewById(R.id.text_tech);
         r_tech.setOnClickListener(new CheckBoxClickListener(TECH,text_tech));
         setStatus(TECH, r_tech, text_tech);


         /*
        disable whole view
         */
         setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 return true;
             }
         });
	}
    /***
     * click listener
     * CheckBoxClickListener
     ***/

    private class CheckBoxClickListener implements OnClickListener {
        /**
         * Preference key number for the row this listener serves.
         */
        int index;
        TextView textView;
        public CheckBoxClickListener(int index,TextView tv)
        {
            this.index = index;
            this.textView = tv;
        }

        @Override
        public void onClick(View v) {
        	// The box has already toggled when onClick runs, so isChecked gives the new state to
        	// store.
        	CheckBox cb =  (CheckBox) v;
            if(cb.isChecked())
            {
                // store value against index
                upDateDB(index,CHECKED);
            }
            else
            {
                // store value against index
            	upDateDB(index,NOT_CHECKED);
            }
            // Re-reads the saved value instead of using cb directly, which keeps the checkbox
            // state and colours in line with storage.
            setStatus(index, cb, textView);
        }
    }
    
    private void setStatus(int index,CheckBox cb,TextView textView)
    {
    	// The key is the number as text, for example TECH becomes "8".
    	int status = CustomPreferences.getMyIntPref("" + index, ctx);
    	 if(status == NOT_CHECKED)
    	 {
    		 cb.setChecked(false);
    		 cb.setTextColor(ctx.getResources().getColor(R.color.mdgray));
    		 textView.setTextColor(ctx.getResources().getColor(R.color.mdgray));
    	 }
    	 else
    	 {
    		 cb.setChecked(true);
    		 cb.setTextColor(ctx.getResources().getColor(R.color.credits_bg));
    		 textView.setTextColor(ctx.getResources().getColor(R.color.credits_bg));
    	 }
    }
    
    private void upDateDB(int index,int value)
    {
    	 CustomPreferences.setMyIntPref("" + index, ctx, value);
    }
}
