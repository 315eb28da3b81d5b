/*
 * Collects a child labour identification record on one form, checks it, and then either posts it
 * as JSON or saves it on the device when there is no network. initializeData fills the district,
 * referral and relation lists. Picking a district loads that district's tehsils from the local
 * database, and picking a tehsil parses that tehsil's UC list, so the three pickers depend on
 * being used in that order. Radio groups switch which of the father or guardian CNIC and cell
 * fields are enabled, and isFormValidate reads that same state. Camera results are kept as Base64
 * strings, createJsonObject builds the request body from the fields and stored list positions, and
 * the server reply arrives in onPostExecution with the matching request code.
 */
package com.valletia.childlabor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valletia.childlabor.R;
import com.valletia.childlabor.base.ToolbarActivity;
import com.valletia.childlabor.communication.DoInBackground;
import com.valletia.childlabor.communication.NetworkUtil;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.fragments.SpinnerFragment;
import com.valletia.childlabor.interfaces.OnDialogButtonClickListener;
import com.valletia.childlabor.model_entities.DistrictObject;
import com.valletia.childlabor.model_entities.MessageObject;
import com.valletia.childlabor.model_entities.SpinnerObject;
import com.valletia.childlabor.model_entities.TehsilObject;
import com.valletia.childlabor.model_entities.UCObject;
import com.valletia.childlabor.utils.Dialogs;
import com.valletia.childlabor.utils.UIHelper;
import com.valletia.childlabor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener object serves the whole form: clicks on the button, images and picker fields,
 * changes in the radio groups, finished network requests and dialog buttons all come back to this
 * activity.
 */
public class ActivityRemoteChild extends ToolbarActivity implements View.OnClickListener, RadioGroup
        .OnCheckedChangeListener, DoInBackground.OnPostExecutionListener, OnDialogButtonClickListener {
    /**
     * Picker fields such as district, tehsil, UC, referral and relation open a selection dialog on
     * click instead of taking typed text, and each one shows the chosen item's title.
     */
    EditText etChildName, etFatherName, etRelationWithChild, etDateOfIdentification, etAge, etFatherCNIC,
            etGuardianCNIC, etFatherCellNo, etAddress, etChildDistrict, etChildTehsil, etChildUC,
            etRefTo, etGuardianCell;
    Button btnSubmit;
    RadioGroup rgGender, rgBirthCert, rgFatherCNIC,rgCNIC;
    RadioButton cnicYes,cnicNo;
    /**
     * Radio-backed values start at these defaults and change only when onCheckedChanged sees a
     * matching button. An empty strChildImage means no child photo yet, which isFormValidate
     * rejects; the guardian image may stay empty.
     */
    String strGender = "M", strBirthCert = "N", strFatherCNIC = "N", strChildImage = "", strGuardianImage = "";
    ImageView ivChildLabour, ivGuardianImage;
    /**
     * Each list is the data source of one picker dialog. The tehsil and UC lists are refilled
     * whenever the parent district or tehsil changes, while the others are filled once in
     * initializeData.
     */
    ArrayList<SpinnerObject> mArrayListTehsilTown = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListUCMC = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListDistrict = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListRefTo = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayRelation = new ArrayList<>();
    /**
     * These hold list positions within the matching spinner list, not the item IDs. They preselect
     * the dialog, and createJsonObject sends the IDs of the items at these positions.
     */
    int idTehsil = 0, idDistrict = 0, idUC = 0, idRefTo = 0, idRelation = 0;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_child_labor_identification_form;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        etChildName = (EditText) findViewById(R.id.etChildName);
        etFatherName = (EditText) findViewById(R.id.etFatherName);
        etDateOfIdentification = (EditText) findViewById(R.id.etDateOfIdentification);
        etAge = (EditText) findViewById(R.id.etAge);
        etFatherCNIC = (EditText) findViewById(R.id.etCNIC);
        etGuardianCNIC = (EditText) findViewById(R.id.etGuardianCNIC);
        etFatherCellNo = (EditText) findViewById(R.id.etFatherCell);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etRelationWithChild = (EditText) findViewById(R.id.etRelationWithChildren);
        etGuardianCell = (EditText) findViewById(R.id.etGuardianCell);
        etChildDistrict = (EditText) findViewById(R.id.etChildDistrict);
        etChildTehsil = (EditText) findViewById(R.id.etChildTehsil);
        etChildUC = (EditText) findViewById(R.id.etChildUC);
        etRefTo = (EditText) findViewById(R.id.etReferTo);
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        rgFatherCNIC = (RadioGroup) findViewById(R.id.rgFatherCNIC);
        rgBirthCert = (RadioGroup) findViewById(R.id.rgBirthCert);
        ivChildLabour = (ImageView) findViewById(R.id.ivChildLabor);
        ivGuardianImage = (ImageView) findViewById(R.id.ivGuardianImage);
        rgCNIC = (RadioGroup) findViewById(R.id.rgCNIC);
        cnicYes = (RadioButton)findViewById(R.id.rbtCNICYes);
        cnicNo=(RadioButton)findViewById(R.id.rbtCNICNo);
    }

    @Override
    protected void attachListeners() {
        btnSubmit.setOnClickListener(this);
        rgGender.setOnCheckedChangeListener(this);
        rgBirthCert.setOnCheckedChangeListener(this);
        rgFatherCNIC.setOnCheckedChangeListener(this);
        ivChildLabour.setOnClickListener(this);
        ivGuardianImage.setOnClickListener(this);
        etRefTo.setOnClickListener(this);
        etChildDistrict.setOnClickListener(this);
        etChildTehsil.setOnClickListener(this);
        etChildUC.setOnClickListener(this);
        etRelationWithChild.setOnClickListener(this);
        rgCNIC.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initializeData() {
        // The lists are filled before any picker can be opened, so the district, referral and
        // relation dialogs never start empty unless the database has no districts.
        loadDistrictData();
        loadRefToData();
        loadRelationWith();
        // With a known location the identification date comes from that fix. Otherwise the device
        // date is used, cellular and GPS lookups are started, and the user is told that no
        // location was found.
        if (myLocation != null) {
            etDateOfIdentification.setText(getDateFromLocation());
        } else {
            etDateOfIdentification.setText(getSystemDate());
            getCellulerNetworkLoc();
            getGPSLocation();
            Dialogs.showDialog(getResources().getString(R.string.location_not_found), getString(R.string.app_name),
                    this, true, false, getString(R.string.ok), "", false);
        }
        // Starting state enables only the guardian CNIC and cell fields, matching strFatherCNIC's
        // starting "N". onCheckedChanged changes this once a CNIC option is picked.
        etFatherCNIC.setEnabled(false);
        etGuardianCNIC.setEnabled(true);
        etFatherCellNo.setEnabled(false);
        etGuardianCell.setEnabled(true);
        // Hides ivSync and ivSubmit from the base screen, so btnSubmit is the only way to send
        // this form.
        ivSync.setVisibility(View.GONE);
        ivSubmit.setVisibility(View.GONE);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.child_labor_identification_form;
    }

    @Override
    public void onClick(View view) {
        // Submitting only proceeds when every check in isFormValidate passes. The request URL
        // carries the device IMEI and the child record type as query parameters, and the same URL
        // is stored with offline records so they can be sent later.
        if (view == btnSubmit) {
            if (isFormValidate()) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    callPostMethod(Globals.APIs.BASE_URL + "?"
                            + Globals.APIs.ParamKeys.IMEI + "=" + DEVICE_IMEI + "&"
                            + Globals.APIs.ParamKeys.TYPE + "=" + Globals.APIs.ParamValues.CHILD,
                            Globals.APIs.RequestCode.REMOTE_CHILD_REQUET_CODE, createJsonObject());
                } else {
                    // The stored counter is read, incremented, used as the new record's id and
                    // then written back. For example, a stored 4 saves this record as 5 and leaves
                    // 5 for the next offline save to build on.
                    int id = Utils.getUnsentDataId(this);
                    id = id + 1;
                    mDbManager.saveRecordsOffline(createJsonObject().toString(), id,
                            Globals.APIs.BASE_URL + "?"
                                    + Globals.APIs.ParamKeys.IMEI + "=" + DEVICE_IMEI + "&"
                                    + Globals.APIs.ParamKeys.TYPE + "=" + Globals.APIs.ParamValues.CHILD);
                    Utils.saveUnSentDataId(id, this);
                    // This activity is passed as the alert's listener, so pressing OK reaches
                    // onDialogPositiveButtonClick and closes the form after the offline save.
                    Dialogs.showPositiveAlert(this, getResources().getString(R.string
                                    .record_has_been_saved_on_device), getResources().getString(R.string.ok),
                            this, 0);
                }
            }

        } else if (view == ivChildLabour) {
            // The image view's tag is parsed as an int and used as the camera request code.
            // onActivityResult treats 1 as the child photo and 2 as the guardian photo, so the
            // tags have to parse to those numbers, and a tag that is not an integer throws.
            takePictures(Integer.parseInt(ivChildLabour.getTag().toString()));
        } else if (view == ivGuardianImage) {
            takePictures(Integer.parseInt(ivGuardianImage.getTag().toString()));
        } else if (view == etChildDistrict) {
            populateDataForDistrictTown();
        } else if (view == etChildTehsil) {
            populateDataForTehsilTown();
        } else if (view == etChildUC) {
            populateDataForUC();
        } else if (view == etRefTo) {
            populateDataForRefTo();
        }
        else if (view == etRelationWithChild) {
            populateDataForRelation();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

        if (checkedId == R.id.rbtYes) {
            strBirthCert = "Y";
        } else if (checkedId == R.id.rbtNo) {
            strBirthCert = "N";
        }
        if (checkedId == R.id.rbtBoy) {
            strGender = "M";
        } else if (checkedId == R.id.rbtGirl) {
            strGender = "F";
        }
        // Father CNIC present enables the father CNIC and cell fields and locks the guardian
        // fields and the relation picker. Choosing No reverses this and makes the relation field
        // required again in isFormValidate.
        if (checkedId == R.id.rbtCNICYes) {
            strFatherCNIC = "Y";
            etFatherCNIC.setEnabled(true);
            etGuardianCNIC.setEnabled(false);
            etFatherCellNo.setEnabled(true);
            etGuardianCell.setEnabled(false);
            etRelationWithChild.setEnabled(false);
        } else if (checkedId == R.id.rbtCNICNo) {
            strFatherCNIC = "N";
            etGuardianCNIC.setEnabled(true);
            etFatherCNIC.setEnabled(false);
            etFatherCellNo.setEnabled(false);
            etGuardianCell.setEnabled(true);
            etRelationWithChild.setEnabled(true);
        }
        // CNIC not available locks the father/guardian choice and every CNIC, cell and relation
        // field. strFatherCNIC keeps its last value, but validation skips the CNIC rules.
        if(checkedId == R.id.rbtCNICAvailableYes)
        {
            // CNIC available re-enables the father/guardian radio buttons and sets the same field
            // state as rbtCNICYes.
            cnicYes.setEnabled(true);
            cnicNo.setEnabled(true);
            rgFatherCNIC.setEnabled(true);
            etFatherCNIC.setEnabled(true);
            etGuardianCNIC.setEnabled(false);
            etFatherCellNo.setEnabled(true);
            etGuardianCell.setEnabled(false);
            etRelationWithChild.setEnabled(false);
        }
        else if(checkedId == R.id.rbtCNICAvailableNo)
        {
            cnicYes.setEnabled(false);
            cnicNo.setEnabled(false);
            rgFatherCNIC.setEnabled(false);
            etGuardianCNIC.setEnabled(false);
            etFatherCNIC.setEnabled(false);
            etFatherCellNo.setEnabled(false);
            etGuardianCell.setEnabled(false);
            etRelationWithChild.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with a non-empty temp file is handled. The image is decoded,
        // rotated by its stored angle and scaled to the configured size, and the temp file is
        // deleted before either slot is filled.
        if (resultCode == RESULT_OK && Globals.TEMP_IMG_PATH.length() > 0) {
            Bitmap bm = UIHelper.getInstance().rotateImageByfindingAngle(BitmapFactory.decodeFile(Globals
                    .TEMP_IMG_PATH.toString()), Globals.TEMP_IMG_PATH);
            bm = UIHelper.getInstance().compressBitmap(this.getResources(), bm, Globals.IMAGE_WIDTH, Globals.IMAGE_HIGHT);
            Globals.TEMP_IMG_PATH.delete();
            if (requestCode == 1) {
                // The Base64 string is what createJsonObject sends, and the preview only shows the
                // user the captured photo.
                strChildImage = UIHelper.getInstance().encodeTobase64(bm);
                ivChildLabour.setImageBitmap(bm);
            } else if (requestCode == 2) {
                strGuardianImage = UIHelper.getInstance().encodeTobase64(bm);
                ivGuardianImage.setImageBitmap(bm);
            }
        }
    }

    @Override
    public void onPostExecution(String response, int requestCode) {
        // Replies for other request codes are ignored. A reply that starts with "<" is treated as
        // markup and shown as it stands instead of being parsed.
        if (requestCode == Globals.APIs.RequestCode.REMOTE_CHILD_REQUET_CODE) {
            if (response != null && response.length() > 1) {
                if (response.startsWith("<")) {
                    Dialogs.showDialog(response, getString(R.string.app_name), this, true, false, getString(R
                            .string.ok), "", false);
                } else {
                    MessageObject messageObject = null;
                    try {
                        messageObject = new Gson().fromJson(response, MessageObject.class);
                    } catch (JsonSyntaxException e) {
                        // Plain text that is not JSON is shown as it stands, like markup.
                        Dialogs.showDialog(response, getString(R.string.app_name), this, true, false, getString(R
                                .string.ok), "", false);
                    }
                    // Only code 200 closes the form. Any other code shows the server's message and
                    // leaves the form open, so the user can retry.
                    if (messageObject != null && messageObject.getCode() == Globals.serverResponseCodes.RESULT_SUCCESS_CODE) {
                        finish();
                    } else if (messageObject != null) {
                        Dialogs.showDialog(messageObject.getMessage(), getString(R.string.app_name), this, true, false,
                                getString(R.string.ok), "", false);
                    }
                }
            } else if (response != null && response.length() < 1) {
                // An empty reply shows the network error message and keeps the form open, with
                // nothing saved offline.
                Dialogs.showDialog(getResources().getString(R.string.toast_network_error), getString(R.string
                                .app_name),
                        this, true, false, getString(R.string.ok), "", false);
            }
        }
    }

    /**
     * Every check runs even after a failure, so each bad field gets its own error marker in a
     * single pass. value turns true on any failure, and the method returns its negation, so true
     * means the form may be sent.
     */
    private boolean isFormValidate() {
        boolean value = false;
        if (TextUtils.isEmpty(etChildName.getText().toString())) {
            etChildName.setError(getResources().getString(R.string.please_enter_child_name));
            value = true;
        }
        // The relation is required only while its field is enabled, as father CNIC present locks it.
        if (etRelationWithChild.isEnabled() && TextUtils.isEmpty(etRelationWithChild.getText().toString())) {
            etRelationWithChild.setError(getResources().getString(R.string.please_select_relation));
            value = true;
        }
        if (TextUtils.isEmpty(etFatherName.getText().toString())) {
            etFatherName.setError(getResources().getString(R.string.please_enter_father_name));
            value = true;
        }
        // Only one of father or guardian CNIC is required, based on the CNIC radio choice, and none
        // when CNIC is marked not available.
        boolean cnicAvailable = rgCNIC.getCheckedRadioButtonId() != R.id.rbtCNICAvailableNo;
        if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("Y")) {

            // The rule here catches a nearly empty CNIC, and the length rule further down then
            // applies to the same field. Because setError replaces the earlier message, an empty
            // father CNIC ends up showing the valid-CNIC message.
            if (etFatherCNIC.getText().length() < 2) {
                etFatherCNIC.setError(getResources().getString(R.string.please_enter_father_cnic));
                value = true;
            }
        } else if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("N")) {

            if(etGuardianCNIC.getText().length() < 2) {
                etGuardianCNIC.setError(getResources().getString(R.string.please_enter_guardian_cnic));
                value = true;
            }
        }
        if (TextUtils.isEmpty(etChildDistrict.getText().toString())) {
            etChildDistrict.setError(getResources().getString(R.string.please_select_child_district));
            value = true;
        }
        if (TextUtils.isEmpty(etChildTehsil.getText().toString())) {
            etChildTehsil.setError(getResources().getString(R.string.please_Select_tehsil));
            value = true;
        }
        if (TextUtils.isEmpty(etChildUC.getText().toString())) {
            etChildUC.setError(getResources().getString(R.string.please_select_uc));
            value = true;
        }
        // A missing child photo is reported in a dialog rather than on a field, since there is no
        // text field to mark.
        if (strChildImage != null && strChildImage.length() < 1) {
            Dialogs.showDialog(getResources().getString(R.string.please_select_image),
                    getString(R.string.app_name),
                    this, true, false, getString(R.string.ok), "", false);
            value = true;
        }
        if (TextUtils.isEmpty(etRefTo.getText().toString())) {
            etRefTo.setError(getResources().getString(R.string.please_select_ref_to));
            value = true;
        }
        if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("Y")) {

            // A CNIC needs at least 15 characters. For example, a 13-digit entry with no
            // separators passes the check above but fails this one.
            if (etFatherCNIC.getText().length() < 15) {
                value = true;
                etFatherCNIC.setError(getResources().getString(R.string.please_enter_valid_cnic));
            }

        } else if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("N")) {
            if (etGuardianCNIC.getText().length() < 15) {
                value = true;
                etGuardianCNIC.setError(getResources().getString(R.string.please_enter_valid_cnic));
            }
        }
        return !value;
    }

    public void takePictures(int tag) {
        // The camera is asked to write into the shared temp file, and onActivityResult reads that
        // same file back. The tag passed in becomes the request code that chooses which image slot
        // the result fills.
        Intent cameraIntent = UIHelper.getInstance().getIntentToStoreFile(Globals.TEMP_IMG_PATH, this);
        startActivityForResult(cameraIntent, tag);
    }

    /**
     * The values are read from the views when this is called, so the online and offline paths both
     * send what the form shows at submit time. If a put fails, the exception is printed and the
     * partly filled object is still returned.
     */
    private JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("child_name", etChildName.getText().toString());
            jsonObject.put("gender", strGender);
            jsonObject.put("birth_cert", strBirthCert);
            jsonObject.put("date_of_id", etDateOfIdentification.getText().toString());
            jsonObject.put("father_name", etFatherName.getText().toString());
            jsonObject.put("father_cnic", etFatherCNIC.getText().toString());
            jsonObject.put("guardian_cnic", etGuardianCNIC.getText().toString());
            jsonObject.put("child_image", strChildImage);
            jsonObject.put("guardian_cnic_image", strGuardianImage);

            jsonObject.put("child_age", etAge.getText().toString());
            // Relation and referral positions equal their IDs; district, tehsil and UC positions
            // are looked up in their lists for the SpinnerObject IDs.
            jsonObject.put("relation_with_child", Integer.toString(idRelation));
            jsonObject.put("father_cell", etFatherCellNo.getText().toString());
            jsonObject.put("guardian_cell", etGuardianCell.getText().toString());
            // The stored positions index into the current lists. For example, idDistrict 2 sends
            // the database ID of the third district in mArrayListDistrict, whatever that ID is.
            jsonObject.put("child_district", Integer.toString(mArrayListDistrict.get(idDistrict).getID()));
            jsonObject.put("child_tehsil", Integer.toString(mArrayListTehsilTown.get(idTehsil).getID()));
            jsonObject.put("child_uc", Integer.toString(mArrayListUCMC.get(idUC).getID()));
            jsonObject.put("address", etAddress.getText().toString());
            jsonObject.put("ref_to", Integer.toString(idRefTo));
            // Coordinates are sent as numbers when a fix exists and as empty strings otherwise, so
            // the keys are always present.
            if (myLocation != null) {
                jsonObject.put("child_lat", myLocation.getLatitude());
                jsonObject.put("child_long", myLocation.getLongitude());
            } else {
                jsonObject.put("child_lat", "");
                jsonObject.put("child_long", "");
            }
            // Sent as it stands, even when the CNIC-not-available option has locked the CNIC
            // fields.
            jsonObject.put("father_cnic_status", strFatherCNIC);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Called with the picked district's database ID. The tehsil list is rebuilt from the database
     * rows for that district, and an empty result leaves the tehsil picker with nothing to show.
     */
    private void loadTehsilTownData(int districtId) {
        mArrayListTehsilTown.clear();
        // The tehsil and UC picked for the old district are cleared, so they must be picked again.
        etChildTehsil.setText("");
        etChildUC.setText("");
        ArrayList<TehsilObject> tehsilObjects = mDbManager.getTehsilDataByDistrictId(districtId);

        if (tehsilObjects.size() > 0) {
            for (TehsilObject tehsilObject : tehsilObjects) {
                SpinnerObject spinnerObject = new SpinnerObject();
                spinnerObject.setID(tehsilObject.getId());
                spinnerObject.setTitle(tehsilObject.getName());
                mArrayListTehsilTown.add(spinnerObject);
            }
        }
    }

    private void loadDistrictData() {
        // Each database district becomes a picker item that keeps its database ID and its name as
        // the title, in the order the query returns them.
        ArrayList<DistrictObject> districtObjectArrayList = mDbManager.getDistrictData();

        if (districtObjectArrayList.size() > 0) {
            for (DistrictObject districtObject : districtObjectArrayList) {
                SpinnerObject spinnerObject = new SpinnerObject();
                spinnerObject.setID(districtObject.getId());
                spinnerObject.setTitle(districtObject.getDistrict_name());
                mArrayListDistrict.add(spinnerObject);
            }
        }
    }

    private void loadRefToData() {
        // The three referral options are fixed, and their IDs 0 to 2 match their list positions.
        // That match is what lets createJsonObject send idRefTo directly.
        SpinnerObject spinnerObject = new SpinnerObject();
        spinnerObject.setID(0);
        spinnerObject.setTitle("SED");
        mArrayListRefTo.add(spinnerObject);
        spinnerObject = new SpinnerObject();
        spinnerObject.setID(1);
        spinnerObject.setTitle("PEF");
        mArrayListRefTo.add(spinnerObject);
        spinnerObject = new SpinnerObject();
        spinnerObject.setID(2);
        spinnerObject.setTitle("GOVT");
        mArrayListRefTo.add(spinnerObject);
    }

    /**
     * Called with the picked tehsil's database ID, and it rebuilds the UC picker from that
     * tehsil's stored UC string.
     */
    private void loadUCMCData(int tehsilId) {
        // UC selection is reset whenever the tehsil changes, so a UC from the old tehsil is neither
        // preselected nor left in the field.
        idUC = 0;
        etChildUC.setText("");
        mArrayListUCMC.clear();
        ArrayList<TehsilObject> tehsilArrayList = mDbManager.getTehsilDataById(tehsilId);

        if (tehsilArrayList.size() > 0) {
            for (TehsilObject tehsilObject : tehsilArrayList) {

                // Only rows whose ID equals the requested tehsil contribute UCs, and a null or
                // empty UC string adds nothing.
                if (tehsilId == tehsilObject.getId()) {
                    if (tehsilObject.getUc() != null && tehsilObject.getUc().length() > 0) {
                        // UC entries are stored as "id@name" pairs separated by commas
                        String[] uc = tehsilObject.getUc().split(",");
                        for (String s : uc) {
                            // For example, "12@North,13@South" gives two picker items, with IDs 12
                            // and 13 and titles North and South. A part without a number before
                            // the @ throws when it is parsed.
                            String[] split_UC_ByID = s.split("@");
                            UCObject ucObject = new UCObject();
                            ucObject.setId(Integer.parseInt(split_UC_ByID[0]));
                            ucObject.setName(split_UC_ByID[1]);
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

    private void loadRelationWith() {
        // The two relation options are fixed at IDs 0 and 1, matching their positions, so
        // createJsonObject can send idRelation as the ID.
        SpinnerObject spinnerObject = new SpinnerObject();
        spinnerObject.setID(0);
        spinnerObject.setTitle("Uncle");
        mArrayRelation.add(spinnerObject);
        spinnerObject = new SpinnerObject();
        spinnerObject.setID(1);
        spinnerObject.setTitle("Anti");
        mArrayRelation.add(spinnerObject);
    }

    private void populateDataForTehsilTown() {

        // Shows the tehsils of the current district in a single-choice dialog. Before any district
        // has been picked the list is empty.
        final SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string
                .select_tehsil_town), "",
                getString(R.string.ok), getString(R.string.cancel), true, mArrayListTehsilTown, new SpinnerFragment
                .onSpinnerClick() {
            @Override
            public void onSingleClick(String tag, SpinnerObject selectedData) {
                // The position is kept for preselection; createJsonObject looks up the DB ID.
                idTehsil = mArrayListTehsilTown.indexOf(selectedData);
                etChildTehsil.setText(selectedData.getTitle());
                etChildTehsil.setError(null);
                // Picking a tehsil cascades into the UC list and clears any UC chosen earlier.
                loadUCMCData(selectedData.getID());
            }

            @Override
            public void onMultipleClick(String tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        spinnerFragment.setSelectedItemPosition(idTehsil);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForDistrictTown() {

        // Single-choice dialog over all districts. Choosing one stores its position, clears the
        // field's error and starts the tehsil reload.
        final SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string
                .please_select_child_district), "",
                getString(R.string.ok), getString(R.string.cancel), true, mArrayListDistrict, new SpinnerFragment
                .onSpinnerClick() {
            @Override
            public void onSingleClick(String tag, SpinnerObject selectedData) {
                idDistrict = mArrayListDistrict.indexOf(selectedData);
                etChildDistrict.setText(selectedData.getTitle());
                etChildDistrict.setError(null);
                // The cascade passes the database ID, not the position, because the tehsil query
                // is keyed by district ID.
                loadTehsilTownData(selectedData.getID());
            }

            @Override
            public void onMultipleClick(String tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        // The dialog opens on the last chosen position, which starts at 0 before any pick has been
        // made.
        spinnerFragment.setSelectedItemPosition(idDistrict);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForUC() {

        // Lists only the UCs of the currently picked tehsil, so it is empty until a tehsil has
        // been chosen.
        final SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string
                .please_select_uc), "",
                getString(R.string.ok), getString(R.string.cancel), true, mArrayListUCMC, new SpinnerFragment
                .onSpinnerClick() {
            @Override
            public void onSingleClick(String tag, SpinnerObject selectedData) {
                // The position is looked up by the instance the dialog passed back, and
                // createJsonObject turns it into the UC's database ID at submit time.
                idUC = mArrayListUCMC.indexOf(selectedData);
                etChildUC.setText(selectedData.getTitle());
                etChildUC.setError(null);
            }

            @Override
            public void onMultipleClick(String tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        spinnerFragment.setSelectedItemPosition(idUC);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForRefTo() {

        // Offers the three fixed referral targets. The stored position doubles as the value sent
        // under ref_to.
        final SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string
                .please_select_ref_to), "",
                getString(R.string.ok), getString(R.string.cancel), true, mArrayListRefTo, new SpinnerFragment
                .onSpinnerClick() {
            @Override
            public void onSingleClick(String tag, SpinnerObject selectedData) {
                idRefTo = mArrayListRefTo.indexOf(selectedData);
                etRefTo.setText(selectedData.getTitle());
                etRefTo.setError(null);
            }

            @Override
            public void onMultipleClick(String tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        spinnerFragment.setSelectedItemPosition(idRefTo);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForRelation() {

        // Opens the relation picker. onCheckedChanged may have disabled etRelationWithChild, and
        // the field is only checked in isFormValidate while it is enabled.
        final SpinnerFragment spinnerFragment = new SpinnerFragment(this, getString(R.string
                .select_relationship), "",
                getString(R.string.ok), getString(R.string.cancel), true, mArrayRelation, new SpinnerFragment
                .onSpinnerClick() {
            @Override
            public void onSingleClick(String tag, SpinnerObject selectedData) {
                idRelation = mArrayRelation.indexOf(selectedData);
                etRelationWithChild.setText(selectedData.getTitle());
                etRelationWithChild.setError(null);
            }

            @Override
            public void onMultipleClick(String tag, ArrayList<SpinnerObject> selectedData) {
            }
        });
        spinnerFragment.setSelectedItemPosition(idRelation);
        spinnerFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    @Override
    protected void onResume() {
        // hideSync runs each time the screen returns to the foreground, on top of the ivSync
        // hiding done once in initializeData.
        super.onResume();
        hideSync();
    }
}
