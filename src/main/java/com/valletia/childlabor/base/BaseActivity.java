/*
 * Base class for every screen, holding the state all screens share across the process. onCreate
 * gets the local database manager before any subclass hook runs, so the hooks can already use
 * mDbManager. Both location request methods register the same listener, which writes each update
 * into the static myLocation. getDateFromLocation reads the time of that latest update, while
 * getSystemDate reads the device clock. callPostMethod sends JSON on a background task whose reply
 * comes back to this screen's onPostExecution together with the request code.
 */
package com.valletia.childlabor.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.valletia.childlabor.communication.DoInBackground;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.database.LocalDatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Parent of every screen: sets the layout, then runs initializeControls, attachListeners and
 * initializeData in that order. The device id and the newest location fix are shared by all
 * screens.
 */
public abstract class BaseActivity extends AppCompatActivity implements DoInBackground.OnPostExecutionListener {

    /**
     * Static, so a value set while one screen is open is seen by every later screen; it is empty
     * until some code assigns it.
     */
    public static String DEVICE_IMEI = "";
    /**
     * Static, so it outlives the screen whose request produced it; it is null until the first
     * location update arrives.
     */
    public static Location myLocation;

    protected LocalDatabaseManager mDbManager;
    protected TelephonyManager mTelephonyManager;

    /**
     * One listener per screen. Updates from the network and GPS providers both land in the same
     * static field, so the newest update wins whatever its source.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    protected abstract int getLayoutResourceId();

    protected abstract void initializeControls();

    protected abstract void attachListeners();

    protected abstract void initializeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        // Fetched before the three hooks run, so initializeControls and initializeData can use
        // mDbManager.
        mDbManager = LocalDatabaseManager.getInstance(this);
        initializeControls();
        attachListeners();
        initializeData();
    }

    public void getCellulerNetworkLoc() {
        requestLocation(LocationManager.NETWORK_PROVIDER);
    }

    public void getGPSLocation() {
        requestLocation(LocationManager.GPS_PROVIDER);
    }

    private void requestLocation(String provider) {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // A minimum time of 0 and a minimum distance of 0 ask the provider for every update it
            // produces.
            locationManager.requestLocationUpdates(provider, 0, 0, mLocationListener);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no such provider on this device: the forms fall back to
            // the device date.
            e.printStackTrace();
        }
    }

    /**
     * Formats the time carried by the latest location update, not the device clock. Locale.US
     * keeps the digits and names the same whatever language the device uses.
     */
    public String getDateFromLocation() {
        return new SimpleDateFormat(Globals.WEB_DATE_FORMAT, Locale.US).format(new Date(myLocation.getTime()));
    }

    public String getSystemDate() {
        return new SimpleDateFormat(Globals.WEB_DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Arguments to DoInBackground: no progress text, a dialog that cannot be cancelled, this
     * screen as the listener, and a progress dialog shown. The reply, which is empty on failure,
     * arrives in onPostExecution with requestCode.
     */
    public void callPostMethod(String url, int requestCode, JSONObject jsonObject) {
        new DoInBackground(this, requestCode, url, DoInBackground.MethodType.POST, jsonObject, "",
                false, this, true).execute();
    }

    /**
     * Does nothing here. A screen that posts must override this to see its replies.
     */
    @Override
    public void onPostExecution(String response, int requestCode) {

    }
}
