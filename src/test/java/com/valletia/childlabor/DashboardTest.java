/*
 * Tests the dashboard against records queued in the local database. It checks the unsent count in
 * tvCount, the two buttons that start the visit and remote child screens, and the submit action
 * that posts queued records only while the network is up. It also checks the date a form fills in:
 * from the last location reading, or from the device clock with an alert when there is none.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valletia.childlabor.activities.ActivityDashBoard;
import com.valletia.childlabor.activities.ActivityRemoteChild;
import com.valletia.childlabor.activities.ActivityWorkPlaceVisitForm;
import com.valletia.childlabor.base.BaseActivity;
import com.valletia.childlabor.constants.Globals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTest {

    /**
     * Queue URL for child rows, ending in &type=child like the URL the remote child screen stores
     * offline.
     */
    private static final String CHILD_URL = Globals.APIs.BASE_URL + "?imei=" + IMEI + "&type=child";

    @Test
    public void dashboardShowsTitleAndUnsentCountAndOpensBothForms() {
        // The row is saved before startApp, so the dashboard reads a count of one when it is
        // created.
        db().saveRecordsOffline("{\"child_name\":\"Ali\"}", 1, CHILD_URL);
        ActivityDashBoard dashboard = startApp();

        assertEquals(dashboard.getString(R.string.child_labour_dashboard),
                text(dashboard, R.id.tvPageTitle));
        View count = dashboard.findViewById(R.id.tvCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", text(dashboard, R.id.tvCount));

        click(dashboard, R.id.btnWorkPlace);
        assertEquals(ActivityWorkPlaceVisitForm.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        click(dashboard, R.id.btnRemote);
        assertEquals(ActivityRemoteChild.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitSendsEachStoredRecordAndDropsTheCount() {
        db().saveRecordsOffline("{\"child_name\":\"Ali\"}", 1, CHILD_URL);
        db().saveRecordsOffline("{\"child_name\":\"Sara\"}", 2, CHILD_URL);
        // Its data is not JSON, to show that such a row is skipped rather than posted.
        db().saveRecordsOffline("not json", 3, CHILD_URL);
        ActivityDashBoard dashboard = startApp();
        assertEquals("3", text(dashboard, R.id.tvCount));

        // This baseline lets the later assertions count only the records that this submit adds.
        int sent = api.records("child").size();
        setNetwork(false);
        click(dashboard, R.id.ivSubmit);
        // With the network off, submit posts nothing and all three rows stay queued.
        assertEquals(3, db().getUnSentRecords().size());

        setNetwork(true);
        dashboard = Robolectric.buildActivity(ActivityDashBoard.class).setup().get();
        click(dashboard, R.id.ivSubmit);
        // Posting finishes after click returns, so the test polls until the two JSON rows are
        // deleted and only row 3 remains.
        waitUntil(() -> db().getUnSentRecords().size() == 1);
        // Two new records arrive in queue order: Ali at index sent and Sara at sent + 1.
        assertEquals(sent + 2, api.records("child").size());
        assertEquals("Sara", api.records("child").get(sent + 1).get("child_name").getAsString());
        // The record that is not JSON is never posted and stays.
        assertEquals(3, db().getUnSentRecords().get(0).getId());
        assertEquals("1", text(dashboard, R.id.tvCount));
    }

    @Test
    public void formDatesComeFromTheLocationFixElseTheDeviceDateWithAnAlert() {
        ActivityDashBoard dashboard = startApp();
        long fixTime = 1700000000000L;
        locationFix(fixTime);
        assertEquals(fixTime, BaseActivity.myLocation.getTime());
        ActivityWorkPlaceVisitForm visit = Robolectric.buildActivity(ActivityWorkPlaceVisitForm.class).setup().get();
        // The visit date is the location time formatted with WEB_DATE_FORMAT in Locale.US.
        String fixDate = new SimpleDateFormat(Globals.WEB_DATE_FORMAT, Locale.US).format(new Date(fixTime));
        assertEquals(fixDate, text(visit, R.id.etVisitDate));

        // Clearing the shared static location makes the next form run as if no location were
        // known.
        BaseActivity.myLocation = null;
        visit = Robolectric.buildActivity(ActivityWorkPlaceVisitForm.class).setup().get();
        assertEquals(visit.getString(R.string.location_not_found), dialogMessage());
        // Only the DOB_FORMAT_1 prefix is compared, so a clock that moves on between building the
        // form and this line does not break the check.
        String today = new SimpleDateFormat(Globals.DOB_FORMAT_1, Locale.US).format(new Date());
        assertTrue(text(visit, R.id.etVisitDate).startsWith(today));
        clickDialogOk();
        assertTrue(visit.isFinishing());
    }
}
