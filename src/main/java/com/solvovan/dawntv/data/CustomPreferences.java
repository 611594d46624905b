/*
 * Reads and writes one string and one int in a private SharedPreferences file named by the
 * caller's key. Each key therefore gets its own file, holding the same two fixed entry names.
 * Missing values read back as "default" and -1.
 */
package com.solvovan.dawntv.data;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomPreferences {
    private static String MY_STRING_PREF ="dawn_database";
    private static String MY_INT_PREF ="dawn_database_id";
	
	public static SharedPreferences getPrefs(String preference_name, Context cxt) {

        
        // Every distinct name opens a separate preference file.
        return cxt.getSharedPreferences(
        		preference_name, Context.MODE_PRIVATE);
    }

    public static String getMyStringPref(String preference_name, Context cxt) {
        return getPrefs(preference_name, cxt).getString(MY_STRING_PREF, "default");
    }
    
    public static int getMyIntPref(String preference_name, Context cxt) {
    	
    	// -1 keeps "never set" apart from a stored 0. NavDrawerAdapter treats only 0 as disabled.
    	int defaultValue =-1;
        return getPrefs(preference_name , cxt).getInt(MY_INT_PREF, defaultValue);
    }

    public static void setMyStringPref(String preference_name, Context cxt, String p) {
        // commit writes synchronously and returns whether it succeeded; that result is not used
        // here.
        getPrefs(preference_name, cxt).edit().putString(MY_STRING_PREF, p).commit();
    }
    
    public static void setMyIntPref(String preference_name, Context cxt, int p) {
        getPrefs(preference_name, cxt).edit().putInt(MY_INT_PREF, p).commit();
    }   

}
