package com.valletia.childlabor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    /**
     * Check if version is marshmallow and above. Used in deciding to ask runtime permission
     */
    public static boolean shouldAskPermission() {
        // True from API 23 upward, the first level with runtime permissions; below it every
        // manifest permission counts as granted.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * this method return whether permission is enabled or disabled
     *
     * @param context    from calling activity
     * @param permission permission).. use Manifest.permisson.**
     * @return true for asking permission and false for already allowed
     */
    private static boolean shouldAskPermission(Context context, String permission) {
        // On older platforms this returns false without querying, so checkPermission reports
        // granted there.
        if (shouldAskPermission()) {
            int permissionResult = ActivityCompat.checkSelfPermission(context, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the permission state and notifies the listener accordingly
     */
    public static void checkPermission(Context context, String permission, PermissionAskListener listener, boolean isDeniedPreviously) {
        /*
         * If permission is not granted
         * */
        if (shouldAskPermission(context, permission)) {
            // The caller's isDeniedPreviously takes precedence over the stored first-time flag and
            // leaves that flag untouched.
            if (isDeniedPreviously) {
                listener.onPermissionPreviouslyDenied();
            } else {
                // The first-time flag is cleared before the listener runs, so onPermissionAsk
                // fires at most once per permission; later calls without the denied flag go to
                // onPermissionDisabled.
                if (Utils.isFirstTimeAskingPermission(context, permission)) {
                    Utils.firstTimeAskingPermission(context, permission, false);
                    listener.onPermissionAsk();
                } else {
                    /*
                     * Handle the feature without permission or ask user to manually allow permission
                     * */
                    listener.onPermissionDisabled();
                }

            }
        } else {
            // Also reached on every platform below API 23.
            listener.onPermissionGranted();
        }
    }

    /**
     * Callback given to calling activity to perform action on the basis of permission
     */
    public interface PermissionAskListener {

        /**
         * Callback to ask permission
         */
        void onPermissionAsk();

        /**
         * Callback on denied
         */
        void onPermissionPreviouslyDenied();

        /**
         * Callback on accepted
         */
        void onPermissionGranted();

        /**
         * Callback on permission denied
         */
        void onPermissionDisabled();
    }

}
