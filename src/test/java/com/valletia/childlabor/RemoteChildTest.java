/*
 * Drives the remote child screen, reached through the dashboard's remote button, and checks what
 * it sends. It checks the fields and location in the posted child record and which fields may be
 * left empty. It also covers how a plain-text server reply is shown and how an offline submit is
 * queued with a child URL.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.valletia.childlabor.activities.ActivityDashBoard;
import com.valletia.childlabor.activities.ActivityRemoteChild;
import com.valletia.childlabor.model_entities.UnSentRecordsObject;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RemoteChildTest extends AppTest {

    /**
     * The screen is built from the intent the dashboard actually started, so the intent's extras
     * reach the activity. The location is set first, and the child data is filled in before the
     * screen is returned.
     */
    private ActivityRemoteChild openRemoteChild() throws IOException {
        ActivityDashBoard dashboard = startApp();
        locationFix(1700000000000L);
        click(dashboard, R.id.btnRemote);
        ActivityRemoteChild remote = Robolectric.buildActivity(ActivityRemoteChild.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        fillChild(remote, "Bilal");
        return remote;
    }

    @Test
    public void remoteChildIsPostedOnItsOwn() throws IOException {
        ActivityRemoteChild remote = openRemoteChild();
        int sent = api.records("child").size();
        click(remote, R.id.btnSubmit);
        waitUntil(remote::isFinishing);

        JsonObject child = api.records("child").get(sent);
        assertEquals("Bilal", child.get("child_name").getAsString());
        // District, tehsil and UC are posted as id strings ("1", "2", "22"), not as the names
        // shown in the pickers.
        assertEquals("1", child.get("child_district").getAsString());
        assertEquals("2", child.get("child_tehsil").getAsString());
        assertEquals("22", child.get("child_uc").getAsString());
        assertEquals("0", child.get("relation_with_child").getAsString());
        assertEquals("03001234567", child.get("father_cell").getAsString());
        // The longitude comes from the location set in openRemoteChild and is compared within
        // 1e-9.
        assertEquals(74.3587, child.get("child_long").getAsDouble(), 1e-9);
        assertTrue(child.get("child_image").getAsString().length() > 0);
    }

    @Test
    public void cnicNotAvailableAndALockedRelationAreNotRequired() throws IOException {
        ActivityRemoteChild remote = openRemoteChild();
        // Marking the CNIC as not available disables the relation field (see
        // ChildLaborIdentificationFormTest), so neither the empty relation nor the empty CNIC
        // blocks submit. father_cnic is then sent as an empty string.
        type(remote, R.id.etRelationWithChildren, "");
        click(remote, R.id.rbtCNICAvailableNo);
        type(remote, R.id.etCNIC, "");
        int sent = api.records("child").size();
        click(remote, R.id.btnSubmit);
        waitUntil(remote::isFinishing);
        assertEquals("", api.records("child").get(sent).get("father_cnic").getAsString());
    }

    @Test
    public void changingDistrictOrTehsilClearsTheLaterChoicesAndPlainTextRepliesAreShown() throws IOException {
        ActivityRemoteChild remote = openRemoteChild();
        assertNewChoicesClearTheLaterOnes(remote);

        // For request code 103, a reply that is not JSON is shown as it stands and the screen
        // stays open.
        remote.onPostExecution("Service Unavailable", 103);
        assertEquals("Service Unavailable", dialogMessage());
        assertFalse(remote.isFinishing());
    }

    @Test
    public void offlineRemoteChildIsStoredAsAnUnsentChildRecord() throws IOException {
        ActivityRemoteChild remote = openRemoteChild();
        setNetwork(false);
        click(remote, R.id.btnSubmit);
        assertEquals(remote.getString(R.string.record_has_been_saved_on_device), dialogMessage());
        UnSentRecordsObject record = db().getUnSentRecords().get(0);
        // The first queued record gets id 1 and a URL ending in &type=child.
        assertEquals(1, record.getId());
        assertTrue(record.getUrl().endsWith("&type=child"));
        assertTrue(record.getData().contains("\"child_name\":\"Bilal\""));
        // Pressing OK on the saved-on-device alert closes the screen.
        clickDialogOk();
        assertTrue(remote.isFinishing());
    }
}
