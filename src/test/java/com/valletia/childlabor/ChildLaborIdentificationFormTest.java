/*
 * Robolectric tests for the child identification screen. Each test builds the activity after
 * startApp and a location reading, then drives its widgets through the helpers inherited from
 * AppTest. The tests check which fields are enabled, which errors are set, whether submit finishes
 * the activity, and which names the district, tehsil and UC pickers offer. The enabled helper
 * turns a list of view ids into a boolean array, so a whole set of enabled states is compared in
 * one Arrays.equals call.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valletia.childlabor.activities.ChildLaborIdentificationForm;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChildLaborIdentificationFormTest extends AppTest {

    /**
     * The location is set before setup(), so the form is created with a location already present.
     * DashboardTest shows that a form created without one raises an alert and closes.
     */
    private ChildLaborIdentificationForm openChildForm() {
        startApp();
        locationFix(1700000000000L);
        return Robolectric.buildActivity(ChildLaborIdentificationForm.class).setup().get();
    }

    /**
     * Returns one flag per id, in the order of ids. For example, {etCNIC, etFatherCell} on a fresh
     * form gives {false, false}. An id that is not in the layout makes findViewById return null,
     * and isEnabled then throws NullPointerException.
     */
    private static boolean[] enabled(Activity child, int... ids) {
        boolean[] states = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            states[i] = child.findViewById(ids[i]).isEnabled();
        }
        return states;
    }

    @Test
    public void cnicChoicesEnableTheMatchingFields() {
        ChildLaborIdentificationForm child = openChildForm();
        int[] fields = {R.id.etCNIC, R.id.etFatherCell, R.id.etGuardianCNIC, R.id.etGuardianCell, R.id.etRelationWithChildren};
        // On a fresh form the father's CNIC and cell are disabled, and the guardian CNIC, guardian
        // cell and relation are enabled. The yes choice swaps this and the no choice swaps it
        // back.
        assertTrue(Arrays.equals(new boolean[]{false, false, true, true, true}, enabled(child, fields)));
        click(child, R.id.rbtCNICYes);
        assertTrue(Arrays.equals(new boolean[]{true, true, false, false, false}, enabled(child, fields)));
        click(child, R.id.rbtCNICNo);
        assertTrue(Arrays.equals(new boolean[]{false, false, true, true, true}, enabled(child, fields)));
        click(child, R.id.rbtCNICAvailableNo);
        // Marking the CNIC as not available disables all five fields and also the yes and no
        // buttons, so this check covers seven ids.
        assertTrue(Arrays.equals(new boolean[]{false, false, false, false, false, false, false},
                enabled(child, R.id.etCNIC, R.id.etFatherCell, R.id.etGuardianCNIC, R.id.etGuardianCell,
                        R.id.etRelationWithChildren, R.id.rbtCNICYes, R.id.rbtCNICNo)));
    }

    @Test
    public void guardianCnicMustHaveFifteenCharactersAndRelationIsRequiredWhileEnabled() throws IOException {
        ChildLaborIdentificationForm child = openChildForm();
        fillChild(child, "Ali");
        click(child, R.id.rbtCNICNo);
        type(child, R.id.etRelationWithChildren, "");
        // "35202-123456" is twelve characters, short of fifteen, so submit sets the CNIC error.
        // The empty relation gets its own error in the same pass.
        type(child, R.id.etGuardianCNIC, "35202-123456");
        click(child, R.id.btnSubmit);
        assertEquals(child.getString(R.string.please_enter_valid_cnic),
                ((EditText) child.findViewById(R.id.etGuardianCNIC)).getError().toString());
        assertEquals(child.getString(R.string.please_select_relation),
                ((EditText) child.findViewById(R.id.etRelationWithChildren)).getError().toString());
        assertFalse(child.isFinishing());

        // "35202-1234567-9" is fifteen characters and passes. The relation is a picker, so it is
        // filled by choosing index 1 rather than by typing.
        type(child, R.id.etGuardianCNIC, "35202-1234567-9");
        pick(child.findViewById(R.id.etRelationWithChildren), 1);
        click(child, R.id.btnSubmit);
        assertTrue(child.isFinishing());
    }

    @Test
    public void cnicNotAvailableNeedsNoCnic() throws IOException {
        ChildLaborIdentificationForm child = openChildForm();
        fillChild(child, "Ali");
        click(child, R.id.rbtCNICAvailableNo);
        // With the CNIC marked not available, an empty CNIC does not block submit.
        type(child, R.id.etCNIC, "");
        click(child, R.id.btnSubmit);
        assertTrue(child.isFinishing());
    }

    @Test
    public void districtChoiceListsItsTehsils() {
        ChildLaborIdentificationForm child = openChildForm();
        // Choosing index 1 picks Kasur, whose tehsils are Kasur and Chunian. Index 1 of those is
        // Chunian, which lists two UCs.
        assertEquals(Arrays.asList("Lahore", "Kasur", "Okara"), pickerTitles(child.findViewById(R.id.etChildDistrict)));
        pick(child.findViewById(R.id.etChildDistrict), 1);
        assertEquals(Arrays.asList("Kasur", "Chunian"), pickerTitles(child.findViewById(R.id.etChildTehsil)));
        pick(child.findViewById(R.id.etChildTehsil), 1);
        assertEquals(Arrays.asList("UC Chunian", "UC Changa Manga"), pickerTitles(child.findViewById(R.id.etChildUC)));
        assertNewChoicesClearTheLaterOnes(child);
    }
}
