/*
 * Base screen that sets up a toolbar with a page title from the subclass, a badge counting records
 * stored locally as unsent, and sync and submit icons. Pressing submit posts each unsent record,
 * using its stored URL and JSON text, with the record's ID as the request code. A reply that
 * carries any text deletes the matching record and updates the badge. hideSync and showSync let
 * subclasses hide or show these controls.
 */
package com.valletia.childlabor.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.childlabor.R;
import com.valletia.childlabor.communication.NetworkUtil;
import com.valletia.childlabor.model_entities.UnSentRecordsObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToolbarActivity extends BaseActivity implements View.OnClickListener {

    protected Toolbar mToolbar;
    protected TextView tvPageTitle, tvCount;
    protected ImageView ivSync, ivSubmit;
    private static final String tag = ToolbarActivity.class.getSimpleName();
    /**
     * Cached copy of the unsent records. It is refreshed from the database on setup, on each
     * submit and after each reply, and showSync reads its size.
     */
    ArrayList<UnSentRecordsObject> unSentRecordsObjects = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.toolbar_layout;
    }

    protected abstract int getToolbarTitle();

    @Override
    protected void initializeControls() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The layout must contain a toolbar with id tool_bar; otherwise setup stops here.
        if (mToolbar == null) {
            throw new IllegalArgumentException("ToolbarActivity| toolbar " +
                    "with layout id tool_bar is missing from the layout");
        }
        setSupportActionBar(mToolbar);


        tvPageTitle = (TextView) mToolbar.findViewById(R.id.tvPageTitle);
        tvCount = (TextView) mToolbar.findViewById(R.id.tvCount);
        ivSync = (ImageView) mToolbar.findViewById(R.id.ivUpdate);
        ivSubmit = (ImageView) mToolbar.findViewById(R.id.ivSubmit);

        tvPageTitle.setText(getToolbarTitle());
        unSentRecordsObjects = mDbManager.getUnSentRecords();

        // The badge is hidden (INVISIBLE) rather than removed, so the toolbar layout keeps its
        // space.
        if (unSentRecordsObjects.size() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(unSentRecordsObjects.size()));
        } else {
            tvCount.setVisibility(View.INVISIBLE);
        }

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRecords();
            }

        });


    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    protected void updateRecords() {

        // Without a network nothing is sent and the records stay stored for a later submit.
        if (NetworkUtil.isNetworkAvailable(this)) {

            unSentRecordsObjects = mDbManager.getUnSentRecords();

            for (UnSentRecordsObject unSentRecordsObject : unSentRecordsObjects) {

                try {

                    JSONObject jsonObject = new JSONObject(unSentRecordsObject.getData());
                    // Each record's ID becomes its request code, which is how onPostExecution
                    // knows which record a reply belongs to. A record whose text is not valid JSON
                    // is skipped and stays stored.
                    callPostMethod(unSentRecordsObject.getUrl(), unSentRecordsObject.getId(),
                            jsonObject);

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    public void onPostExecution(String response, int requestCode) {

        // Any non-empty reply counts as delivered; its content is not checked.
        if (response != null && response.length() > 0) {

            // The for-each keeps an iterator over the list it started with, so the field can be
            // replaced inside the loop without affecting the iteration.
            for (UnSentRecordsObject unSentRecordObject : unSentRecordsObjects) {

                if (requestCode == unSentRecordObject.getId()) {
                    mDbManager.deleteUnSentRec(String.valueOf(unSentRecordObject.getId()));
                    unSentRecordsObjects = mDbManager.getUnSentRecords();

                    if (unSentRecordsObjects.size() > 0) {
                        tvCount.setText(String.valueOf(unSentRecordsObjects.size()));
                    } else {
                        // When the last record is gone the badge uses GONE here, while setup and
                        // showSync use INVISIBLE.
                        tvCount.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void hideSync() {
        tvCount.setVisibility(View.INVISIBLE);
        ivSync.setVisibility(View.INVISIBLE);
        ivSubmit.setVisibility(View.INVISIBLE);
    }

    public void showSync() {

        if (unSentRecordsObjects.size() > 0) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.INVISIBLE);
        }
        ivSync.setVisibility(View.VISIBLE);

        ivSubmit.setVisibility(View.VISIBLE);
    }
}
