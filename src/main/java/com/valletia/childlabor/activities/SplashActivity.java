/*
 * Splash screen that makes sure the runtime permissions are granted, prepares the image folder,
 * reads the device ID and then either downloads master data or falls back to data already stored.
 * checkMyPermissions asks for one permission group at a time in a fixed order, and
 * onRequestPermissionsResult calls it again after each answer until every group is granted. It
 * then sends a GET keyed by the device ID through DoInBackground, whose reply comes back to
 * onPostExecution. A success reply fills the local district, tehsil and labour sector tables and
 * opens the dashboard, while the known error codes show the server's message. With no network, the
 * dashboard opens only if district and labour data are already stored.
 */
package com.valletia.childlabor.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valletia.childlabor.R;
import com.valletia.childlabor.base.BaseActivity;
import com.valletia.childlabor.communication.DoInBackground;
import com.valletia.childlabor.communication.NetworkUtil;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.model_entities.DistrictObject;
import com.valletia.childlabor.model_entities.LaborMasterDataObject;
import com.valletia.childlabor.model_entities.LaborSectorObject;
import com.valletia.childlabor.model_entities.MessageBaseObject;
import com.valletia.childlabor.model_entities.TehsilObject;
import com.valletia.childlabor.utils.Dialogs;
import com.valletia.childlabor.utils.MyPermission;
import com.valletia.childlabor.utils.TransparentProgressDialog;
import com.valletia.childlabor.utils.UIHelper;
import com.valletia.childlabor.utils.Utils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements DoInBackground.OnPostExecutionListener {

    TransparentProgressDialog mProgress;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void initializeControls() {

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeData() {
        // The whole startup chain begins here: permissions, then setup, then the download or the
        // offline check.
        checkMyPermissions();
    }

    private void startActivity() {
        //create a new Intent and start the next Activity
        Intent mainIntent = new Intent(SplashActivity.this,
                ActivityDashBoard.class);
        // Finishing the splash removes it from the back stack, so pressing back on the dashboard
        // does not return here.
        SplashActivity.this.startActivity(mainIntent);
        SplashActivity.this.finish();



    }

    @TargetApi(23)
    private void checkMyPermissions() {
        // On API 23 and up only the first missing group is requested and the method returns; the
        // answer comes back through onRequestPermissionsResult, which calls this again. For
        // example, with phone state and camera granted but storage missing, request code 5 goes
        // out and location is asked for only on the next pass.
        if (MyPermission.getInstance().isMarshMallow()) {
            if (!MyPermission.getInstance().canReadIMEI(this)) {
                // Phone state is asked for first because getDeviceId below cannot be read without
                // it.
                requestPermissions(MyPermission.READ_PHONE_STATE_PERMS, 6);
            } else if (!MyPermission.getInstance().canAccessCamera(this)) {
                requestPermissions(MyPermission.CAMERA_PERMS, 2);
            } else if (!MyPermission.getInstance().canWriteExternalStorage(this)) {
                requestPermissions(MyPermission.WRITE_EXTERNAL_STORAGE_PERMS, 5);
            } else if (!MyPermission.getInstance().canAccessLocation(this)) {
                requestPermissions(MyPermission.LOCATION_PERMS, 4);
            } else {
                // Storage permission is already granted by this point, which createDir needs to
                // make its folder and file.
                createDir();
                mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                DEVICE_IMEI = mTelephonyManager.getDeviceId();
                getCellulerNetworkLoc();
                getGPSLocation();
                if (NetworkUtil.isNetworkAvailable(this)) {


                    // The device ID goes in the query string, and the reply is handled in
                    // onPostExecution under GET_IMEI_CODE.
                    callGetMethod(Globals.APIs.BASE_URL + "?" + Globals.APIs.ParamKeys.IMEI + "=" + DEVICE_IMEI, Globals.APIs.RequestCode.GET_IMEI_CODE);
                } else {
                    // Offline start is allowed only when both district and labour data exist
                    // locally; tehsil data is not checked.
                    if (mDbManager.getDistrictData().size() > 0 && mDbManager.getLabourData().size() > 0) {
                        startActivity();
                    } else {
                        Dialogs.showDialog(getResources().getString(R.string.toast_network_error),
                                getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
                    }
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so the same setup runs without
            // asking.
            createDir();
            mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            DEVICE_IMEI = mTelephonyManager.getDeviceId();
            getCellulerNetworkLoc();
            getGPSLocation();
            if (NetworkUtil.isNetworkAvailable(this)) {

                callGetMethod(Globals.APIs.BASE_URL + "?" + Globals.APIs.ParamKeys.IMEI + "=" + DEVICE_IMEI, Globals.APIs.RequestCode.GET_IMEI_CODE);
            } else {
                if (mDbManager.getDistrictData().size() > 0 && mDbManager.getLabourData().size() > 0) {
                    startActivity();
                } else {
                    Dialogs.showDialog(getResources().getString(R.string.toast_network_error),
                            getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
                }
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every known request code re-runs the check whether granted or denied, so a denial simply
        // asks for the same group again. A denial the user asked not to be asked about again would
        // be answered at once each time, so then the user is told instead and OK closes the splash.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                Dialogs.showDialog(getString(R.string.permission_required), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
                return;
            }
        }

        switch (requestCode) {
            case 4:
                checkMyPermissions();
                break;

            case 2:
                checkMyPermissions();
                break;
            case 6:
                checkMyPermissions();
                break;
            case 5:
                checkMyPermissions();
                break;
            default:
                break;
        }
    }

    private void createDir() {
        // Fixed folder under the external storage root. mkdirs makes any missing parent folders as
        // well.
        String STORAGE_PATH = Environment.getExternalStorageDirectory() + "/com.PITB.ChildLabor/images/";

        // Kept in a global so other screens can reuse the same temporary image file.
        Globals.TEMP_IMG_PATH = UIHelper.getInstance().
                getAppStorageLocation(Globals.APP_STORAGE_PATH, Globals.TEMP_IMAGE_FILE);

        File imageDir = new File(STORAGE_PATH);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        File tempImageFile = new File(Globals.TEMP_IMG_PATH.toString());

        if (!tempImageFile.exists()) {
            try {

                // createNewFile returns false if the file already exists. An IOException is only
                // logged, and startup carries on.
                boolean fileCreated = tempImageFile.createNewFile();
                Log.v(Globals.TAG, "File created =" + fileCreated);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }

    public void callGetMethod(String url, int requestCode) {

        DoInBackground.MethodType methodType = DoInBackground.MethodType.GET;

        // A GET sends no body, so an empty JSON object is passed.
        JSONObject jsonObject = new JSONObject();

        DoInBackground doInBackground = new DoInBackground(this, requestCode, url,
                methodType, jsonObject, "", false, SplashActivity.this, true);

        doInBackground.execute();
    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        // Only the device ID request reports back here; replies with other request codes are
        // ignored.
        if (requestCode == Globals.APIs.RequestCode.GET_IMEI_CODE) {

            if (response != null && response.length() > 0) {

                // Parsed twice: first for the status code, then in full for the master data lists.
                // A reply that is not JSON is shown as it stands and not stored.
                MessageBaseObject messageBaseObject;
                try {
                    messageBaseObject = new Gson().fromJson(response, MessageBaseObject.class);
                } catch (JsonSyntaxException e) {
                    Dialogs.showDialog(response, getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
                    return;
                }

                // The raw reply is saved as soon as it parses, before its code is checked, so
                // error replies are saved too.
                Utils.saveUser(response, this);

                if (messageBaseObject != null && messageBaseObject.getCode() == Globals.serverResponseCodes.RESULT_SUCCESS_CODE) {

                    // The same text is parsed again to read the lists that MessageBaseObject does
                    // not carry.
                    LaborMasterDataObject laborMasterDataObject = new Gson().fromJson(response, LaborMasterDataObject.class);

                    if (laborMasterDataObject != null) {

                        // Rows are inserted one at a time. The dashboard opens only after all
                        // three lists are stored.
                        for (DistrictObject districtObject : laborMasterDataObject.getDistricts())
                            mDbManager.insertDistrictData(districtObject);


                        for (TehsilObject tehsilObject : laborMasterDataObject.getTehsil())
                            mDbManager.insertTehsilData(tehsilObject);


                        for (LaborSectorObject laborSectorObject : laborMasterDataObject.getLabour_sectors())
                            mDbManager.insertLaborSectorData(laborSectorObject);


                        startActivity();
                    }
                } else if (messageBaseObject != null && messageBaseObject.getCode() == Globals.serverResponseCodes.DEVICE_NOT_FOUND_CODE) {

                    // The text shown comes from the server's message field.
                    Dialogs.showDialog(messageBaseObject.getMessage(), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);

                } else if (messageBaseObject != null && messageBaseObject.getCode() == Globals.serverResponseCodes.DATA_NOT_FOUND_CODE) {

                    Dialogs.showDialog(messageBaseObject.getMessage(), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);
                }
            } else {
                // A null or empty reply is treated as a network error.
                Dialogs.showDialog(getResources().getString(R.string.toast_network_error),
                        getString(R.string.app_name), this, true, false, getString(R.string.ok), "", true);

            }
        }
    }

    private void showDialog() {

        mProgress = new TransparentProgressDialog(this);
        mProgress.setCancelable(false);
        mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mProgress.show();

    }

    private void hideDialog() {

        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();

    }

}
