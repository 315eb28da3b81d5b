/*
 * Shows the dashboard, whose two buttons open the workplace visit form and the remote child screen
 * by explicit intents; attaching listeners also calls the inherited getCellulerNetworkLoc and
 * getGPSLocation, and every resume refreshes the unsent-record count badge.
 */
package com.valletia.childlabor.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.valletia.childlabor.R;
import com.valletia.childlabor.base.ToolbarActivity;
import com.valletia.childlabor.model_entities.UnSentRecordsObject;

import java.util.ArrayList;

public class ActivityDashBoard extends ToolbarActivity implements View.OnClickListener {
    /**
     * Assigned in initializeControls; onClick compares the clicked view against these by
     * reference.
     */
    Button btnWorkPlace, btnRemote;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_dash_board;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        btnWorkPlace = (Button) findViewById(R.id.btnWorkPlace);
        btnRemote = (Button) findViewById(R.id.btnRemote);

    }

    @Override
    protected void attachListeners() {
        btnRemote.setOnClickListener(this);
        btnWorkPlace.setOnClickListener(this);

        getCellulerNetworkLoc();

        getGPSLocation();
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected int getToolbarTitle() {
        return R.string.child_labour_dashboard;
    }


    @Override
    public void onClick(View v) {
        // Identity comparison picks the target screen; a click from any other view does nothing.
        if (v == btnWorkPlace) {
            Intent i = new Intent(this, ActivityWorkPlaceVisitForm.class);
            startActivity(i);
        } else if (v == btnRemote) {

            Intent i = new Intent(this, ActivityRemoteChild.class);
            startActivity(i);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        showSync();

        // Queried on every resume, so returning from a form shows the current count.
        ArrayList<UnSentRecordsObject> unSentRecords = mDbManager.getUnSentRecords();

        // The count is shown only when records exist, and hidden again once they are all sent.
        if (unSentRecords.size() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(unSentRecords.size()));

        } else {
            // INVISIBLE keeps the badge's layout space, unlike GONE.
            tvCount.setVisibility(View.INVISIBLE);
        }


    }
}
