/*
 * Tests the local database layer directly. Inserting a district, tehsil, UC or labour sector
 * returns a positive value the first time and 0 for a repeated id. Lookups filter tehsils by
 * district and UCs by tehsil. The unsent record queue keeps insertion order and deletes by id, and
 * an upgrade empties the tables. The key-value preference store replaces values per key and falls
 * back to defaults for absent keys.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.valletia.childlabor.database.LocalDatabaseHelper;
import com.valletia.childlabor.database.LocalDatabaseManager;
import com.valletia.childlabor.model_entities.DistrictObject;
import com.valletia.childlabor.model_entities.LaborSectorObject;
import com.valletia.childlabor.model_entities.TehsilObject;
import com.valletia.childlabor.model_entities.UCObject;

import org.junit.Test;

public class LocalDatabaseManagerTest extends AppTest {

    @Test
    public void lookupTablesSkipDuplicateIdsAndFilterByParent() {
        DistrictObject district = new DistrictObject();
        district.setId(7);
        district.setDistrict_name("Sialkot");
        assertTrue(db().insertDistrictData(district) > 0);
        assertEquals(0, db().insertDistrictData(district));

        TehsilObject tehsil = new TehsilObject();
        tehsil.setId(70);
        tehsil.setName("Daska");
        tehsil.setDistrict_id("7");
        // The UC string "701@UC Daska" is stored and returned unchanged by getTehsilDataById.
        tehsil.setUc("701@UC Daska");
        assertTrue(db().insertTehsilData(tehsil) > 0);
        assertEquals(0, db().insertTehsilData(tehsil));

        UCObject uc = new UCObject();
        uc.setId(701);
        uc.setName("UC Daska");
        // A UC takes int district and tehsil ids, while a tehsil takes its district id as the
        // string "7". getTehsilDataByDistrictId(7) must still match that tehsil.
        uc.setDistrict_id(7);
        uc.setTehsil_id(70);
        assertTrue(db().insertUCData(uc) > 0);
        assertEquals(0, db().insertUCData(uc));

        LaborSectorObject sector = new LaborSectorObject();
        sector.setId(3);
        sector.setName("Tanneries");
        assertTrue(db().insertLaborSectorData(sector) > 0);
        assertEquals(0, db().insertLaborSectorData(sector));

        assertEquals(1, db().getDistrictData().size());
        assertEquals("Daska", db().getTehsilDataByDistrictId(7).get(0).getName());
        // A district with no tehsils yields an empty list, not null.
        assertTrue(db().getTehsilDataByDistrictId(8).isEmpty());
        assertEquals("701@UC Daska", db().getTehsilDataById(70).get(0).getUc());
        // getUCData filters by tehsil id, here 70.
        assertEquals("UC Daska", db().getUCData(70).get(0).getName());
        assertEquals(1, db().getLabourData().size());
    }

    @Test
    public void unsentRecordsQueueInOrderAndDeleteById() {
        db().saveRecordsOffline("{\"a\":1}", 1, "http://127.0.0.1/a");
        db().saveRecordsOffline("{\"b\":2}", 2, "http://127.0.0.1/b");
        // getRowCount takes the table name.
        assertEquals(2, db().getRowCount("UnSentRecord"));
        // Deletion takes the id as a string. Removing "1" leaves row 2 at the head of the queue
        // with its own URL.
        db().deleteUnSentRec("1");
        assertEquals(1, db().getUnSentRecords().size());
        assertEquals(2, db().getUnSentRecords().get(0).getId());
        assertEquals("http://127.0.0.1/b", db().getUnSentRecords().get(0).getUrl());
    }

    @Test
    public void upgradeDropsTheStoredRecordsAndRecreatesTheTables() {
        db().saveRecordsOffline("{\"a\":1}", 1, "http://127.0.0.1/a");
        LocalDatabaseHelper helper = new LocalDatabaseHelper(context());
        SQLiteDatabase database = helper.getWritableDatabase();
        // onUpgrade is called by hand from version 1 to 2. The helper is closed before db() reads
        // again, and both tables read back empty.
        helper.onUpgrade(database, 1, 2);
        helper.close();
        assertTrue(db().getUnSentRecords().isEmpty());
        assertTrue(db().getDistrictData().isEmpty());
    }

    @Test
    public void preferencesAreSavedReplacedAndReadBack() {
        LocalDatabaseManager db = db();
        // An absent key reads as null from the one-argument form and as the given default from the
        // two-argument form.
        assertNull(db.getPreference("language"));
        assertEquals("en", db.getPreference("language", "en"));
        assertTrue(db.savePreference("language", "ar"));
        // A second save on the same key replaces the value, so only one row exists.
        assertTrue(db.savePreference("language", "ur"));
        assertEquals("ur", db.getPreference("language"));
        assertEquals(1, db.fetchAllPrefrencesList().size());

        db.savePreferenceFlag("synced", true);
        assertTrue(db.getPreferenceFlag("synced"));
        db.savePreferenceFlag("synced", false);
        assertFalse(db.getPreferenceFlag("synced"));
        // getPreferenceInt returns -1 for an absent key. Once "12" is stored, it parses to 12 and
        // the default 0 is not used.
        assertEquals(-1, db.getPreferenceInt("count"));
        db.insertOrUpdatePreference("count", "12");
        assertEquals(12, db.getPreferenceInt("count", 0));

        // After clearPreferences the key is gone again, so the read falls back to -1.
        db.clearPreferences("count");
        assertEquals(-1, db.getPreferenceInt("count"));
    }
}
