/*
 * Defines the SQLite schema as string constants: a database name and version, then one nested
 * class per table giving its table name, column names, a CREATE TABLE IF NOT EXISTS statement and
 * a select-all query. LocalDatabaseHelper runs the CREATE statements when the database file is
 * first made. A column added here therefore reaches existing installs only after DATABASE_VERSION
 * is raised, which makes that helper drop and recreate the tables. Seven tables key their rows on
 * an integer CID; the preference table keys on a unique text key instead.
 */
package com.valletia.childlabor.database;

public class DatabaseConfig {

    public static final String LOCAL_DATABASE_NAME = "child_labor.db";
    /**
     * Raising this above the installed value makes SQLiteOpenHelper call onUpgrade, which in
     * LocalDatabaseHelper empties every table except preference.
     */
    public static final int DATABASE_VERSION = 1;

    public static class DistrictTable {
		
        public static final String TABLE_NAME = "districts";
        /**
         * CID is INTEGER PRIMARY KEY, which SQLite makes an alias of rowid, so a row inserted
         * without it gets the next id automatically; the separate id column holds a text value
         * apart from it.
         */
        public static final String COLUMN_ID = "CID";

        public static final String DISTRICT_NAME = "district_name";
        public static final String Id = "id";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                DISTRICT_NAME + " TEXT ,  " +
                Id + " TEXT " + " " +
                " );";

        /**
         * Returns rows in ascending CID order, which with auto-assigned CIDs is usually insertion
         * order.
         */
        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }

    public static class TehsilTable {
		
		
        public static final String TABLE_NAME = "tehsil";
        public static final String COLUMN_ID = "CID";
        /**
         * This column is declared TEXT with no REFERENCES clause, so SQLite enforces no link to
         * another table and accepts any string.
         */
        public static final String DISTRICT_ID = "district_id";
        public static final String NAME = "name";
        public static final String Id = "id";
        public static final String UC = "uc";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                DISTRICT_ID + " TEXT ,  " +
                NAME + " TEXT ,  " +
                Id + " TEXT , " +
                UC + " TEXT " + " " +
                " );";

        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }

    public static class UCTable {
		
		
        public static final String TABLE_NAME = "uc";
        public static final String COLUMN_ID = "CID";
        public static final String DISTRICT_ID = "district_id";
        public static final String NAME = "name";
        public static final String Id = "id";
        /**
         * A UC row stores both tehsil_id and district_id, so it can be filtered by either without
         * a join.
         */
        public static final String TEHSIL_ID = "tehsil_id";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                DISTRICT_ID + " TEXT ,  " +
                NAME + " TEXT ,  " +
                Id + " TEXT , " +
                TEHSIL_ID + " TEXT " + " " +
                " );";

        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }

    public static class LabourSectorTable {
		
	
        public static final String TABLE_NAME = "labour_sectors";
        public static final String COLUMN_ID = "CID";
        public static final String NAME = "name";
        public static final String Id = "id";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                NAME + " TEXT ,  " +
                Id + " TEXT " + " " +
                " );";

        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }

    public static class WorkPlaceTable {
		
		
        public static final String TABLE_NAME = "WorkPlaceTable";
        public static final String COLUMN_ID = "CID";
        /**
         * Each row keeps its record as one TEXT value in data, so SQLite cannot query fields
         * inside it.
         */
        public static final String Data = "data";
        public static final String Id = "id";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                Data + " TEXT ,  " +
                Id + " TEXT " + " " +
                " );";

        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }

    public static class RemoteChild {
		
		
        public static final String TABLE_NAME = "RemoteChild";
        public static final String COLUMN_ID = "CID";
        public static final String Data = "data";
        public static final String Id = "id";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                Data + " TEXT ,  " +
                Id + " TEXT " + " " +
                " );";

        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }
    public static class UnSentRecordData {
		
	
        public static final String TABLE_NAME = "UnSentRecord";
        public static final String COLUMN_ID = "CID";
        public static final String Data = "data";
        /**
         * Stores a url string beside each row's data.
         */
        public static final String url = "url";
        public static final String Id = "id";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_ID + " INTEGER PRIMARY KEY,  " +

                Data + " TEXT ,  " +
                url + " TEXT ,  " +
                Id + " TEXT " + " " +
                " );";


        public static final String QUERY_SELECT_ALL = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_ID+" ASC;";

    }

    public static class PreferenceTable {
        /**
         * There is no CID column: key is the only identifier, and its UNIQUE constraint allows at
         * most one row per key.
         */
        public static final String TABLE_NAME = "preference";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "value";


        public static final String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME  +" (" +
                COLUMN_KEY + " TEXT NOT NULL UNIQUE,  " +

                COLUMN_VALUE + " TEXT NOT NULL" + " " +
                ");";


        public static final String UPDATE_PREFRENCE_VALUE_BY_KEY_QUERY = "UPDATE "+TABLE_NAME+" SET "
                +COLUMN_VALUE+"='?' WHERE "+COLUMN_KEY+"='?';";

        /**
         * With no column list the two ? bind in table order, key then value; because key is
         * UNIQUE, REPLACE deletes any row with the same key before inserting, so this works as an
         * upsert.
         */
        public static final String REPLACE_PREFRENCE_VALUE_BY_KEY_QUERY = "REPLACE INTO "+TABLE_NAME+" VALUES( ? , ?)";

        /**
         * Returns no rows for an unknown key and at most one row otherwise, since key is UNIQUE.
         */
        public static final String SELECT_PREFRENCE_VALUE_BY_KEY_QUERY = "SELECT "
                + COLUMN_VALUE + " FROM " + TABLE_NAME +" WHERE " + COLUMN_KEY + " = ? ;";

        public static final String SELECT_ALL_PREFRENCES_QUERY = "SELECT * FROM "+TABLE_NAME+" ;";

    }
}
