/*
 * Collects one child's identification record and returns it to the calling activity as a
 * ChildIDFormObject inside the result intent. Taps on the district, tehsil, UC, referral and
 * relation fields open SpinnerFragment pickers over in-memory lists. Picking a district reloads
 * the tehsils from mDbManager and picking a tehsil reloads its UCs, so the three have to be chosen
 * in that order. Radio groups switch which CNIC, cell and relation fields are editable, and taps
 * on the image views launch a capture whose result is decoded, shrunk and kept as base64 text.
 * Submit runs isFormValidate, and only when every check passes does setDataToIntent set RESULT_OK
 * before the activity finishes.
 */
package com.valletia.childlabor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valletia.childlabor.R;
import com.valletia.childlabor.base.BaseActivity;
import com.valletia.childlabor.constants.Globals;
import com.valletia.childlabor.fragments.SpinnerFragment;
import com.valletia.childlabor.interfaces.OnDialogButtonClickListener;
import com.valletia.childlabor.model_entities.ChildIDFormObject;
import com.valletia.childlabor.model_entities.DistrictObject;
import com.valletia.childlabor.model_entities.SpinnerObject;
import com.valletia.childlabor.model_entities.TehsilObject;
import com.valletia.childlabor.model_entities.UCObject;
import com.valletia.childlabor.utils.Dialogs;
import com.valletia.childlabor.utils.UIHelper;

import java.util.ArrayList;

/**
 * Acts as its own listener for clicks, radio changes and dialog buttons. onClick tells sources
 * apart by view identity, and onCheckedChanged tells them apart by checked id.
 */
public class ChildLaborIdentificationForm extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDialogButtonClickListener {
    Button btnSubmit;
    EditText etChildName;
    EditText etFatherName;
    EditText etDateOfIdentification;
    EditText etAge;
    EditText etFatherCNIC;
    EditText etGuardianCNIC;
    EditText etFatherCellNo;
    EditText etGuardianCell;
    EditText etRelationWithChild;
    EditText etAddress;
    EditText etChildDistrict;
    EditText etChildTehsil;
    EditText etChildUC;
    EditText etRefTo;
    RadioGroup rgGender;
    RadioGroup rgFatherCNIC;
    RadioGroup rgBirthCert;
    RadioGroup rgCNIC;
    RadioButton cnicYes, cnicNo;
    ImageView ivChildLabour;
    ImageView ivGuardianImage;
    /**
     * These codes are sent unchanged in the result. The defaults are what goes out if the user
     * never checks another button in the gender, birth-certificate or father-CNIC group.
     */
    String strGender = "M";
    String strBirthCert = "N";
    String strFatherCNIC = "N";
    /**
     * Base64 text of the compressed photos, filled in by onActivityResult and empty until a photo
     * is taken. Only the child photo is required by isFormValidate.
     */
    String strChildImage = "";
    String strGuardianImage = "";
    /**
     * Backing lists for the pickers. District, referral and relation rows are filled once in
     * initializeData. Tehsil and UC rows are rebuilt on each district or tehsil pick and stay
     * empty until then.
     */
    ArrayList<SpinnerObject> mArrayListTehsilTown = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListUCMC = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListDistrict = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayListRefTo = new ArrayList<>();
    ArrayList<SpinnerObject> mArrayRelation = new ArrayList<>();


    /**
     * Positions in the matching lists, taken with indexOf when a row is picked and used to
     * preselect that row when the picker reopens. setDataToIntent turns district, tehsil and UC
     * positions back into database ids, while referral and relation positions are sent as they
     * are.
     */
    int idTehsil = 0;
    int idDistrict = 0;
    int idUC = 0;
    int idRefTo = 0;
    int idRelation = 0;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_child_labor_identification_form;
    }

    @Override
    protected void initializeControls() {
        // attachListeners and initializeData dereference these views, so they rely on this binding
        // having already run.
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
        cnicYes = (RadioButton) findViewById(R.id.rbtCNICYes);
        cnicNo = (RadioButton) findViewById(R.id.rbtCNICNo);
    }

    @Override
    protected void attachListeners() {
        // Every click source and all four radio groups report to this activity; addChangedLister
        // adds the text watchers for the two name fields.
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
        addChangedLister();
    }

    @Override
    protected void initializeData() {
        // The district, referral and relation lists are loaded up front so the first tap on those
        // pickers already has rows.
        loadDistrictData();
        loadRefToData();
        loadRelationWith();
        // With a known location the identification date comes from getDateFromLocation. Otherwise
        // location requests are started, an alert with request code 1 is shown and the system date
        // is used. Pressing OK on that alert reaches onDialogPositiveButtonClick, which finishes
        // the form.
        if (myLocation != null) {
            etDateOfIdentification.setText(getDateFromLocation());
        } else {
            getCellulerNetworkLoc();
            getGPSLocation();
            Dialogs.showPositiveAlert(this, getResources().getString(R.string.location_not_found), getResources().getString(R.string.ok), this, 1);
            etDateOfIdentification.setText(getSystemDate());
        }

        // This starting state matches strFatherCNIC being "N": the guardian CNIC and cell are
        // editable and the father's are not, the same as the rbtCNICNo branch of onCheckedChanged.
        etFatherCNIC.setEnabled(false);
        etGuardianCNIC.setEnabled(true);
        etFatherCellNo.setEnabled(false);
        etGuardianCell.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // A result is returned only when validation passes; otherwise errors are left on the
        // fields and the form stays open.
        if (v == btnSubmit) {
            if (isFormValidate()) {
                setDataToIntent();
                finish();
            }
        } else if (v == ivChildLabour) {
            // Each image view's tag becomes the request code, so the tag must parse as an int or
            // parseInt throws NumberFormatException. onActivityResult only acts on codes 1 (child)
            // and 2 (guardian).
            takePictures(Integer.parseInt(ivChildLabour.getTag().toString()));
        } else if (v == ivGuardianImage) {
            takePictures(Integer.parseInt(ivGuardianImage.getTag().toString()));
        } else if (v == etChildDistrict) {
            // These fields open pickers instead of taking typed text. The tehsil and UC pickers
            // show empty lists until a district, and then a tehsil, has been picked.
            populateDataForDistrictTown();
        } else if (v == etChildTehsil) {
            populateDataForTehsilTown();
        } else if (v == etChildUC) {
            populateDataForUC();
        } else if (v == etRefTo) {
            populateDataForRefTo();
        } else if (v == etRelationWithChild) {
            populateDataForRelation();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // One listener serves all four groups, and since checked ids differ between groups only
        // the branches for the changed group match. For example, checking rbtGirl sets strGender
        // to "F" and leaves every other value and field as it was.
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

        // Father-CNIC Yes makes the father's CNIC and cell editable and locks the guardian's
        // fields and the relation. No does the reverse, and isFormValidate follows this by
        // checking relation only while it is enabled.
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

        // Choosing "not available" disables both CNIC and both cell fields; strFatherCNIC keeps
        // its last value, but validation then skips the CNIC rules.
        if (checkedId == R.id.rbtCNICAvailableYes) {
            // Sets the same enabled states as the rbtCNICYes branch and re-enables both
            // father-CNIC buttons, without changing strFatherCNIC.
            cnicYes.setEnabled(true);
            cnicNo.setEnabled(true);
            etFatherCNIC.setEnabled(true);
            etGuardianCNIC.setEnabled(false);
            etFatherCellNo.setEnabled(true);
            etGuardianCell.setEnabled(false);
            etRelationWithChild.setEnabled(false);
        } else if (checkedId == R.id.rbtCNICAvailableNo) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is ignored and the earlier photo is kept. The shared
        // temp file must be non-empty; it is decoded, passed through UIHelper's rotate and
        // compress helpers to IMAGE_WIDTH by IMAGE_HIGHT, and then deleted.
        if (resultCode == RESULT_OK && Globals.TEMP_IMG_PATH.length() > 0) {
            Bitmap bm = UIHelper.getInstance().rotateImageByfindingAngle(BitmapFactory.decodeFile(Globals.TEMP_IMG_PATH.toString()), Globals.TEMP_IMG_PATH);
            bm = UIHelper.getInstance().compressBitmap(getResources(), bm, Globals.IMAGE_WIDTH, Globals.IMAGE_HIGHT);
            Globals.TEMP_IMG_PATH.delete();
            // The request code picks the target: 1 is the child photo and 2 the guardian photo.
            // The same bitmap is shown in the view and base64-encoded into the string sent on
            // submit.
            if (requestCode == 1) {
                strChildImage = UIHelper.getInstance().encodeTobase64(bm);
                ivChildLabour.setImageBitmap(bm);
            } else if (requestCode == 2) {
                strGuardianImage = UIHelper.getInstance().encodeTobase64(bm);
                ivGuardianImage.setImageBitmap(bm);
            }

        }
    }

    private boolean isFormValidate() {
        // Any failed check sets value to 1, but checking continues so every invalid field shows
        // its error in one pass. The method returns true only when value is still 0.
        int value = 0;
        if (TextUtils.isEmpty(etChildName.getText().toString())) {
            etChildName.setError(getResources().getString(R.string.please_enter_child_name));
            value = 1;
        }
        // Relation is required only while its field is enabled, which the father-CNIC and
        // CNIC-availability radios control.
        if (etRelationWithChild.isEnabled()) {
            if (TextUtils.isEmpty(etRelationWithChild.getText().toString())) {
                etRelationWithChild.setError(getResources().getString(R.string.please_select_relation));
                value = 1;
            }
        }
        if (TextUtils.isEmpty(etFatherName.getText().toString())) {
            etFatherName.setError(getResources().getString(R.string.please_enter_father_name));
            value = 1;
        }

        // The check for at least 2 characters is superseded by the 15-character check below for
        // the same field, which then overwrites the error text. Neither applies when CNIC is
        // marked not available.
        boolean cnicAvailable = rgCNIC.getCheckedRadioButtonId() != R.id.rbtCNICAvailableNo;
        if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("Y")) {
            if (etFatherCNIC.getText().length() < 2) {
                etFatherCNIC.setError(getResources().getString(R.string.please_enter_father_cnic));
                value = 1;
            }
        } else if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("N")) {
            if (etGuardianCNIC.getText().length() < 2) {
                etGuardianCNIC.setError(getResources().getString(R.string.please_enter_guardian_cnic));
                value = 1;
            }

        }
        // Age and address are never checked, so when left blank they are sent as empty strings.
        if (TextUtils.isEmpty(etChildDistrict.getText().toString())) {
            etChildDistrict.setError(getResources().getString(R.string.please_select_child_district));
            value = 1;
        }
        if (TextUtils.isEmpty(etChildTehsil.getText().toString())) {
            etChildTehsil.setError(getResources().getString(R.string.please_Select_tehsil));
            value = 1;
        }
        if (TextUtils.isEmpty(etChildUC.getText().toString())) {
            etChildUC.setError(getResources().getString(R.string.please_select_uc));
            value = 1;
        }
        // Only the child photo is mandatory, and a missing guardian photo passes. The missing
        // photo is reported in a dialog rather than as a field error.
        if (null != strChildImage && strChildImage.length() < 1) {
            Dialogs.showDialog(getResources().getString(R.string.please_select_image), getString(R.string.app_name), this, true, false, getString(R.string.ok), "", false);
            value = 1;
        }
        if (TextUtils.isEmpty(etRefTo.getText().toString())) {
            etRefTo.setError(getResources().getString(R.string.please_select_ref_to));
            value = 1;
        }


        // For example, a 14-character father CNIC passes the 2-character check above but fails
        // here, and the field is left with the valid-CNIC message.
        if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("Y")) {
            if (etFatherCNIC.getText().length() < 15) {
                value = 1;
                etFatherCNIC.setError(getResources().getString(R.string.please_enter_valid_cnic));
            }
        } else if (cnicAvailable && strFatherCNIC.equalsIgnoreCase("N")) {
            if (etGuardianCNIC.getText().length() < 15) {
                value = 1;
                etGuardianCNIC.setError(getResources().getString(R.string.please_enter_valid_cnic));
            }
        }
        return value == 0;
    }

    public void takePictures(int tag) {
        // Every capture writes to the same Globals.TEMP_IMG_PATH, so the request code alone tells
        // onActivityResult which photo arrived.
        Intent intent = UIHelper.getInstance().getIntentToStoreFile(Globals.TEMP_IMG_PATH, this);
        startActivityForResult(intent, tag);
    }

    private void setDataToIntent() {
        // The intent names ActivityWorkPlaceVisitForm as its target, but it only travels back to
        // the caller through setResult.
        Intent resultIntent = new Intent(ChildLaborIdentificationForm.this, ActivityWorkPlaceVisitForm.class);
        ChildIDFormObject mChildIDFormObject = new ChildIDFormObject();
        mChildIDFormObject.setChildName(etChildName.getText().toString());
        mChildIDFormObject.setFatherName(etFatherName.getText().toString());
        mChildIDFormObject.setDateOfId(etDateOfIdentification.getText().toString());
        mChildIDFormObject.setGender(strGender);
        mChildIDFormObject.setBirthCert(strBirthCert);
        mChildIDFormObject.setAge(etAge.getText().toString());
        mChildIDFormObject.setFatherCNIC(etFatherCNIC.getText().toString());
        mChildIDFormObject.setGuardianCNIC(etGuardianCNIC.getText().toString());
        mChildIDFormObject.setRelationWithChild(Integer.toString(idRelation));
        // Only one cell number is filled: the father's when strFatherCNIC is "Y", otherwise the
        // guardian's. Both CNIC texts are sent whatever their enabled state.
        if (strFatherCNIC.equalsIgnoreCase("Y")) {
            mChildIDFormObject.setFatherCell(etFatherCellNo.getText().toString());
        } else {
            mChildIDFormObject.setGuardianCell(etGuardianCell.getText().toString());
        }
        // District, tehsil and UC are sent as the SpinnerObject ids at the stored list positions.
        mChildIDFormObject.setChildDistrict(Integer.toString(mArrayListDistrict.get(idDistrict).getID()));
        mChildIDFormObject.setChildTehsil(Integer.toString(mArrayListTehsilTown.get(idTehsil).getID()));
        // For example, picking the third UC of a tehsil stores idUC 2, and the value sent is the
        // id parsed from that entry's "id@name" text.
        mChildIDFormObject.setChildUC(Integer.toString(mArrayListUCMC.get(idUC).getID()));
        mChildIDFormObject.setChildAddress(etAddress.getText().toString());
        // The referral is sent as its list position from indexOf, which equals its id.
        mChildIDFormObject.setRefTo(Integer.toString(idRefTo));
        mChildIDFormObject.setChildImage(strChildImage);
        mChildIDFormObject.setGuardianImage(strGuardianImage);
        // Without a location the coordinates go out as empty strings rather than zeros.
        if (myLocation != null) {
            mChildIDFormObject.setChildLat(String.valueOf(myLocation.getLatitude()));
            mChildIDFormObject.setChildLong(String.valueOf(myLocation.getLongitude()));
        } else {
            mChildIDFormObject.setChildLat("");
            mChildIDFormObject.setChildLong("");
        }
        mChildIDFormObject.setFatherCNICStatus(strFatherCNIC);

        resultIntent.putExtra(Globals.Arguments.CHILD_INFO, mChildIDFormObject);
        // The static counter on ActivityWorkPlaceVisitForm drops by one for each submitted child
        // and never goes below zero.
        if (ActivityWorkPlaceVisitForm.childCount > 0) {
            ActivityWorkPlaceVisitForm.childCount--;
        }
        // Only the result is set here; onClick calls finish() afterwards.
        setResult(RESULT_OK, resultIntent);
    }

    private void loadTehsilTownData(int districtId) {
        // Cleared so choosing another district replaces the tehsil list instead of adding to it,
        // and the tehsil and UC picked for the old district must be picked again.
        mArrayListTehsilTown.clear();
        etChildTehsil.setText("");
        etChildUC.setText("");
        // Rows are fetched for the district's database id, not its list position. An empty result
        // leaves the tehsil picker with no rows.
        ArrayList<TehsilObject> tehsilObjectArrayList = mDbManager.getTehsilDataByDistrictId(districtId);
        if (tehsilObjectArrayList.size() > 0) {
            for (TehsilObject tehsilObject : tehsilObjectArrayList) {
                SpinnerObject mSpinnerObject = new SpinnerObject();
                mSpinnerObject.setID(tehsilObject.getId());
                mSpinnerObject.setTitle(tehsilObject.getName());
                mArrayListTehsilTown.add(mSpinnerObject);
            }
        }
    }

    private void loadDistrictData() {
        // Rows are appended without clearing the list, so this relies on running only once, from
        // initializeData.
        ArrayList<DistrictObject> districtObjectArrayList = mDbManager.getDistrictData();
        if (districtObjectArrayList.size() > 0) {
            for (DistrictObject districtObject : districtObjectArrayList) {
                SpinnerObject mSpinnerObject = new SpinnerObject();
                mSpinnerObject.setID(districtObject.getId());
                mSpinnerObject.setTitle(districtObject.getDistrict_name());
                mArrayListDistrict.add(mSpinnerObject);
            }
        }
    }

    private void loadRefToData() {
        // The referral rows are fixed, with ids 0 to 2 equal to their list positions. That is why
        // the position stored in idRefTo can be sent as the referral code.
        SpinnerObject spinnerObject = new SpinnerObject();
        spinnerObject.setID(0);
        spinnerObject.setTitle("SED");
        mArrayListRefTo.add(spinnerObject);

        SpinnerObject spinnerObject1 = new SpinnerObject();
        spinnerObject1.setID(1);
        spinnerObject1.setTitle("PEF");
        mArrayListRefTo.add(spinnerObject1);

        SpinnerObject spinnerObject2 = new SpinnerObject();
        spinnerObject2.setID(2);
        spinnerObject2.setTitle("GOVT");
        mArrayListRefTo.add(spinnerObject2);

    }

    private void loadUCMCData(int tehsilId) {
        // Resets the preselected UC position and clears the UC text because the UC list is
        // rebuilt for a new tehsil.
        idUC = 0;
        etChildUC.setText("");
        mArrayListUCMC.clear();
        // The rows returned are filtered again to the requested tehsil id and to a non-empty UC
        // string before any parsing.
        ArrayList<TehsilObject> tehsilObjectArrayList = mDbManager.getTehsilDataById(tehsilId);
        if (tehsilObjectArrayList.size() > 0) {
            for (TehsilObject tehsilObject : tehsilObjectArrayList) {
                if (tehsilId == tehsilObject.getId() && null != tehsilObject.getUc() && tehsilObject.getUc().length() > 0) {
                    // UC list is stored as comma separated "id@name" entries
                    String ucValues[] = tehsilObject.getUc().split(",");
                    // For example, "7@Alpha,9@Beta" gives two rows: id 7 titled Alpha and id 9
                    // titled Beta. An entry without "@" throws ArrayIndexOutOfBoundsException and
                    // a non-numeric id throws NumberFormatException; neither is caught here.
                    for (String str : ucValues) {
                        String str_splitted_UCId[] = str.split("@");
                        UCObject ucObject = new UCObject();
                        ucObject.setId(Integer.parseInt(str_splitted_UCId[0]));
                        ucObject.setName(str_splitted_UCId[1]);
                        SpinnerObject mSpinnerObject = new SpinnerObject();
                        mSpinnerObject.setID(ucObject.getId());
                        mSpinnerObject.setTitle(ucObject.getName());
                        mArrayListUCMC.add(mSpinnerObject);
                    }
                }
            }
        }
    }

    private void loadRelationWith() {
        // The relation rows are fixed, with ids equal to positions 0 and 1, and setDataToIntent
        // sends the stored position as the relation code.
        SpinnerObject spinnerObject = new SpinnerObject();
        spinnerObject.setID(0);
        spinnerObject.setTitle("Uncle");
        mArrayRelation.add(spinnerObject);

        SpinnerObject spinnerObject1 = new SpinnerObject();
        spinnerObject1.setID(1);
        spinnerObject1.setTitle("Anti");
        mArrayRelation.add(spinnerObject1);
    }

    private void populateDataForTehsilTown() {
        SpinnerFragment mSpinnerFragment = new SpinnerFragment(this, getString(R.string.select_tehsil_town), "", getString(R.string.ok), getString(R.string.cancel), true, mArrayListTehsilTown, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String requestType, SpinnerObject data) {
                // Picking a tehsil stores its position and then rebuilds the UC list from its
                // database id, which clears any UC picked before.
                idTehsil = mArrayListTehsilTown.indexOf(data);
                etChildTehsil.setText(data.getTitle());
                etChildTehsil.setError(null);
                loadUCMCData(data.getID());
            }

            @Override
            public void onMultipleClick(String requestType, ArrayList<SpinnerObject> spinnerObjectArray) {

            }
        });
        // Preselects the last picked position, which is 0, the first row, before any pick.
        mSpinnerFragment.setSelectedItemPosition(idTehsil);
        mSpinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForDistrictTown() {
        SpinnerFragment mSpinnerFragment = new SpinnerFragment(this, getString(R.string.please_select_child_district), "", getString(R.string.ok), getString(R.string.cancel), true, mArrayListDistrict, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String requestType, SpinnerObject data) {
                // Stores the list position, which drives the preselected row next time; the
                // database id goes to loadTehsilTownData, which also clears the tehsil and UC.
                idDistrict = mArrayListDistrict.indexOf(data);
                etChildDistrict.setText(data.getTitle());
                etChildDistrict.setError(null);
                loadTehsilTownData(data.getID());
            }

            @Override
            public void onMultipleClick(String requestType, ArrayList<SpinnerObject> spinnerObjectArray) {

            }
        });
        mSpinnerFragment.setSelectedItemPosition(idDistrict);
        mSpinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForUC() {
        SpinnerFragment mSpinnerFragment = new SpinnerFragment(this, getString(R.string.please_select_uc), "", getString(R.string.ok), getString(R.string.cancel), true, mArrayListUCMC, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String requestType, SpinnerObject data) {
                // Only the position is stored; setDataToIntent reads the UC's id from
                // mArrayListUCMC at that position.
                idUC = mArrayListUCMC.indexOf(data);
                etChildUC.setText(data.getTitle());
                etChildUC.setError(null);
            }

            @Override
            public void onMultipleClick(String requestType, ArrayList<SpinnerObject> spinnerObjectArray) {

            }
        });
        mSpinnerFragment.setSelectedItemPosition(idUC);
        mSpinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForRefTo() {
        SpinnerFragment mSpinnerFragment = new SpinnerFragment(this, getString(R.string.please_select_ref_to), "", getString(R.string.ok), getString(R.string.cancel), true, mArrayListRefTo, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String requestType, SpinnerObject data) {
                // The stored position doubles as the referral code because the fixed rows' ids
                // match their positions.
                idRefTo = mArrayListRefTo.indexOf(data);
                etRefTo.setText(data.getTitle());
                etRefTo.setError(null);
            }

            @Override
            public void onMultipleClick(String requestType, ArrayList<SpinnerObject> spinnerObjectArray) {

            }
        });
        mSpinnerFragment.setSelectedItemPosition(idRefTo);
        mSpinnerFragment.show(getSupportFragmentManager(), "");
    }

    private void populateDataForRelation() {
        SpinnerFragment mSpinnerFragment = new SpinnerFragment(this, getString(R.string.select_relationship), "", getString(R.string.ok), getString(R.string.cancel), true, mArrayRelation, new SpinnerFragment.onSpinnerClick() {
            @Override
            public void onSingleClick(String requestType, SpinnerObject data) {
                // Clearing the error here matters because the relation error is otherwise set only
                // by isFormValidate.
                idRelation = mArrayRelation.indexOf(data);
                etRelationWithChild.setText(data.getTitle());
                etRelationWithChild.setError(null);
            }

            @Override
            public void onMultipleClick(String requestType, ArrayList<SpinnerObject> spinnerObjectArray) {

            }
        });
        mSpinnerFragment.setSelectedItemPosition(idRelation);
        mSpinnerFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDialogPositiveButtonClick(int requestCode) {
        finish();
    }

    @Override
    public void onDialogNegativeButtonClick(int requestCode) {

    }

    private void addChangedLister() {
        // The error clears as soon as the child name is non-empty. Picker fields clear their
        // errors in the picker callbacks instead.
        etChildName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etChildName.getText().length() > 0) {
                    etChildName.setError(null);
                }
            }
        });


        // Same rule for the father name: typing any character removes the error that
        // isFormValidate set.
        etFatherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etFatherName.getText().length() > 0) {
                    etFatherName.setError(null);
                }
            }
        });


    }


}
