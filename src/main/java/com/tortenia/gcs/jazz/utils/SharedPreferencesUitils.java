/*
 * Wraps the private "styles" SharedPreferences file to read and write string and int values. Each
 * call fetches the preferences again from the stored context. Writes use commit, which saves
 * synchronously before returning.
 */
package com.tortenia.gcs.jazz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUitils {
	private Context mContext;

    public SharedPreferencesUitils(Context context) {
        super();
        this.mContext = context;
    }

    public void save(String key, String value) {
        SharedPreferences mShareRefs = mContext.getSharedPreferences(Constants.PREFS_STYLE, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mShareRefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveInt(String key, int value) {
        SharedPreferences mShareRefs = mContext
                .getSharedPreferences(Constants.PREFS_STYLE, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = mShareRefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public String get(String key) {
        SharedPreferences mShareRefs = mContext.getSharedPreferences(Constants.PREFS_STYLE, mContext.MODE_PRIVATE);
        // A missing key reads as the literal string "NULL" rather than null, so callers can call
        // string methods on the result directly.
        return mShareRefs.getString(key, Constants.KEY_NULL);
    }

    public int getInt(String key) {
        SharedPreferences mShareRefs = mContext
                .getSharedPreferences(Constants.PREFS_STYLE, mContext.MODE_PRIVATE);
        // A missing int key reads as 0.
        return mShareRefs.getInt(key, 0);
    }
}
