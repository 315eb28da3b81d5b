/*
 * Holds permission groups as arrays ready to pass to a runtime permission request, and answers
 * whether single permissions are granted. Every check goes through
 * ContextCompat.checkSelfPermission. Before Android 6.0 that reflects the grants made at install
 * time. One lazily created instance is shared, and it holds no state.
 */
package com.valletia.childlabor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permission groups the splash screen asks for, one group at a time.
 */
public class MyPermission {

    public static final String[] READ_PHONE_STATE_PERMS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] CAMERA_PERMS = {Manifest.permission.CAMERA};
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Fine and coarse location are requested together, but canAccessLocation checks only the fine
     * one.
     */
    public static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static MyPermission instance;

    /**
     * Not synchronized. The class has no instance fields, so two instances created by a race would
     * behave the same.
     */
    public static MyPermission getInstance() {
        if (instance == null) {
            instance = new MyPermission();
        }
        return instance;
    }

    /**
     * True from API 23 (Android 6.0), the first version that grants dangerous permissions at run
     * time.
     */
    public boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean canReadIMEI(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean canAccessCamera(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public boolean canWriteExternalStorage(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean canAccessLocation(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
