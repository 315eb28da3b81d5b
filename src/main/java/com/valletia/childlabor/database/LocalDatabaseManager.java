/*
 * Keeps one writable SQLite database open behind a lazily created shared instance, and exposes a
 * string key/value preference table, lookup tables for districts, tehsils, UCs and labour sectors,
 * and a queue of unsent records. getInstance opens the database through LocalDatabaseHelper on its
 * first call, and every later call returns that same object whatever Context is passed. Most
 * public operations first check that the database is non-null and open, and otherwise return a
 * default such as 0, -1, null, false or an empty list. Preference reads all go through
 * fetchPreference and most writes through replacePreference, so the flag and int helpers share one
 * text-valued table. To reopen after close, call destroy and then getInstance; close alone leaves
 * the stale instance in place.
 */
package com.valletia.childlabor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valletia.childlabor.model_entities.DistrictObject;
import com.valletia.childlabor.model_entities.LaborSectorObject;
import com.valletia.childlabor.model_entities.TehsilObject;
import com.valletia.childlabor.model_entities.UCObject;
import com.valletia.childlabor.model_entities.UnSentRecordsObject;

import java.io.File;
import java.util.ArrayList;

public class LocalDatabaseManager {
    private static final String TAG = "LocalDatabaseManager";
    /**
     * Gates only the private log helper; while false those calls do nothing, but the direct Log.d
     * calls in savePreference and the insert methods still print.
     */
    private static final boolean DB_LOG = false;
    /**
     * Package-visible single manager; only destroy resets it to null.
     */
    static LocalDatabaseManager instance = null;
    private LocalDatabaseHelper databaseHelper = null;
    /**
     * Opened once in the constructor and reused by every query; close does not null it, so later
     * calls see isOpen() false and fall back to their defaults.
     */
    private SQLiteDatabase database = null;

    /**
     * Opens the database eagerly, so the cost of getWritableDatabase is paid inside the first
     * getInstance call.
     */
    private LocalDatabaseManager(Context context) {
        databaseHelper = new LocalDatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * The context is used only when the instance is first built; contexts passed on later calls
     * are ignored.
     */
    public static LocalDatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new LocalDatabaseManager(context);
        return instance;
    }

    /**
     * Closes the connection but keeps the instance, so getInstance keeps returning this closed
     * manager until destroy is called.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Drops the reference without closing the database; the next getInstance builds a new manager
     * and opens a new connection.
     */
    public static void destroy() {
        instance = null;
    }

    /**
     * The key is bound as a parameter, and String.valueOf turns a null key into the text "null",
     * so a null key looks up that literal key. Returns the value column of the first matching row,
     * or null when no row matches or the database is closed.
     */
    public String fetchPreference(String key) {
        String preferenceString = null;
        String mysql = "SELECT * FROM preference WHERE key = ?;";
        if (database != null && database.isOpen()) {
            Cursor cursor = database.rawQuery(mysql, new String[]{String.valueOf(key)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                preferenceString = cursor.getString(cursor.getColumnIndex("value"));
            }
            log(TAG, preferenceString);
            cursor.close();
        }
        return preferenceString;
    }

    /**
     * Returns the new row id, 0 when the database is closed, or -1 when SQLite rejects the insert,
     * for example a key that already exists under a UNIQUE constraint.
     */
    public long insertPreference(String key, String val) {
        long returnValue = 0;
        if (database != null && database.isOpen()) {
            ContentValues newPreference = new ContentValues();
            newPreference.put("key", key);
            newPreference.put("value", val);
            returnValue = database.insert("preference", null, newPreference);
        }
        return returnValue;
    }

    /**
     * Stores "1" or "0" so that getPreferenceFlag can parse the value back as an int.
     */
    public boolean savePreferenceFlag(String key, boolean flag) {
        if (flag)
            return savePreference(key, "1");
        else
            return savePreference(key, "0");
    }

    /**
     * Only a stored value of 1 gives true; a missing, empty or "null" value or any other integer
     * gives false, and non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public boolean getPreferenceFlag(String key) {
        String preferenceString = getPreference(key);
        boolean flag = false;
        log(TAG, "preferenceString:" + preferenceString);
        if (preferenceString == null || preferenceString.length() == 0 || preferenceString.equals("null")) {
            return false;
        }
        int preference = Integer.parseInt(preferenceString);
        if (preference == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * A stored -1 can't be told apart from a missing key, since both return -1; non-numeric text
     * throws NumberFormatException.
     */
    public int getPreferenceInt(String key) {
        int returnInt = -1;
        String preferenceString = getPreference(key);
        if (preferenceString == null || preferenceString.equals("null") || preferenceString.length() == 0)
            return returnInt;
        returnInt = Integer.parseInt(preferenceString);
        return returnInt;
    }

    /**
     * Example: a missing key with defaultInt 5 returns 5, while a stored "12" returns 12 and
     * ignores the default.
     */
    public int getPreferenceInt(String key, int defaultInt) {
        int returnInt = defaultInt;
        String preferenceString = getPreference(key);
        if (preferenceString == null || preferenceString.equals("null") || preferenceString.length() == 0)
            return returnInt;
        returnInt = Integer.parseInt(preferenceString);
        return returnInt;
    }

    public String getPreference(String key) {
        return fetchPreference(key);
    }

    /**
     * The default replaces null or empty values only; unlike the int getters, the literal text
     * "null" is returned as is.
     */
    public String getPreference(String key, String defVal) {
        String preferenceString = fetchPreference(key);
        if (preferenceString == null || preferenceString.length() == 0) {
            preferenceString = defVal;
        }
        return preferenceString;
    }

    /**
     * Treats any result other than -1 as success, which includes the 0 that replacePreference
     * returns when the database is closed.
     */
    public boolean savePreference(String key, String val) {
        Log.d(TAG, "key:" + key + " val:" + val);
        long rowCount = replacePreference(key, val);
        if (rowCount != -1)
            return true;
        else
            return false;
    }

    /**
     * The bound array lists the value before the key to match the order of the two placeholders.
     * execSQL gives no row count, so the method returns 0 on every path.
     */
    public int updatePreference(String key, String value) {
        int returnValue = 0;
        if (database != null && database.isOpen()) {
            String[] selectionArgs = {value,key};
            String sql = "UPDATE preference SET value=? WHERE key=?;";
            database.execSQL(sql, selectionArgs);
            log(TAG, "Upd-" + key + ":" + returnValue);
        }
        return returnValue;
    }

    /**
     * Inserts when the key is absent and replaces it otherwise; the long row id (or -1, or 0) is
     * narrowed to int.
     */
    public int insertOrUpdatePreference(String key, String value) {
        boolean isPreferenceKeyExist = isPreferenceKeyExist(key);

        long returnValue = 0;

        if (isPreferenceKeyExist) {
            returnValue = replacePreference(key, value);
        } else {
            returnValue = insertPreference(key, value);
        }
        return (int) returnValue;
    }

    /**
     * SQLite REPLACE removes any row that conflicts on a unique column and then inserts, so with
     * the UNIQUE key column created by clearPreferences this both adds new keys and overwrites
     * existing ones. Returns the row id, -1 on error, or 0 when closed.
     */
    public long replacePreference(String key, String value) {
        long returnValue = 0;

        if (database != null && database.isOpen()) {
            ContentValues newRecord = new ContentValues();
            newRecord.put("key", key);
            newRecord.put("value", value);
            returnValue = database.replace("preference", null, newRecord);
            log(TAG, "Upd:" + returnValue);
        }
        return returnValue;
    }

    private boolean isPreferenceKeyExist(String key) {


        boolean preferenceKeyExist = false;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.rawQuery("SELECT * FROM preference WHERE key= ?;", new String[]{String.valueOf(key)});
            if (cursor != null && cursor.getCount() > 0)
                preferenceKeyExist = true;
            else
                preferenceKeyExist = false;
            cursor.close();
        }
        return preferenceKeyExist;
    }

    /**
     * Empties the table, then drops and recreates it, so the schema afterwards is always key TEXT
     * NOT NULL UNIQUE and value TEXT NOT NULL, which makes storing a null value fail.
     */
    public void clearPreferences() {
        if (database != null && database.isOpen()) {
            database.delete("preference", null, null);
            database.execSQL("DROP TABLE IF EXISTS preference");
            database.execSQL("CREATE TABLE IF NOT EXISTS preference (key TEXT NOT NULL UNIQUE,  value TEXT NOT NULL );");
        }
    }

    /**
     * Despite the parameter name, the argument is a preference key, and only the row with that key
     * is deleted.
     */
    public void clearPreferences(String column) {
        if (database != null && database.isOpen()) {
            String[] val = {column};
            database.delete("preference", "key =? ", val);
        }
    }

    /**
     * Each entry has the form "key:value"; for example key "lang" with value "en" gives "lang:en".
     */
    public ArrayList<String> fetchAllPrefrencesList() {
        ArrayList<String> preferences = new ArrayList<String>();
        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM preference ;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                String key = result.getString(result.getColumnIndex("key"));
                String value = result.getString(result.getColumnIndex("value"));
                preferences.add(key + ":" + value);
                log(TAG, key + ":" + value);
            }
            result.close();
        }
        return preferences;
    }

    /**
     * The table name is concatenated into the SQL, so it must be an existing table name or
     * rawQuery throws. Returns true when the database is closed as well as when the table has no
     * rows.
     */
    boolean isEmptyTable(String tableName) {
        boolean tableState = true;
        if (database != null && database.isOpen()) {

            String sqlStr = "SELECT * FROM " + tableName + " ;";
            Cursor cursor = database.rawQuery(sqlStr, null);
            if (cursor != null && cursor.getCount() > 0)
                tableState = false;
            else
                tableState = true;
            cursor.close();
        }
        log(TAG, "isEmpty=" + tableName + ":" + tableState);
        return tableState;
    }

    /**
     * Returns -1 when the database is closed, 0 for an empty table, and otherwise the row count,
     * which it gets by selecting every row into a cursor.
     */
    public int getRowCount(String tableName) {
        int count = -1;
        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM " + tableName + " ;";
            Cursor cursor = database.rawQuery(sqlStr, null);
            if (cursor != null && cursor.getCount() > 0)
                count = cursor.getCount();
            else
                count = 0;
            cursor.close();
        }
        return count;
    }

    public void clearTables() {
        if (database != null && database.isOpen()) {

            log(TAG, "Tables Cleared.");
        }
    }


    /**
     * Deletes every row but keeps the table and its schema; the table name is concatenated
     * directly into the SQL.
     */
    public void clearTable(String table) {
        if (database != null && database.isOpen()) {
            database.execSQL("DELETE FROM " + table);
            log(TAG, "Tables Cleared.");
        }
    }

    private void log(String tag, String string) {
        if (DB_LOG) Log.d(tag, string);
    }

    public void DeleteUserOnLogout() {
        if (database != null && database.isOpen()) {

        }
    }


    //*******************************District Table*********************************
    public long insertDistrictData(DistrictObject districtObject) {
        // Skips the insert when a row with this id already exists, returning 0, which is also the
        // result when the database is closed; -1 means SQLite rejected the row. The log line
        // prints whatever the outcome.
        long returnValue = 0;
        if (database != null && database.isOpen()) {
            if (!checkIfDistrictExist(districtObject)) {
                ContentValues districtData = new ContentValues();
                districtData.put("id", districtObject.getId());
                districtData.put("district_name", districtObject.getDistrict_name());
                returnValue = database.insert("districts", null, districtData);
            }


        }
        Log.d("District record", returnValue + " : added successfully");
        return returnValue;
    }

    /**
     * Rows come back in ascending CID order, and the id column is read as text and parsed, so a
     * non-numeric id throws NumberFormatException.
     */
    public ArrayList<DistrictObject> getDistrictData() {
        ArrayList<DistrictObject> districtData = new ArrayList<DistrictObject>();

        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM districts ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                DistrictObject districtObject = new DistrictObject();
                districtObject.setDistrict_name(result.getString(result.getColumnIndex("district_name")));
                districtObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                districtData.add(districtObject);
            }
            result.close();
        }
        return districtData;
    }

    /**
     * Called only from within insertDistrictData's open-database check, so it does not repeat that
     * check itself. The numeric id is concatenated into the query.
     */
    private boolean checkIfDistrictExist(DistrictObject districtObject) {
        boolean exist = false;
        String sql = "SELECT id FROM districts WHERE id=" + districtObject.getId();
        Cursor result = database.rawQuery(sql, null);
        if (result.getCount() > 0) {
            exist = true;
            result.close();
        } else {
            exist = false;
            result.close();
        }
        return exist;
    }

    //*********************************Tehsil Table**********************************


    public long insertTehsilData(TehsilObject tehsilObject) {
        // Uses the same pattern as insertDistrictData: an existing id yields 0, a closed database
        // yields 0, and a rejected insert yields -1.
        long returnValue = 0;
        if (database != null && database.isOpen()) {
            if (!checkIftehsilExist(tehsilObject)) {
                ContentValues tehsilData = new ContentValues();
                tehsilData.put("id", tehsilObject.getId());
                tehsilData.put("name", tehsilObject.getName());
                tehsilData.put("district_id", tehsilObject.getDistrict_id());
                tehsilData.put("uc", tehsilObject.getUc());
                returnValue = database.insert("tehsil", null, tehsilData);
            }


        }
        Log.d("Tehsil record", returnValue + " : added successfully");
        return returnValue;
    }

    /**
     * Returns every cached tehsil in ascending CID order; district_id and uc stay strings while id
     * is parsed to an int.
     */
    public ArrayList<TehsilObject> getTehsilData() {
        ArrayList<TehsilObject> tehsilData = new ArrayList<TehsilObject>();

        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM tehsil ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                TehsilObject tehsilObject = new TehsilObject();
                tehsilObject.setName(result.getString(result.getColumnIndex("name")));
                tehsilObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                tehsilObject.setDistrict_id(result.getString(result.getColumnIndex("district_id")));
                tehsilObject.setUc(result.getString(result.getColumnIndex("uc")));
                tehsilData.add(tehsilObject);
            }
            result.close();
        }
        return tehsilData;
    }

    /**
     * The district id is concatenated into the SQL as a number, and matching rows are mapped
     * exactly as in getTehsilData.
     */
    public ArrayList<TehsilObject> getTehsilDataByDistrictId(int districtId) {
        ArrayList<TehsilObject> tehsilData = new ArrayList<TehsilObject>();

        if (database != null && database.isOpen()) {
            // Filters by district, returning every tehsil under it; an unknown id gives
            // an empty list.
            String sqlStr = "SELECT * FROM tehsil WHERE district_id = " + districtId + " ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                TehsilObject tehsilObject = new TehsilObject();
                tehsilObject.setName(result.getString(result.getColumnIndex("name")));
                tehsilObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                tehsilObject.setDistrict_id(result.getString(result.getColumnIndex("district_id")));
                tehsilObject.setUc(result.getString(result.getColumnIndex("uc")));
                tehsilData.add(tehsilObject);
            }
            result.close();
        }
        return tehsilData;
    }

    /**
     * Returns a list, although the insert path skips duplicate ids, so rows written through
     * insertTehsilData give at most one entry.
     */
    public ArrayList<TehsilObject> getTehsilDataById(int id) {
        ArrayList<TehsilObject> tehsilData = new ArrayList<TehsilObject>();

        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM tehsil WHERE id = " + id + " ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                TehsilObject tehsilObject = new TehsilObject();
                tehsilObject.setName(result.getString(result.getColumnIndex("name")));
                tehsilObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                tehsilObject.setDistrict_id(result.getString(result.getColumnIndex("district_id")));
                tehsilObject.setUc(result.getString(result.getColumnIndex("uc")));
                tehsilData.add(tehsilObject);
            }
            result.close();
        }
        return tehsilData;
    }

    /**
     * Called only from insertTehsilData inside its open-database check; it returns true when any
     * row already has this id.
     */
    private boolean checkIftehsilExist(TehsilObject tehsilObject) {
        boolean exist = false;
        String sql = "SELECT id FROM tehsil WHERE id=" + tehsilObject.getId();
        Cursor result = database.rawQuery(sql, null);
        if (result.getCount() > 0) {
            exist = true;
            result.close();
        } else {
            exist = false;
            result.close();
        }
        return exist;
    }

    //***************************** UC Table*****************************************


    public long insertUCData(UCObject ucObject) {
        // Stores both the district and the tehsil ids, so getUCData can filter UCs by tehsil
        // alone. Return values follow the same 0 / -1 / row id pattern as the other lookup
        // inserts.
        long returnValue = 0;
        if (database != null && database.isOpen()) {
            if (!checkIfUCExist(ucObject)) {
                ContentValues ucData = new ContentValues();
                ucData.put("id", ucObject.getId());
                ucData.put("name", ucObject.getName());
                ucData.put("district_id", ucObject.getDistrict_id());
                ucData.put("tehsil_id", ucObject.getTehsil_id());
                returnValue = database.insert("uc", null, ucData);
            }


        }
        Log.d("UC record", returnValue + " : added successfully");
        return returnValue;
    }

    /**
     * Filters on tehsil_id only; district_id and tehsil_id are parsed to ints, so a non-numeric
     * stored value throws NumberFormatException.
     */
    public ArrayList<UCObject> getUCData(int idTehsil) {
        ArrayList<UCObject> ucData = new ArrayList<UCObject>();

        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM uc WHERE tehsil_id = " + idTehsil + " ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                UCObject ucObject = new UCObject();
                ucObject.setName(result.getString(result.getColumnIndex("name")));
                ucObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                ucObject.setDistrict_id(Integer.parseInt(result.getString(result.getColumnIndex("district_id"))));
                ucObject.setTehsil_id(Integer.parseInt(result.getString(result.getColumnIndex("tehsil_id"))));
                ucData.add(ucObject);
            }
            result.close();
        }
        return ucData;
    }

    /**
     * Called only from insertUCData while the database is known to be open.
     */
    private boolean checkIfUCExist(UCObject ucObject) {
        boolean exist = false;
        String sql = "SELECT id FROM uc WHERE id=" + ucObject.getId();
        Cursor result = database.rawQuery(sql, null);
        if (result.getCount() > 0) {
            exist = true;
            result.close();
        } else {
            exist = false;
            result.close();
        }
        return exist;
    }

    //***************************Labour sectors table*********************************

    public long insertLaborSectorData(LaborSectorObject laborSectorObject) {
        // Skips labour sectors whose id is already stored, returning 0, and otherwise returns the
        // new row id or -1.
        long returnValue = 0;
        if (database != null && database.isOpen()) {
            if (!checkIfLabourSectorExist(laborSectorObject)) {
                ContentValues labourSectorData = new ContentValues();
                labourSectorData.put("id", laborSectorObject.getId());
                labourSectorData.put("name", laborSectorObject.getName());
                returnValue = database.insert("labour_sectors", null, labourSectorData);
            }


        }
        Log.d("Labour Sector record", returnValue + " : added successfully");
        return returnValue;
    }

    /**
     * Returns labour sectors in ascending CID order, with id parsed from its stored text.
     */
    public ArrayList<LaborSectorObject> getLabourData() {
        ArrayList<LaborSectorObject> labourSectorData = new ArrayList<LaborSectorObject>();

        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM labour_sectors ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                LaborSectorObject laborSectorObject = new LaborSectorObject();
                laborSectorObject.setName(result.getString(result.getColumnIndex("name")));
                laborSectorObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                labourSectorData.add(laborSectorObject);
            }
            result.close();
        }
        return labourSectorData;
    }

    /**
     * Unlike the other existence checks, this one relies on the initial false for the not-found
     * branch instead of setting it again.
     */
    private boolean checkIfLabourSectorExist(LaborSectorObject laborSectorObject) {
        boolean exist = false;
        String sql = "SELECT id FROM labour_sectors WHERE id=" + laborSectorObject.getId();
        Cursor result = database.rawQuery(sql, null);
        if (result.getCount() > 0) {
            exist = true;
            result.close();
        } else
            result.close();
        return exist;
    }

    /**
     * Resolves the file path through the given Context only; it does not use or touch this
     * manager's open connection.
     */
    public File getDBFile(String dbName, Context context) {
        return context.getDatabasePath(dbName);
    }

    /**
     * Queues a payload together with the URL it belongs to, so getUnSentRecords can hand both back
     * later. Unlike the lookup inserts, there is no existence check, so repeated ids are inserted
     * as long as the schema allows them.
     */
    public long saveRecordsOffline(String record, int id, String url) {
        long returnValue = 0;
        if (database != null && database.isOpen()) {
            ContentValues recordData = new ContentValues();
            recordData.put("id", id);
            recordData.put("data", record);
            recordData.put("url", url);
            returnValue = database.insert("UnSentRecord", null, recordData);


        }
        Log.d("Labour Sector record", returnValue + " : added successfully");
        return returnValue;
    }

    /**
     * Returns the queued records in ascending CID order, and each one carries its data, id and
     * url.
     */
    public ArrayList<UnSentRecordsObject> getUnSentRecords() {
        ArrayList<UnSentRecordsObject> unSentRecords = new ArrayList<UnSentRecordsObject>();

        if (database != null && database.isOpen()) {
            String sqlStr = "SELECT * FROM UnSentRecord ORDER BY CID ASC;";
            Cursor result = database.rawQuery(sqlStr, new String[0]);
            while (result.moveToNext()) {
                UnSentRecordsObject unSentRecordsObject = new UnSentRecordsObject();
                unSentRecordsObject.setData(result.getString(result.getColumnIndex("data")));
                unSentRecordsObject.setId(Integer.parseInt(result.getString(result.getColumnIndex("id"))));
                unSentRecordsObject.setUrl(result.getString(result.getColumnIndex("url")));
                unSentRecords.add(unSentRecordsObject);
            }
            result.close();
        }
        return unSentRecords;
    }

    private boolean checkifWorkPlaceRecordExist(int id) {
        boolean exist = false;
        String sql = "SELECT id FROM WorkPlaceTable WHERE id=" + id;
        Cursor result = database.rawQuery(sql, null);
        if (result.getCount() > 0) {
            exist = true;
            result.close();
        } else
            result.close();
        return exist;
    }

    /**
     * The id is concatenated into the WHERE clause, and the result is true whenever delete returns
     * normally, including when no row matched.
     */
    public boolean deleteUnSentRec(String id) {
        return database.delete("UnSentRecord", "id=" + id, null) >= 0;
    }


}
