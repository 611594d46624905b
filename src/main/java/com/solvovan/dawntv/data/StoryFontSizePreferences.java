/*
 * Stores a story font size as a CSS-style string in a private preference file named by the caller.
 * It reads back "3.1em" when nothing has been stored.
 */
package com.solvovan.dawntv.data;

import android.content.Context;
import android.content.SharedPreferences;

public class StoryFontSizePreferences {
	private static String MY_STRING_PREF ="story_fontsize_dawn_database";
	
	public static SharedPreferences getPrefs(String preference_name, Context cxt) {

        
        return cxt.getSharedPreferences(
        		preference_name, Context.MODE_PRIVATE);
    }

    public static String getMyStringPref(String preference_name, Context cxt) {
        return getPrefs(preference_name, cxt).getString(MY_STRING_PREF, "3.1em");
    }

    public static void setMyStringPref(String preference_name, Context cxt, String p) {
        // commit writes to disk before returning, so a read made right after sees the new size.
        getPrefs(preference_name, cxt).edit().putString(MY_STRING_PREF, p).commit();
    }

}
