/*
 * Covers the splash screen's start-up. With IMEI it downloads districts, tehsils, labour sectors
 * and the user into local storage and opens the dashboard. Server messages, a failed request and
 * an offline start without stored lookup data each end in an alert, and OK on that alert closes
 * the splash. The tests also step through the runtime permission requests, which come one group at
 * a time with fixed request codes, and a permission denied for good. answerPermissionRequest
 * delivers each answer through the activity's own result dispatch.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valletia.childlabor.activities.ActivityDashBoard;
import com.valletia.childlabor.activities.SplashActivity;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.model_entities.DistrictObject;
import com.valletia.childlabor.model_entities.LaborSectorObject;
import com.valletia.childlabor.utils.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class SplashActivityTest extends AppTest {

    @Test
    public void startStoresTheMasterDataAndOpensTheDashboard() {
        Activity splash = launchSplash(IMEI);
        // The download finishes after launch, so the test waits for the started intent instead of
        // reading it at once.
        Intent next = waitForStartedActivity(splash);

        assertEquals(ActivityDashBoard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(3, db().getDistrictData().size());
        // Index 1 of district 1's tehsils is Raiwind, the same order the visit form's tehsil
        // picker shows.
        assertEquals("Raiwind", db().getTehsilDataByDistrictId(1).get(1).getName());
        assertEquals(4, db().getLabourData().size());
        assertTrue(Utils.getUser(splash).contains("\"district_id\":1"));
    }

    @Test
    public void serverMessagesAndFailedRequestsAreShownAndOkClosesTheSplash() {
        // An unknown number gets the server's own message shown verbatim.
        Activity splash = launchSplash("111111111111111");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("This device is not registered", dialogMessage());
        clickDialogOk();
        assertTrue(splash.isFinishing());

        // An empty number gets the server's "IMEI is required" message.
        launchSplash("");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("IMEI is required", dialogMessage());
        clickDialogOk();

        String apiUrl = Globals.APIs.BASE_URL;
        // Port 9 on loopback makes the request fail. BASE_URL is a shared static, so it is
        // restored in finally, before any assertion can throw.
        Globals.APIs.BASE_URL = "http://127.0.0.1:9/nothing";
        try {
            launchSplash(IMEI);
            waitUntil(() -> dialogMessage() != null);
        } finally {
            Globals.APIs.BASE_URL = apiUrl;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_network_error), dialogMessage());

        setNetwork(false);
        SplashActivity offline = (SplashActivity) launchSplash(IMEI);
        // For request code 101, a reply that is not JSON is shown and is not saved as the user.
        offline.onPostExecution("Service Unavailable", 101);
        assertEquals("Service Unavailable", dialogMessage());
        assertNotEquals("Service Unavailable", Utils.getUser(offline));
    }

    @Test
    public void offlineStartNeedsStoredDistrictsAndSectors() {
        setNetwork(false);
        Activity splash = launchSplash(IMEI);
        // Offline with nothing stored, the splash shows the network error and starts no activity.
        assertEquals(splash.getString(R.string.toast_network_error), dialogMessage());
        assertNull(shadowOf(splash).getNextStartedActivity());

        DistrictObject district = new DistrictObject();
        district.setId(1);
        district.setDistrict_name("Lahore");
        db().insertDistrictData(district);
        LaborSectorObject sector = new LaborSectorObject();
        sector.setId(1);
        sector.setName("Brick kilns");
        db().insertLaborSectorData(sector);
        // One stored district and one labour sector are enough for an offline start to reach the
        // dashboard.
        splash = launchSplash(IMEI);
        assertEquals(ActivityDashBoard.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsAreAskedOneGroupAtATimeUntilAllAreHeld() {
        // The splash is built directly here rather than through launchSplash, so the telephony
        // shadow is given IMEI as its device id.
        shadowOf((android.telephony.TelephonyManager) context().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[][] groups = {{Manifest.permission.READ_PHONE_STATE}, {Manifest.permission.CAMERA},
                {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}};
        // Request codes pair with groups by index: phone state 6, camera 2, storage 5, location 4.
        // Each group is requested only after the one before it is granted.
        int[] codes = {6, 2, 5, 4};
        for (int i = 0; i < groups.length; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertArrayEquals(groups[i], request.requestedPermissions);
            // A denial asks for the same group again while the system still lets the app ask.
            for (String permission : groups[i]) {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
            answerPermissionRequest(splash, request, PackageManager.PERMISSION_DENIED);
            // The re-request is a new request with the same code, and it is answered only after
            // the shadow grants the group. That way any later permission check inside the splash
            // sees the group as held.
            assertEquals(codes[i], shadowOf(splash).getLastRequestedPermission().requestCode);

            request = shadowOf(splash).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(groups[i]);
            answerPermissionRequest(splash, request, PackageManager.PERMISSION_GRANTED);
        }
        // Each getNextStartedActivity call takes one intent off the queue. The loop polls until
        // the dashboard intent appears, skipping any other started intents.
        waitUntil(() -> {
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(ActivityDashBoard.class.getName());
        });
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedAgainAndOkClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Without the rationale flag a denial makes no new request, so the last request is still
        // the same object, and the permission_required alert appears.
        answerPermissionRequest(splash, request, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        assertEquals(splash.getString(R.string.permission_required), dialogMessage());
        clickDialogOk();
        assertTrue(splash.isFinishing());
    }

    /** The system's answer to a permission request, as it reaches the activity. */
    private static void answerPermissionRequest(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // One result per requested name, all with the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // The names and results go in the two extras dispatchRequestPermissionsResult reads. It is
        // hidden from apps, so it is reached by reflection and passes the answer on to
        // onRequestPermissionsResult.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }
}
