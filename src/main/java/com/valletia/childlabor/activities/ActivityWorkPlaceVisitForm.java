/*
 * Collects one workplace visit. It takes the workplace details, a photo, and a tehsil, UC and
 * labor sector picked from lists read from the local database, plus the children found there, each
 * added through ChildLaborIdentificationForm and held in a static list. On submit the form is
 * checked and turned into a nested JSON body. That body is then either posted with the device IMEI
 * and work type in the query string or, with no network, stored in the local database under a new
 * unsent-data id. Picking a tehsil rebuilds the UC list. The typed child count turns the add-child
 * button on or off and sets how many child forms submit requires.
 */
package com.valletia.childlabor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valletia.childlabor.R;
import com.valletia.childlabor.adapters.NoOfChildrenAdapter;
import com.valletia.childlabor.base.ToolbarActivity;
import com.valletia.childlabor.communication.DoInBackground;
import com.valletia.childlabor.communication.NetworkUtil;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.fragments.SpinnerFragment;
import com.valletia.childlabor.interfaces.OnDialogButtonClickListener;
import com.valletia.childlabor.model_entities.ChildIDFormObject;
import com.valletia.childlabor.model_entities.LaborSectorObject;
import com.valletia.childlabor.model_entities.MessageBaseObject;
import com.valletia.childlabor.model_entities.MessageObject;
import com.valletia.childlabor.model_entities.SpinnerObject;
import com.valletia.childlabor.model_entities.TehsilObject;
import com.valletia.childlabor.model_entities.UCObject;
import com.valletia.childlabor.utils.Dialogs;
import com.valletia.childlabor.utils.UIHelper;
import com.valletia.childlabor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, radio changes, the child-count text, network results and
 * dialog buttons, so each callback below checks which view or request code fired.
 */
public class ActivityWorkPlaceVisitForm extends ToolbarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, NoOfChildrenAdapter.OnViewClickListener, TextWatcher, DoInBackground.OnPostExecutionListener, OnDialogButtonClickListener {
    /**
     * Yes/No answer to whether child labor was found; it shows or hides the child-count section
     * and sets strIdentified.
     */
    RadioGroup rgIdentified;
    LinearLayout llNoOfChildren;
    EditText etWorkPlaceName, etTehsilTown, etUCMC, etAddress, etWorkPropName, etMobileNo, etLaborSector;
    Button btnSubmit, btnAddChild;
    /**
     * Picker lists shown by SpinnerFragment; each holds id/title pairs built from database rows.
     */
    ArrayList<SpinnerObject> mArrayListTehsilTown = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListUCMC = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListLaborSector = new ArrayList<>();
    /**
     * Each holds the position of the chosen item in its picker list, not a database id;
     * createJsonObject turns the position back into an id, and -1 means nothing has been picked
     * yet.
     */
    int idTehsil = -1, idUCMC = -1, idLaborSector = -1;
    ImageView ivWorkPlace;
    /**
     * strImage holds the Base64 workplace photo and stays empty until a photo is taken;
     * strIdentified starts as "N", so an untouched radio group is sent as "no".
     */
    String strImage = "", strIdentified = "N";
    EditText etNumberOfChildren;
    NoOfChildrenAdapter mNoOfChildrenAdapter;
    /**
     * Static so the child list outlives this activity instance; it is reset in onBackPressed and
     * once the visit is sent or saved, so the next visit form starts empty.
     */
    public static ArrayList<ChildIDFormObject> childIDFormObjectArrayList = new ArrayList<>();
    /**
     * Number typed into the child-count field, kept by afterTextChanged; zero when the field is
     * empty.
     */
    public static int childCount;

    RecyclerView rvNoOfChildren;

    LinearLayout llName;
    EditText etVisitDate;

    /**
     * Set to an empty string here and not read anywhere in this class.
     */
    String strActivityType = "";
    TextView tvLaborSector;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_work_place_visit_form;
    }

    @Override
    protected void initializeControls() {
        // attachListeners uses the views bound here, so this must run before it.
        super.initializeControls();
        rgIdentified = (RadioGroup) findViewById(R.id.rgIdentified);
        llNoOfChildren = (LinearLayout) findViewById(R.id.llNoOfChildren);
        etWorkPlaceName = (EditText) findViewById(R.id.etWorkPlaceName);
        etTehsilTown = (EditText) findViewById(R.id.etTehsilTown);
        etUCMC = (EditText) findViewById(R.id.etUCMC);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etWorkPropName = (EditText) findViewById(R.id.etWorPropName);
        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        etLaborSector = (EditText) findViewById(R.id.etLaborSector);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ivWorkPlace = (ImageView)findViewById(R.id.ivWorkPlace);
        btnAddChild = (Button)findViewById(R.id.btnAddChild);
        etNumberOfChildren = (EditText)findViewById(R.id.etNumberOfChildren);
        rvNoOfChildren = (RecyclerView)findViewById(R.id.rvNoOfChildren);
        // The list of added children needs a layout manager before any adapter set in
        // onActivityResult can draw rows.
        rvNoOfChildren.setLayoutManager(new LinearLayoutManager(this));
        llName = (LinearLayout)findViewById(R.id.llName);
        etVisitDate = (EditText)findViewById(R.id.etVisitDate);
        tvLaborSector = (TextView)findViewById(R.id.tvLaborSector);
    }

    @Override
    protected void attachListeners() {
        rgIdentified.setOnCheckedChangeListener(this);
        btnSubmit.setOnClickListener(this);
        etTehsilTown.setOnClickListener(this);
        etUCMC.setOnClickListener(this);
        etLaborSector.setOnClickListener(this);
        ivWorkPlace.setOnClickListener(this);
        btnAddChild.setOnClickListener(this);
        // This activity watches the child-count field itself, while addTextChangedListener adds
        // separate watchers that clear errors on the name and address fields.
        etNumberOfChildren.addTextChangedListener(this);
        addTextChangedListener();
    }

    @Override
    protected void initializeData() {
        // The signed-in user is stored as JSON; its district limits which tehsils are loaded, and
        // district 0 is used when no user or district can be read.
        String strMessage = Utils.getUser(this);
        MessageBaseObject messageBaseObject = new Gson().fromJson(strMessage, MessageBaseObject.class);
        if (messageBaseObject != null && messageBaseObject.getUser() != null) {
            loadTehsilTownData(messageBaseObject.getUser().getDistrict_id());
        } else {
            loadTehsilTownData(0);
        }

        // The labor sector list does not depend on the user, so it is loaded regardless of the
        // district outcome.
        loadLaborSectorData();

        // With a location fix the visit date comes from it; otherwise both location lookups are
        // started, a warning is shown and the device clock supplies the date. That warning's OK
        // button closes the screen, because onDialogPositiveButtonClick ignores the request code.
        if (myLocation != null) {
            etVisitDate.setText(getDateFromLocation());
        } else {
            getCellulerNetworkLoc();
            getGPSLocation();
            Dialogs.showPositiveAlert(this, getResources().getString(R.string.location_not_found), getResources().getString(R.string.ok), this, 1);
            etVisitDate.setText(getSystemDate());
        }
        // Hides the toolbar's submit and sync icons, so the in-form Submit button is the only way
        // to send.
        ivSubmit.setVisibility(View.GONE);
        ivSync.setVisibility(View.GONE);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.work_place_identification_form;
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {
            if (isFormValidated()) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // Online path: the visit JSON is posted, and the outcome arrives in
                    // onPostExecution under POST_WORK_PLACE_CHILD_DATA.
                    callPostMethod(Globals.APIs.BASE_URL + "?" + Globals.APIs.ParamKeys.IMEI + "=" + DEVICE_IMEI + "&" + Globals.APIs.ParamKeys.TYPE + "=" + Globals.APIs.ParamValues.WORK, Globals.APIs.RequestCode.POST_WORK_PLACE_CHILD_DATA, createJsonObject());
                } else {
                    // Offline path: the last stored unsent id is increased by one, so each saved
                    // record gets a new id. For example, a stored value of 4 saves this record as
                    // 5 and writes 5 back.
                    int id = Utils.getUnsentDataId(this);
                    id = id + 1;
                    // The JSON body is stored with the same URL the online path posts to.
                    mDbManager.saveRecordsOffline(createJsonObject().toString(), id, Globals.APIs.BASE_URL + "?" + Globals.APIs.ParamKeys.IMEI + "=" + DEVICE_IMEI + "&" + Globals.APIs.ParamKeys.TYPE + "=" + Globals.APIs.ParamValues.WORK);
                    Utils.saveUnSentDataId(id, this);
                    // The child list is cleared once the record is saved; the confirmation's OK
                    // button then closes the screen.
                    childIDFormObjectArrayList = new ArrayList<>();
                    Dialogs.showPositiveAlert(this, getResources().getString(R.string.record_has_been_saved_on_device), getResources().getString(R.string.ok), this, 0);
                }
            }
        } else if (view == etTehsilTown) {
            populateDataForTehsilTown();
        } else if (view == etUCMC) {
            populateDataForUCMC();
        } else if (view == etLaborSector) {
            populateDataForLaborSector();
        } else if (view == ivWorkPlace) {
            takePictures();
        } else if (view == btnAddChild) {
            // The add-child form opens only when a positive child count has been typed. It uses
            // request code 1, the same code the photo case in onActivityResult handles.
            if (childCount > 0) {
                btnAddChild.setEnabled(true);
                Intent intent = new Intent(this, ChildLaborIdentificationForm.class);
                startActivityForResult(intent, 1);
            } else {
                btnAddChild.setEnabled(false);
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.rbtYes:
                llNoOfChildren.setVisibility(View.VISIBLE);
                strIdentified = "Y";
                break;
            case R.id.rbtNo:
                // INVISIBLE keeps the section's space in the layout while hiding the child-count
                // inputs.
                llNoOfChildren.setVisibility(View.INVISIBLE);
                strIdentified = "N";
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and child form results are told apart by the temp image file: if it has content,
        // this result is a photo. The file is deleted after encoding, so a later result from the
        // child form, which also uses code 1, reaches the second branch.
        if (resultCode == RESULT_OK && Globals.TEMP_IMG_PATH.length() > 0) {
            // The photo is decoded, turned upright, scaled to the app's image size and encoded as
            // Base64 for the JSON body; the bitmap shown on screen is the compressed one.
            Bitmap bm = BitmapFactory.decodeFile(Globals.TEMP_IMG_PATH.toString());
            bm = UIHelper.getInstance().rotateImageByfindingAngle(bm, Globals.TEMP_IMG_PATH);
            bm = UIHelper.getInstance().compressBitmap(getResources(), bm, Globals.IMAGE_WIDTH, Globals.IMAGE_HIGHT);
            strImage = UIHelper.getInstance().encodeTobase64(bm);
            Globals.TEMP_IMG_PATH.delete();
            switch (requestCode) {
                case 1:
                    ivWorkPlace.setImageBitmap(bm);
                    break;
            }
        } else if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            Log.d(Globals.TAG, data.toString() + " : data");
            // The child form returns its data as a parcelable ChildIDFormObject, which is appended
            // to the static list. A new adapter is built each time, so the list view always shows
            // every child added so far.
            ChildIDFormObject childIDFormObject = data.getParcelableExtra(Globals.Arguments.CHILD_INFO);
            childIDFormObjectArrayList.add(childIDFormObject);
            mNoOfChildrenAdapter = new NoOfChildrenAdapter(this, childIDFormObjectArrayList, this);
            rvNoOfChildren.setAdapter(mNoOfChildrenAdapter);
            llName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClick(View mView, int position) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the child-count field drives this. Any non-empty text is parsed as an int; empty
        // text sets the count to zero and disables adding children.
        if (etNumberOfChildren.getText().length() > 0) {
            childCount = Integer.parseInt(etNumberOfChildren.getText().toString());
            btnAddChild.setEnabled(true);
        } else {
            childCount = 0;
            btnAddChild.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The static child list is reset only after the screen is left, so children from an
        // abandoned visit do not carry into the next form.
        super.onBackPressed();
        childIDFormObjectArrayList = new ArrayList<>();
    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        switch (requestCode) {
            case Globals.APIs.RequestCode.POST_WORK_PLACE_CHILD_DATA:
                if (response != null && response.length() > 1) {
                    // A body starting with "<" is taken as markup, such as a server error page,
                    // and shown as text instead of parsed.
                    if (response.startsWith("<")) {
                        Dialogs.showDialog(response, getString(R.string.app_name), this, true,  false, getString(R.string.ok), "", false);
                    } else {
                        MessageObject messageObject = null;
                        try {
                            messageObject = new Gson().fromJson(response, MessageObject.class);
                        } catch (JsonSyntaxException e) {
                            // Plain text that is not JSON is shown as it stands, like markup.
                            Dialogs.showDialog(response, getString(R.string.app_name), this, true,  false, getString(R.string.ok), "", false);
                        }
                        if (messageObject != null) {
                            // The screen closes only on code 200, and the sent children are
                            // cleared; any other code shows the server's message and leaves the
                            // form open.
                            if (messageObject.getCode() == Globals.serverResponseCodes.RESULT_SUCCESS_CODE) {
                                childIDFormObjectArrayList = new ArrayList<>();
                                finish();
                            } else {
                                Dialogs.showDialog(messageObject.getMessage(), getString(R.string.app_name), this, true,  false, getString(R.string.ok), "", false);
                            }
                        }
                    }
                } else if (response == null || response.length() < 1) {
                    // An empty or null response is shown as a network error, and the form stays
                    // open for another try.
                    Dialogs.showDialog(getResources().getString(R.string.toast_network_error), getString(R.string.app_name), this, true,  false, getString(R.string.ok), "", false);
                }
                break;
        }
    }


    /*--------------- Helper Methods ---------------*/
    private boolean isFormValidated() {
        // Every check runs even after one fails, so all missing fields show their errors at once.
        // The dialog checks can open more than one dialog in a single pass.
        boolean isValid = true;
        if (TextUtils.isEmpty(etLaborSector.getText().toString())) {
            etLaborSector.setError(getResources().getString(R.string.please_select_labor_sector));
            isValid = false;
        }
        if (TextUtils.isEmpty(etWorkPlaceName.getText().toString())) {
            etWorkPlaceName.setError(getResources().getString(R.string.please_enter_work_place));
            isValid = false;
        }

        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            etAddress.setError(getResources().getString(R.string.please_enter_address));
            isValid = false;
        }

        if (TextUtils.isEmpty(etTehsilTown.getText().toString())) {
            etTehsilTown.setError(getResources().getString(R.string.please_select_tehsil_town));
            isValid = false;
        }

        if (TextUtils.isEmpty(etUCMC.getText().toString())) {
            etUCMC.setError(getResources().getString(R.string.please_select_uc_mc));
            isValid = false;
        }
        // Submit needs at least as many child forms as the typed count. For example, a count of 3
        // with 2 children added fails, while an empty count skips this check.
        if (etNumberOfChildren.getText().length() > 0 && childIDFormObjectArrayList.size() < Integer.parseInt(etNumberOfChildren.getText().toString())) {
            Dialogs.showDialog(getResources().getString(R.string.please_complete_child_form), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", false);
            isValid = false;
        }

        // The workplace photo is required; strImage stays empty until onActivityResult encodes
        // one.
        if (strImage != null && strImage.length() < 1) {
            Dialogs.showDialog(getResources().getString(R.string.please_select_image), getString(R.string.app_name), this, true,  false, getString(R.string.ok), "", false);
            isValid = false;
        }

        // Plain length check on the mobile number: an 11-character entry fails and a 12-character
        // one passes.
        if (etMobileNo.getText().length() < 12) {
            isValid = false;
            etMobileNo.setError(getResources().getString(R.string.please_enter_valid_mobile_no));
        }
        return isValid;
    }

    private void loadTehsilTownData(int districtId) {
        // Adds one picker entry per tehsil of the district, keeping the tehsil id and name; an
        // empty result leaves the picker list empty.
        ArrayList<TehsilObject> arrayListTehsilObject = mDbManager.getTehsilDataByDistrictId(districtId);
        if (arrayListTehsilObject.size() > 0) {
            for (TehsilObject item : arrayListTehsilObject) {
                SpinnerObject spinnerObject = new SpinnerObject();
                spinnerObject.setTitle(item.getName());
                spinnerObject.setID(item.getId());
                mArrayListTehsilTown.add(spinnerObject);
            }

        }
    }

    private void loadUCMCData(int tehsilId) {
        // Selecting a new tehsil resets the UC choice, text and list, so a UC from another tehsil
        // cannot stay selected.
        idUCMC = 0;
        etUCMC.setText("");
        mArrayListUCMC.clear();
        // Rows are matched on tehsilId again before their UC string is read, so only the chosen
        // tehsil's UCs are added. For example, a value "12@North,13@South" gives two entries with
        // ids 12 and 13.
        ArrayList<TehsilObject> arrayListTehsilObject = mDbManager.getTehsilDataById(tehsilId);
        if (arrayListTehsilObject.size() > 0) {
            for (TehsilObject item : arrayListTehsilObject) {
                if (tehsilId == item.getId()) {
                    if (item.getUc() != null && item.getUc().length() > 0) {
                        // UC entries are stored as "id@name" pairs separated by commas
                        String[] splitUC = item.getUc().split(",");
                        for (String strUC : splitUC) {
                            String[] splitUCByID = strUC.split("@");
                            UCObject ucObject = new UCObject();
                            ucObject.setId(Integer.parseInt(splitUCByID[0]));
                            ucObject.setName(splitUCByID[1]);

                            SpinnerObject spinnerObject1 = new SpinnerObject();
                            spinnerObject1.setID(ucObject.getId());
                            spinnerObject1.setTitle(ucObject.getName());
                            mArrayListUCMC.add(spinnerObject1);
                        }
                    }
                }
            }
        }
    }

    private void loadLaborSectorData() {
        // Every labor sector row from the database becomes a picker entry; there is no district
        // filter.
        ArrayList<LaborSectorObject> arrayListLaborSectorObject = mDbManager.getLabourData();
        for (LaborSectorObject item : arrayListLaborSectorObject) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setID(item.getId());
            spinnerObject.setTitle(item.getName());
            mArrayListLaborSector.add(spinnerObject);
        }
    }

    private void populateDataForTehsilTown() {
        SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string.select_tehsil_town), "", getString(R.string.ok),
                getString(R.string.cancel), true, mArrayListTehsilTown, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String Tag, SpinnerObject selectedData) {
                // These selection fields store the position of the chosen item in its list, and
                // createJsonObject sends the id of the item at that position.
                idTehsil = mArrayListTehsilTown.indexOf(selectedData);
                etTehsilTown.setText(selectedData.getTitle());
                etTehsilTown.setError(null);
                // The tehsil's database id, not its position, is passed on to build the UC list
                // for that tehsil.
                loadUCMCData(selectedData.getID());
            }

            @Override
            public void onMultipleClick(String Tag, ArrayList<SpinnerObject> selectedData) {

            }
        });
        // The stored position is passed back so the picker can mark the earlier choice when it
        // reopens.
        spinnerFragment.setSelectedItemPosition(idTehsil);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForUCMC() {
        SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string.select_uc_mc), "", getString(R.string.ok), getString(R.string.cancel), true, mArrayListUCMC, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String Tag, SpinnerObject selectedData) {

                // The UC position is valid only for the current mArrayListUCMC, which loadUCMCData
                // rebuilds on each tehsil change.
                idUCMC = mArrayListUCMC.indexOf(selectedData);
                etUCMC.setText(selectedData.getTitle());
                etUCMC.setError(null);
            }

            @Override
            public void onMultipleClick(String Tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        spinnerFragment.setSelectedItemPosition(idUCMC);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForLaborSector() {
        SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string.select_labor_sector), "", getString(R.string.ok),
                getString(R.string.cancel), true, mArrayListLaborSector, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String Tag, SpinnerObject selectedData) {

                // Stores the position; createJsonObject reads the sector id from
                // mArrayListLaborSector at this position.
                idLaborSector = mArrayListLaborSector.indexOf(selectedData);
                etLaborSector.setText(selectedData.getTitle());
                etLaborSector.setError(null);
            }

            @Override
            public void onMultipleClick(String Tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        spinnerFragment.setSelectedItemPosition(idLaborSector);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    public void takePictures() {
        // The image view's tag, parsed as an int, is the request code. onActivityResult shows the
        // photo in ivWorkPlace when that code is 1.
        int tag = Integer.parseInt(ivWorkPlace.getTag().toString());
        // The camera writes its picture to Globals.TEMP_IMG_PATH, which onActivityResult reads
        // back and then deletes.
        Intent cameraIntent = UIHelper.getInstance().getIntentToStoreFile(Globals.TEMP_IMG_PATH, this);
        startActivityForResult(cameraIntent, tag);

    }

    /**
     * Builds the body {"work_place": {...fields, "child": [...]}}. The picker fields are sent as
     * database ids looked up from the stored positions. This method is called both for posting and
     * for offline saving.
     */
    private JSONObject createJsonObject() {
        JSONObject mainJsonObject = new JSONObject();
        JSONObject mainSubObject = new JSONObject();
        JSONArray childObjectArray = new JSONArray();
        try {
            mainSubObject.put("labor_sector", mArrayListLaborSector.get(idLaborSector).getID());
            mainSubObject.put("work_place_name", etWorkPlaceName.getText().toString());
            mainSubObject.put("prop_name", etWorkPropName.getText().toString());
            mainSubObject.put("cell_no", etMobileNo.getText().toString());
            mainSubObject.put("tehsil_town", mArrayListTehsilTown.get(idTehsil).getID());
            mainSubObject.put("uc_mc", mArrayListUCMC.get(idUCMC).getID());
            mainSubObject.put("work_place_address", etAddress.getText().toString());
            mainSubObject.put("work_place_image", strImage);

            // Without a location fix, the coordinates are sent as empty strings so both keys are
            // always present.
            if (myLocation != null) {
                mainSubObject.put("workplace_lat", myLocation.getLatitude());
                mainSubObject.put("workplace_long", myLocation.getLongitude());
            } else {
                mainSubObject.put("workplace_lat", "");
                mainSubObject.put("workplace_long", "");
            }

            mainSubObject.put("date_of_visit", etVisitDate.getText().toString());

            mainSubObject.put("no_of_children", etNumberOfChildren.getText().toString());
            mainSubObject.put("child_labour_identified", strIdentified);

            // Each child added through the child form becomes one object in the "child" array;
            // with none added, an empty array is sent.
            if(childIDFormObjectArrayList.size() > 0) {
                for(ChildIDFormObject item: childIDFormObjectArrayList) {
                    JSONObject childJsonObject = new JSONObject();
                    childJsonObject.put("child_name", item.getChildName());
                    childJsonObject.put("gender", item.getGender());
                    childJsonObject.put("birth_cert", item.getBirthCert());
                    childJsonObject.put("date_of_id", item.getDateOfId());
                    childJsonObject.put("father_name", item.getFatherName());
                    childJsonObject.put("father_cnic", item.getFatherCNIC());
                    childJsonObject.put("guardian_cnic", item.getGuardianCNIC());
                    childJsonObject.put("child_image", item.getChildImage());
                    childJsonObject.put("guardian_cnic_image", item.getGuardianImage());
                    childJsonObject.put("child_age", item.getAge());
                    childJsonObject.put("relation_with_child", item.getRelationWithChild());

                    // org.json's put drops a key whose value is null, so missing phone numbers are
                    // sent as "" to keep the keys in the body.
                    if(item.getFatherCell() != null) {
                        childJsonObject.put("father_cell", item.getFatherCell());
                    } else {
                        childJsonObject.put("father_cell", "");
                    }
                    if(item.getGuardianCell() != null) {
                        childJsonObject.put("guardian_cell", item.getGuardianCell());
                    } else {
                        childJsonObject.put("guardian_cell", "");
                    }

                    childJsonObject.put("child_district", item.getChildDistrict());
                    childJsonObject.put("child_tehsil", item.getChildTehsil());
                    childJsonObject.put("child_uc", item.getChildUC());
                    childJsonObject.put("address", item.getChildAddress());
                    childJsonObject.put("ref_to", item.getRefTo());
                    childJsonObject.put("child_lat", item.getChildLat());
                    childJsonObject.put("child_long", item.getChildLong());
                    childJsonObject.put("father_cnic_status", item.getFatherCNICStatus());
                    childObjectArray.put(childJsonObject);
                }
            }
            mainSubObject.put("child",childObjectArray);
            mainJsonObject.put("work_place", mainSubObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainJsonObject;
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        // Used by both the location warning and the offline-save confirmation; either OK closes
        // the form.
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the sync control whenever the form comes back to the front.
        hideSync();
    }

    private void addTextChangedListener() {
        etWorkPlaceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher clears the field's validation error once text is entered, so an
                // error from a failed submit goes away without submitting again.
                if (etWorkPlaceName.getText().length() > 0) {
                    etWorkPlaceName.setError(null);
                }
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etAddress.getText().length() > 0) {
                    etAddress.setError(null);
                }
            }
        });

    }
}
