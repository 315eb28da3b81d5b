/*
 * Static helpers for small values that must persist, kept in two stores. SharedPreferences files
 * hold the saved user reply and one first-ask flag per permission. The local database's preference
 * store holds the counter for the ids of records kept offline. Each SharedPreferences write uses
 * apply, so it returns before the data reaches disk.
 */
package com.valletia.childlabor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.database.LocalDatabaseManager;

public class Utils {

    /**
     * A key in the database's preference store, not in SharedPreferences.
     */
    private static final String KEY_UNSENT_DATA_ID = "key_unsent_data_id";

    /**
     * Keeps the raw master data reply, which holds the user and its district.
     */
    public static void saveUser(String user, Context context) {
        context.getSharedPreferences(Globals.FILE_PREF_USER, Context.MODE_PRIVATE).edit()
                .putString(Globals.KEY_PREF_USER, user).apply();
    }

    /**
     * Returns null until saveUser has been called at least once.
     */
    public static String getUser(Context context) {
        return context.getSharedPreferences(Globals.FILE_PREF_USER, Context.MODE_PRIVATE)
                .getString(Globals.KEY_PREF_USER, null);
    }

    /**
     * The last id given to a record stored offline; 0 before the first one.
     */
    public static int getUnsentDataId(Context context) {
        return LocalDatabaseManager.getInstance(context).getPreferenceInt(KEY_UNSENT_DATA_ID, 0);
    }

    /**
     * Stored as text through savePreference and read back as an int by getPreferenceInt in
     * getUnsentDataId.
     */
    public static void saveUnSentDataId(int id, Context context) {
        LocalDatabaseManager.getInstance(context).savePreference(KEY_UNSENT_DATA_ID, String.valueOf(id));
    }

    /**
     * The permission name itself is the key, so each permission has its own flag. It reads true
     * until firstTimeAskingPermission stores false.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return getAppPreferences(context).getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        getAppPreferences(context).edit().putBoolean(permission, isFirstTime).apply();
    }

    private static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(Globals.PrefConstants.APP_PREFS, Context.MODE_PRIVATE);
    }
}
