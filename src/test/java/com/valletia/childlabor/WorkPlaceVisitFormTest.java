/*
 * Tests the workplace visit form from opening to submit. The form is opened from the dashboard,
 * filled in, and given children through the child identification screen, and the JSON the API
 * receives is read back. Further tests cover an offline visit queued under the next unsent id, the
 * required-field and mobile-number checks, the tehsil-to-UC picker chain for the user's district,
 * and how onPostExecution treats markup, plain-text, empty and JSON replies. Children return from
 * the child screen as activity results, and a completed submit leaves the static
 * childIDFormObjectArrayList empty.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valletia.childlabor.activities.ActivityDashBoard;
import com.valletia.childlabor.activities.ActivityWorkPlaceVisitForm;
import com.valletia.childlabor.activities.ChildLaborIdentificationForm;
import com.valletia.childlabor.model_entities.UnSentRecordsObject;
import com.valletia.childlabor.utils.Utils;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class WorkPlaceVisitFormTest extends AppTest {

    /**
     * The form is built from the intent the dashboard started, with the location time fixed so the
     * visit date is known.
     */
    private ActivityWorkPlaceVisitForm openVisit() {
        ActivityDashBoard dashboard = startApp();
        locationFix(1700000000000L);
        click(dashboard, R.id.btnWorkPlace);
        return Robolectric.buildActivity(ActivityWorkPlaceVisitForm.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static void fillVisit(Activity visit) throws IOException {
        type(visit, R.id.etWorkPlaceName, "Bright Bricks");
        type(visit, R.id.etAddress, "Ferozepur Road");
        type(visit, R.id.etWorPropName, "Karim");
        // A twelve-digit number starting with 92 passes the mobile check; the eight-digit
        // "03001234" used later fails.
        type(visit, R.id.etMobileNo, "923001234567");
        // Index 1 of the tehsils (Lahore City, Raiwind) is Raiwind, and index 0 of its UCs is UC
        // Raiwind. The API receives them as tehsil_town 2 and uc_mc 21.
        pick(visit.findViewById(R.id.etTehsilTown), 1);
        pick(visit.findViewById(R.id.etUCMC), 0);
        pick(visit.findViewById(R.id.etLaborSector), 0);
        // Without a photo, submit stops at the please_select_image alert.
        takePhoto(visit, R.id.ivWorkPlace);
    }

    /** The add-child button opens the child screen; its submitted child comes back to the visit. */
    private static void addChild(ActivityWorkPlaceVisitForm visit, String name) throws IOException {
        click(visit, R.id.btnAddChild);
        ShadowActivity.IntentForResult request = shadowOf(visit).getNextStartedActivityForResult();
        ChildLaborIdentificationForm child = Robolectric.buildActivity(ChildLaborIdentificationForm.class,
                request.intent).setup().get();
        fillChild(child, name);
        click(child, R.id.btnSubmit);
        assertTrue(child.isFinishing());
        // The child's result code and intent are handed back to the visit, as the system does on
        // return. idle then lets the main looper run the visit's handling before the next step.
        shadowOf(visit).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    @Test
    public void visitWithTwoChildrenReachesTheApi() throws IOException {
        ActivityWorkPlaceVisitForm visit = openVisit();
        fillVisit(visit);
        click(visit, R.id.rbtYes);
        // Choosing yes sends child_labour_identified as "Y", and the count of 2 matches the two
        // children added below.
        type(visit, R.id.etNumberOfChildren, "2");
        addChild(visit, "Ali");
        addChild(visit, "Sara");
        assertEquals(2, ((RecyclerView) visit.findViewById(R.id.rvNoOfChildren)).getAdapter().getItemCount());

        int sent = api.records("work").size();
        click(visit, R.id.btnSubmit);
        waitUntil(visit::isFinishing);
        // The posted record nests the visit under work_place, with the children in the array
        // child, in the order they were added.
        JsonObject place = api.records("work").get(sent).getAsJsonObject("work_place");
        assertEquals("Bright Bricks", place.get("work_place_name").getAsString());
        assertEquals(2, place.get("tehsil_town").getAsInt());
        assertEquals(21, place.get("uc_mc").getAsInt());
        assertEquals(1, place.get("labor_sector").getAsInt());
        assertEquals("Y", place.get("child_labour_identified").getAsString());
        // The latitude comes from the location set in openVisit.
        assertEquals(31.5204, place.get("workplace_lat").getAsDouble(), 1e-9);
        assertFalse(place.get("work_place_image").getAsString().isEmpty());
        JsonArray children = place.getAsJsonArray("child");
        assertEquals(2, children.size());
        JsonObject sara = children.get(1).getAsJsonObject();
        assertEquals("Sara", sara.get("child_name").getAsString());
        assertEquals("1", sara.get("child_district").getAsString());
        assertEquals("2", sara.get("child_tehsil").getAsString());
        assertEquals("22", sara.get("child_uc").getAsString());
        assertEquals("F", sara.get("gender").getAsString());
        assertEquals("35202-1234567-1", sara.get("father_cnic").getAsString());
        assertEquals("Y", sara.get("father_cnic_status").getAsString());
        // A guardian cell that was not filled in is sent as an empty string rather than left out.
        assertEquals("", sara.get("guardian_cell").getAsString());
        assertFalse(sara.get("child_image").getAsString().isEmpty());
        // The next visit form starts without these children.
        assertTrue(ActivityWorkPlaceVisitForm.childIDFormObjectArrayList.isEmpty());
    }

    @Test
    public void offlineVisitIsStoredWithTheNextIdAndTheAlertClosesTheForm() throws IOException {
        ActivityWorkPlaceVisitForm visit = openVisit();
        // The stored last unsent id is set to 4, so the offline record gets 5 and the stored
        // counter moves to 5.
        Utils.saveUnSentDataId(4, visit);
        fillVisit(visit);
        setNetwork(false);
        click(visit, R.id.btnSubmit);

        assertEquals(visit.getString(R.string.record_has_been_saved_on_device), dialogMessage());
        UnSentRecordsObject record = db().getUnSentRecords().get(0);
        assertEquals(5, record.getId());
        assertTrue(record.getUrl().endsWith("?imei=" + IMEI + "&type=work"));
        assertTrue(record.getData().contains("\"work_place_name\":\"Bright Bricks\""));
        assertEquals(5, Utils.getUnsentDataId(visit));
        clickDialogOk();
        assertTrue(visit.isFinishing());
    }

    @Test
    public void requiredFieldsPhotoMobileNumberAndChildCountAreChecked() throws IOException {
        ActivityWorkPlaceVisitForm visit = openVisit();
        click(visit, R.id.btnSubmit);
        // An empty submit shows the image alert and also sets errors on all six required fields in
        // the same pass.
        assertEquals(visit.getString(R.string.please_select_image), dialogMessage());
        for (int id : new int[]{R.id.etWorkPlaceName, R.id.etAddress, R.id.etTehsilTown, R.id.etUCMC,
                R.id.etLaborSector, R.id.etMobileNo}) {
            assertTrue(((EditText) visit.findViewById(id)).getError() != null);
        }
        clickDialogOk();

        fillVisit(visit);
        type(visit, R.id.etMobileNo, "03001234");
        click(visit, R.id.rbtYes);
        // One child is declared but none added, so submit shows please_complete_child_form. The
        // fields filled since the first submit lose their errors.
        type(visit, R.id.etNumberOfChildren, "1");
        click(visit, R.id.btnSubmit);
        assertEquals(visit.getString(R.string.please_complete_child_form), dialogMessage());
        assertEquals(visit.getString(R.string.please_enter_valid_mobile_no),
                ((EditText) visit.findViewById(R.id.etMobileNo)).getError().toString());
        assertNull(((EditText) visit.findViewById(R.id.etWorkPlaceName)).getError());
        assertFalse(visit.isFinishing());

        // Clearing the child count disables the add-child button.
        type(visit, R.id.etNumberOfChildren, "");
        assertFalse(visit.findViewById(R.id.btnAddChild).isEnabled());
    }

    @Test
    public void ucChoicesFollowTheChosenTehsilOfTheUsersDistrict() {
        ActivityWorkPlaceVisitForm visit = openVisit();
        assertEquals(Arrays.asList("Lahore City", "Raiwind"), pickerTitles(visit.findViewById(R.id.etTehsilTown)));
        pick(visit.findViewById(R.id.etTehsilTown), 0);
        assertEquals(Arrays.asList("UC Anarkali", "UC Data Darbar", "UC Shahdara"), pickerTitles(visit.findViewById(R.id.etUCMC)));
        pick(visit.findViewById(R.id.etUCMC), 1);
        // Switching the tehsil empties the chosen UC and reloads the UC list for the new tehsil.
        pick(visit.findViewById(R.id.etTehsilTown), 1);
        assertEquals("", text(visit, R.id.etUCMC));
        assertEquals(Arrays.asList("UC Raiwind", "UC Manga"), pickerTitles(visit.findViewById(R.id.etUCMC)));
    }

    @Test
    public void markupAndPlainTextRepliesAreShownEmptyRepliesAreNetworkErrorsAndOnlyCode200Closes() {
        ActivityWorkPlaceVisitForm visit = openVisit();
        // Request code 102 with markup: the reply is shown raw in the alert.
        visit.onPostExecution("<h1>Internal Server Error</h1>", 102);
        assertEquals("<h1>Internal Server Error</h1>", dialogMessage());
        clickDialogOk();
        visit.onPostExecution("Service Unavailable", 102);
        assertEquals("Service Unavailable", dialogMessage());
        clickDialogOk();
        // An empty reply is treated as a network error.
        visit.onPostExecution("", 102);
        assertEquals(visit.getString(R.string.toast_network_error), dialogMessage());
        clickDialogOk();
        // A JSON reply with code 400 keeps the form open; only code 200 closes it.
        visit.onPostExecution("{\"code\":400,\"message\":\"child_name is required\"}", 102);
        assertFalse(visit.isFinishing());
    }
}
