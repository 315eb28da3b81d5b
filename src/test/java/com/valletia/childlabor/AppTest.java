/*
 * Base class for Robolectric tests that drive the real screens against an API object started at
 * Globals.APIs.BASE_URL. It supplies the device's side of things: granted permissions, a device
 * id, network state, location updates and camera results. It also offers helpers that click views,
 * choose from picker dialogs and read text. The API object lives for the whole test class. Static
 * app state and the database are reset after each test. Background requests run on real threads,
 * so tests wait through waitUntil, which keeps draining the main looper until a condition holds.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.childlabor.activities.ActivityDashBoard;
import com.valletia.childlabor.activities.ActivityWorkPlaceVisitForm;
import com.valletia.childlabor.activities.SplashActivity;
import com.valletia.childlabor.base.BaseActivity;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.database.LocalDatabaseManager;
import com.valletia.childlabor.utils.UIHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiStandIn;

/**
 * Runs the app under Robolectric against the stand-in API, playing only the device's part: the
 * permissions, the device id, the network, the location fix and the camera.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The device id that startApp hands to the telephony shadow.
     */
    public static final String IMEI = "358240051111110";
    /**
     * The same five permissions as MyPermission's arrays. They are granted together so every
     * permission check passes.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shared by every test in the class. It is started once before the tests and stopped once
     * after them.
     */
    public static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws IOException {
        api = ApiStandIn.start(Globals.APIs.BASE_URL);
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @After
    public void resetApp() {
        // Static fields survive from test to test within one test class, so each static the
        // screens write is put back to its starting value here.
        LocalDatabaseManager.getInstance(context()).close();
        LocalDatabaseManager.destroy();
        BaseActivity.myLocation = null;
        BaseActivity.DEVICE_IMEI = "";
        ActivityWorkPlaceVisitForm.childIDFormObjectArrayList = new ArrayList<>();
        ActivityWorkPlaceVisitForm.childCount = 0;
        // Each test has its own storage folder, so the file provider's cached roots go too.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The same manager the screens use, so tests can check what the screens stored.
     */
    public static LocalDatabaseManager db() {
        return LocalDatabaseManager.getInstance(context());
    }

    /** The device's part of a start: permissions held and a device id. */
    public static Activity launchSplash(String deviceId) {
        // Granted before the activity is built, so the permission checks made during setup
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        // setup() runs the screen through create, start, resume and visible, so its startup code
        // has already run when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Starts the app against the stand-in and returns the dashboard it opens. */
    public static ActivityDashBoard startApp() {
        Activity splash = launchSplash(IMEI);
        // Polled with waitUntil so that background work started by the splash screen can finish
        // before the next screen's intent is read.
        Intent next = waitForStartedActivity(splash);
        // The dashboard is built from the intent the splash screen sent, so any extras set on it
        // reach the new screen.
        return Robolectric.buildActivity(ActivityDashBoard.class, next).setup().get();
    }

    public static void setNetwork(boolean connected) {
        // A null active network makes NetworkUtil.isNetworkAvailable return false. The connected
        // WiFi info makes it return true.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A location fix from the device's GPS, delivered to the lookups the screens started. */
    public static Location locationFix(long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5204);
        location.setLongitude(74.3587);
        location.setTime(time);
        // Delivered to listeners registered for the GPS provider, such as the one getGPSLocation
        // registers, which writes it into BaseActivity.myLocation.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs any main-thread work that the update posted before the test continues.
        idle();
        return location;
    }

    /**
     * Runs every task on the main looper that is due now.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests finish and their replies reach the main thread. */
    public static void waitUntil(BooleanSupplier condition) {
        // A twenty-second limit, checked again after each 20 ms sleep.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Main-looper tasks, such as a request's onPostExecute, run only when the looper is
            // idled, so they are drained before each check.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test instead of looping forever once the deadline has passed.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent waitForStartedActivity(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in a
        // one-element array that the lambda can write to.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the newest dialog is not an AlertDialog, for example the transparent
        // progress dialog, or when it has already been dismissed.
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    public static void clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens a field's picker, chooses the item at the position and presses OK. */
    public static void pick(View field, int position) {
        field.performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // A row click goes to the same listener as a user's tap, so the fragment records the
        // position before OK is pressed.
        picker.getListView().performItemClick(null, position, position);
        clickDialogOk();
    }

    /** The picker's titles for a field, closed again with cancel. */
    public static ArrayList<String> pickerTitles(View field) {
        field.performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
            // For single-choice items the list adapter holds the title strings, so toString gives
            // back each title.
            titles.add(picker.getListView().getAdapter().getItem(i).toString());
        }
        // Closed with the negative button, which has no listener, so no choice is reported and the
        // field keeps its value.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return titles;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so that any dialog or work it posted is ready for the next step.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The camera: takes the picture the screen asked for into its file and returns. */
    public static void takePhoto(Activity activity, int imageViewId) throws IOException {
        click(activity, imageViewId);
        // Read before the result is sent back, because receiveResult needs the original request
        // intent to match it with its request code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Set here too, so the picture is written at the path this static names, whatever a
        // previous test left in it.
        Globals.TEMP_IMG_PATH = UIHelper.getInstance().getAppStorageLocation(Globals.APP_STORAGE_PATH, Globals.TEMP_IMAGE_FILE);
        // The folders may not exist yet in this test's storage, so the whole chain is created
        // first.
        Globals.TEMP_IMG_PATH.getParentFile().mkdirs();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A blank 640x480 picture compressed to JPEG, so the file decodes like a real camera
        // picture.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, picture);
        Files.write(Globals.TEMP_IMG_PATH.toPath(), picture.toByteArray());
        // RESULT_OK with no data, as a camera returns when it has written the picture to
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * On a child screen with a district and tehsil picked: a new tehsil clears the UC, and a new
     * district (the third) clears both.
     */
    public static void assertNewChoicesClearTheLaterOnes(Activity child) {
        // A UC is picked first, so the empty text that follows shows the tehsil pick cleared it.
        pick(child.findViewById(R.id.etChildUC), 0);
        pick(child.findViewById(R.id.etChildTehsil), 0);
        assertEquals("", text(child, R.id.etChildUC));
        pick(child.findViewById(R.id.etChildUC), 0);
        pick(child.findViewById(R.id.etChildDistrict), 2);
        assertEquals("", text(child, R.id.etChildTehsil));
        assertEquals("", text(child, R.id.etChildUC));
    }

    /** Fills the child screen's fields through its views and pickers, with the father's CNIC. */
    public static void fillChild(Activity child, String name) throws IOException {
        type(child, R.id.etChildName, name);
        type(child, R.id.etFatherName, "Aslam");
        type(child, R.id.etAge, "11");
        type(child, R.id.etAddress, "Street 4");
        pick(child.findViewById(R.id.etRelationWithChildren), 0);
        pick(child.findViewById(R.id.etChildDistrict), 0);
        // Each pick follows its parent's pick, because a new district or tehsil clears the fields
        // after it.
        pick(child.findViewById(R.id.etChildTehsil), 1);
        pick(child.findViewById(R.id.etChildUC), 1);
        pick(child.findViewById(R.id.etReferTo), 1);
        click(child, R.id.rbtGirl);
        click(child, R.id.rbtCNICAvailableYes);
        click(child, R.id.rbtCNICYes);
        type(child, R.id.etCNIC, "35202-1234567-1");
        type(child, R.id.etFatherCell, "03001234567");
        // The photo comes last. takePhoto clicks the image view and plays back the camera's reply.
        takePhoto(child, R.id.ivChildLabor);
    }
}
