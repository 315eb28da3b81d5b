/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper, creating every table defined
 * in DatabaseConfig when the database is first made and rebuilding them when the version rises.
 * onCreate runs once, when the file does not yet exist. onOpen runs on each open. onUpgrade runs
 * when DatabaseConfig.DATABASE_VERSION exceeds the stored version.
 */
package com.valletia.childlabor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "LocalDatabaseHelper" ;

    public LocalDatabaseHelper(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DatabaseConfig.LOCAL_DATABASE_NAME, null, DatabaseConfig.DATABASE_VERSION);
    }


    /**
     * create required tables on first instance.
     *
     * @param database local sqlite database.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {
        Log.d(TAG, "onCreate()");

        database.execSQL(DatabaseConfig.DistrictTable.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.TehsilTable.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.UCTable.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.LabourSectorTable.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.WorkPlaceTable.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.RemoteChild.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.UnSentRecordData.QUERY_CREATE_TABLE);
        database.execSQL(DatabaseConfig.PreferenceTable.QUERY_CREATE_TABLE);
    }

    private static final String ENCODING_SETTING = "PRAGMA encoding ='windows-1256'";
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL(ENCODING_SETTING);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        Log.d(TAG, "onUpgrade()");
        if (newVersion > oldVersion) {

            Log.d(LocalDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ", which will destroy all old data");

            // Seven tables are dropped but preference is not; onCreate's IF NOT EXISTS then leaves
            // preference and its rows as they were, while the other tables come back empty.
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.DistrictTable.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.TehsilTable.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.UCTable.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.LabourSectorTable.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.WorkPlaceTable.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.RemoteChild.TABLE_NAME);
            database.execSQL("DROP TABLE IF EXISTS "+ DatabaseConfig.UnSentRecordData.TABLE_NAME);
            onCreate(database);
        }
    }
}
