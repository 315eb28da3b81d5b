/*
 * Holds app-wide constants: preference keys, SimpleDateFormat patterns, image sizes, server
 * response codes, request codes, key strings for arguments and JSON, and the server base URL. It
 * also has two static helpers that turn a file path or URL into a MIME type. getMimeType escapes
 * spaces, hands the string to fileExt to get a lower-case extension, then asks Android's
 * MimeTypeMap for the matching type. Nested classes group the constants by use. Fields not marked
 * final are process-wide statics that can be reassigned at runtime, and every reader sees the
 * change.
 */
package com.valletia.childlabor.constants;

import android.webkit.MimeTypeMap;

import java.io.File;

public class Globals {

    public static final String KEY_PREF_FIRSTTIME = "key_pref_firstTime";

    public static final String LISTING_BOOLEAN = "listing_boolean";

    public static final String KEY_PREF_LANGUAGE = "key_pref_language";
    public static final String KEY_PREF_USER = "key_pref_user";
    public static final String FILE_PREF_USER = "file_pref_user";

    /**
     * HHmm is a 24-hour time with no separator, while hh:mm aa is 12-hour with an AM/PM marker, so
     * 14:05 formats as "1405" under the first and "02:05 PM" under the second.
     */
    public static final String CURRENT_TIME_FORMAT = "HHmm";
    public static final String REQUIRED_TIME_FORMAT = "hh:mm aa";

    public static final int IMAGE_WIDTH = 279;
    public static final int IMAGE_HIGHT = 243;

    public static String TAG = "Child Labor Logs";

    public static String DOB_Format_3 = "dd MMM yyyy, HH:mm";

    public static String APP_STORAGE_PATH = "/com.PITB.ChildLabor/images/";
    public static String TEMP_IMAGE_FILE = "/temp.jpg";
    public static File TEMP_IMG_PATH = new File("");
    public static String USER_NAME = "admin";
    public static String PASSWORD = "PASSWORD_PLACEHOLDER";
    public static String AppName ="Child_Labour";
    public static String DOB_FORMAT_1 = "yyyy-MM-dd";

    /**
     * The quoted 'T' is a literal, and there is no zone field, so the time part renders as e.g.
     * "T09:30:00" with no offset.
     */
    public static String WEB_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static String COMPLETE_DATE_FORMAT_1 = "dd MMM yyyy, EEEE hh:mm aa";

    /**
     * Gives a fixed-width 14-digit stamp with the largest unit first, so strings made with it sort
     * in time order.
     */
    public static String DATE_FORMAT = "yyyyMMddHHmmss";
    public static String DATE_FORMAT_1 = "MM/dd/yy HH:mm";
    public static String COMPLETE_DATE_FORMAT = "EEEE d MMMM yyyy";
    public static String MONTH_DATE_FORMAT = "dd MMM yyyy";
    public static String MONTH_DATE_FORMAT_1 = "MMMM yyyy";
    public static String TIME_DATE_FORMAT = "hh:mm aa";
    /**
     * hh is the 12-hour clock (01 to 12), and this pattern and TIME_FORMAT_1 carry no AM/PM
     * marker, so 09:00 and 21:00 both format as "09:00".
     */
    public static String TIME_FORMAT = "hh:mm:ss";
    public static String TIME_FORMAT_1 = "hh:mm";
    public static String MONTH_DATE_FORMAT_2 = "MMMM dd yyyy";

    /**
     * One digit followed by 9 to 14 more, so a whole-string match such as String.matches accepts
     * 10 to 15 digits: "12345678901" (11 digits) passes, while a leading + or any space fails.
     */
    public static String MOBILE_PATTERN = "[0-9][0-9]{9,14}";

    /**
     * Returns null when the string has no dot or when MimeTypeMap knows no type for the extension;
     * "photo.JPG" goes to "jpg" and then "image/jpeg". A null uri throws NullPointerException at
     * the replace call.
     */
    public static String getMimeType(String uri) {
        String type = null;
        // Spaces become %20 first so that fileExt's cut at '%' also ends the extension at an
        // encoded space: "a.png b" becomes "a.png%20b" and yields "png".
        uri = uri.replace(" ", "%20");
        String extension = fileExt(uri);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    // Extension after the last dot, ignoring any query string and trailing escapes or path parts.
    public static String fileExt(String url) {
        // The query is dropped before the dot search so a dot inside its parameters is not taken:
        // "x/img.png?v=1.2" gives "png", not "2".
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            // This cut handles a last dot that sits before a later path segment: "site.v2/file"
            // yields "v2".
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            // Lower-cased so "PNG" and "png" give the same extension.
            return ext.toLowerCase();

        }
    }
    public static class PrefConstants {
        public static String APP_PREFS = "attendance_system_prefs";
    }

    public static class Locale {
        public static String arLocale = "ar";
        public static String enLocale = "en";

    }

    private static class StatusType {
    }

    public static class Suggestion {
    }

    /**
     * The values match HTTP status codes: 200 OK, 400 Bad Request and 410 Gone.
     */
    public static class serverResponseCodes {
        public static final int DATA_NOT_FOUND_CODE = 400;
        public static final int RESULT_SUCCESS_CODE = 200;
        public static final int DEVICE_NOT_FOUND_CODE = 410;

    }

    /**
     * Many keys here share a field name with jsonKeys but not its string; CHILD_NAME is
     * "CHILD_NAME" here and "child_name" there, so a value stored under one is not found under the
     * other.
     */
    public static class Arguments {
        public static final String DATE_OF_ID = "DATE_OF_ID";
        public static final String GENDER = "GENDER";
        public static final String CHILD_DISTRICT = "CHILD_DISTRICT";
        public static final String CHILD_TEHSIL = "CHILD_TEHSIL";
        public static final String CHILD_UC = "CHILD_UC";
        public static final String NO_OF_CHILDREN = "no_of_children";
        public static final String CHILD_NAME = "CHILD_NAME";
        public static final String AGE = "AGE";
        public static final String REF_TO = "REF_TO";
        public static final String ADDRESS = "ADDRESS";
        public static final String FATHER_NAME = "FATHER_NAME";
        public static final String RELATION_WITH_CHILD = "RELATION_WITH_CHILD";
        public static final String FATHER_CELL = "FATHER_CELL";
        public static final String GUARDIAN_CELL = "GUARDIAN_CELL";
        public static final String GUARDIAN_CNIC = "GUARDIAN_CNIC";
        public static final String CHILD_IMAGE = "CHILD_IMAGE";
        public static final String GUARDIAN_CNIC_IMAGE = "guardian_cnic_image";
        public static final String BIRTH_CERT = "BIRTH_CERT";
        public static final String FATHER_CNIC = "FATHER_CNIC";
        public static final String DATE_OF_VISIT = "date_of_visit";
        public static final String CHILD_LAT = "child_lat";
        public static final String CHILD_LONG = "child_long";
        public static final String CHILD_LABOUR_IDENTIFIED = "child_labour_identified";
        public static final String WORKPLACE_LONG = "workplace_long";
        public static final String WORKPLACE_LAT = "workplace_lat";
        public static final String FATHER_CNIC_STATUS = "father_cnic_status";

        /**
         * Unlike the other keys in this class these three are not final, so they can be reassigned
         * at runtime.
         */
        public static String WORK_PLACE_INTENT = "work_place_intent";
        public static String REMOTE_INTENT = "remote_intent";
        public static String CHILD_INFO = "child_info";
    }


    public static class jsonKeys {

        public static final String DATE_OF_ID = "date_of_id";
        public static final String PROP_NAME = "prop_name";
        public static final String GENDER = "gender";
        public static final String CHILD_DISTRICT = "child_district";
        public static final String CHILD_TEHSIL = "child_tehsil";
        public static final String CHILD_UC = "child_uc";
        public static final String NO_OF_CHILDREN = "no_of_children";
        public static final String CHILD_NAME = "child_name";
        public static final String CHILD_AGE = "child_age";
        public static final String REF_TO = "ref_to";
        public static final String ADDRESS = "address";
        public static final String FATHER_NAME = "father_name";

        public static final String RELATION_WITH_CHILD = "relation_with_child";
        public static final String FATHER_CELL = "father_cell";
        public static final String GUARDIAN_CELL = "guardian_cell";
        public static final String GUARDIAN_CNIC = "guardian_cnic";
        public static final String CHILD_IMAGE = "child_image";
        public static final String BIRTH_CERT = "birth_cert";
        public static final String FATHER_CNIC = "father_cnic";
        public static final String DATE_OF_VISIT = "date_of_visit";
        public static final String WORK_PLACE_NAME = "work_place_name";
        public static final String WORK_PLACE_ADDRESS = "work_place_address";
        public static final String WORK_PLACE_IMAGE = "work_place_image";
        public static final String TEHSIL_TOWN = "tehsil_town";
        public static final String UC_MC = "uc_mc";
        public static final String LABOR_SECTOR = "labor_sector";
        public static final String CHILD_LABOUR_IDENTIFIER = "work_place_address";
        public static final String WORK_PLACE = "work_place";
        public static final String CHILD_LONG="child_long";
        public static final String CHILD_LAT="child_lat";
        public static final String FATHER_CNIC_STATUS="father_cnic_status";


        public static final String GUARDIAN_CNIC_IMAGE = "guardian_cnic_image";
        public static final String CELL_NO = "cell_no";

        public static final String CHILD = "child";
        public static final String WORKPLACE_LONG = "workplace_long";
        public static final String WORKPLACE_lAT = "workplace_lat";
        public static final String CHILD_LABOUR_IDENTIFIED = "child_labour_identified";



    }
    public static class Params {
    }

    public static class RequestCodes {
    }

    public static class ControlFlags {
        /**
         * A mutable process-wide flag: whatever sets it changes what every later reader sees.
         */
        public static boolean IS_GREY_SCALE = false;
    }

    /**
     * System.getProperty is read once, when APIs is first loaded, so setting the property after
     * that does not change BASE_URL, though the non-final field itself can still be reassigned.
     */
    public static class APIs {

        // The system property "childlabor.api" points the app at another server (the stand-in in tests).
        public static String BASE_URL = System.getProperty("childlabor.api", "http://203.0.113.10/child_labour/Api/child");

        public static class ParamKeys {
            public static String IMEI = "imei";
            public static String TYPE = "type";
        }

        public static class ParamValues {
            public static String WORK = "work";
            public static String CHILD = "child";
        }

        public static class RequestCode {
            /**
             * These hold the distinct values 101, 102 and 103; a new code needs its own value to
             * remain distinguishable from these.
             */
            public static final int GET_IMEI_CODE = 101;
            public static final int POST_WORK_PLACE_CHILD_DATA = 102;
            public static final int REMOTE_CHILD_REQUET_CODE = 103;
        }


    }

}
