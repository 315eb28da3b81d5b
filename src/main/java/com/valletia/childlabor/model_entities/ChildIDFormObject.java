/*
 * Holds one child identification form as plain String fields and lets it travel between Android
 * components as a Parcelable. Values are filled in through the setters. writeToParcel writes them
 * to a Parcel in a fixed field order. CREATOR rebuilds an object through the Parcel constructor,
 * which reads them back in that same order. No field is checked or converted, so age, coordinates
 * and images stay Strings exactly as set.
 */
package com.valletia.childlabor.model_entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildIDFormObject implements Parcelable {

    /**
     * Every field is a String that may stay null; Parcel.writeString and readString carry null
     * through, so an unset field is still null after a round trip.
     */
    private String childName;
    private String FatherName;
    private String dateOfId;
    private String gender;
    private String birthCert;
    private String age;
    private String fatherCNIC;
    private String guardianCNIC;
    private String relationWithChild;
    private String fatherCell;
    private String guardianCell;
    private String ChildDistrict;
    private String childTehsil;
    private String childUC;
    private String childAddress;
    private String refTo;
    private String childImage;
    private String guardianImage;
    /**
     * The coordinate pair is kept as text; nothing in this class parses or validates it.
     */
    private String childLat;
    private String childLong;
    private String fatherCNICStatus;

    /**
     * No-argument constructor for building a form field by field through the setters; every field
     * starts null.
     */
    public ChildIDFormObject() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no keys, so
     * changing the order on one side only shifts every later value into the wrong field. For
     * example, swapping childName and FatherName here would give each the other's value.
     */
    protected ChildIDFormObject(Parcel in) {
        childName = in.readString();
        FatherName = in.readString();
        dateOfId = in.readString();
        gender = in.readString();
        birthCert = in.readString();
        age = in.readString();
        fatherCNIC = in.readString();
        guardianCNIC = in.readString();
        relationWithChild = in.readString();
        fatherCell = in.readString();
        guardianCell = in.readString();
        ChildDistrict = in.readString();
        childTehsil = in.readString();
        childUC = in.readString();
        childAddress = in.readString();
        refTo = in.readString();
        childImage = in.readString();
        guardianImage = in.readString();
        childLat = in.readString();
        childLong = in.readString();
        fatherCNICStatus = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances when unparcelling.
     */
    public static final Creator<ChildIDFormObject> CREATOR = new Creator<ChildIDFormObject>() {
        @Override
        public ChildIDFormObject createFromParcel(Parcel in) {
            return new ChildIDFormObject(in);
        }

        @Override
        public ChildIDFormObject[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for unparcelling
            // Parcelable arrays.
            return new ChildIDFormObject[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 21 fields in declaration order; this sequence is the layout the Parcel
        // constructor reads, so both lists must change together. The flags argument is not used.
        dest.writeString(childName);
        dest.writeString(FatherName);
        dest.writeString(dateOfId);
        dest.writeString(gender);
        dest.writeString(birthCert);
        dest.writeString(age);
        dest.writeString(fatherCNIC);
        dest.writeString(guardianCNIC);
        dest.writeString(relationWithChild);
        dest.writeString(fatherCell);
        dest.writeString(guardianCell);
        dest.writeString(ChildDistrict);
        dest.writeString(childTehsil);
        dest.writeString(childUC);
        dest.writeString(childAddress);
        dest.writeString(refTo);
        dest.writeString(childImage);
        dest.writeString(guardianImage);
        dest.writeString(childLat);
        dest.writeString(childLong);
        dest.writeString(fatherCNICStatus);
    }

    /**
     * The accessors below return and replace field values directly, without copying or validation.
     */
    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getDateOfId() {
        return dateOfId;
    }

    public void setDateOfId(String dateOfId) {
        this.dateOfId = dateOfId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthCert() {
        return birthCert;
    }

    public void setBirthCert(String birthCert) {
        this.birthCert = birthCert;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFatherCNIC() {
        return fatherCNIC;
    }

    public void setFatherCNIC(String fatherCNIC) {
        this.fatherCNIC = fatherCNIC;
    }

    public String getGuardianCNIC() {
        return guardianCNIC;
    }

    public void setGuardianCNIC(String guardianCNIC) {
        this.guardianCNIC = guardianCNIC;
    }

    public String getRelationWithChild() {
        return relationWithChild;
    }

    public void setRelationWithChild(String relationWithChild) {
        this.relationWithChild = relationWithChild;
    }

    public String getFatherCell() {
        return fatherCell;
    }

    public void setFatherCell(String fatherCell) {
        this.fatherCell = fatherCell;
    }

    public String getGuardianCell() {
        return guardianCell;
    }

    public void setGuardianCell(String guardianCell) {
        this.guardianCell = guardianCell;
    }

    public String getChildDistrict() {
        return ChildDistrict;
    }

    public void setChildDistrict(String childDistrict) {
        ChildDistrict = childDistrict;
    }

    public String getChildTehsil() {
        return childTehsil;
    }

    public void setChildTehsil(String childTehsil) {
        this.childTehsil = childTehsil;
    }

    public String getChildUC() {
        return childUC;
    }

    public void setChildUC(String childUC) {
        this.childUC = childUC;
    }

    public String getChildAddress() {
        return childAddress;
    }

    public void setChildAddress(String childAddress) {
        this.childAddress = childAddress;
    }

    public String getRefTo() {
        return refTo;
    }

    public void setRefTo(String refTo) {
        this.refTo = refTo;
    }

    public String getChildImage() {
        return childImage;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public String getChildLat() {
        return childLat;
    }

    public void setChildLat(String childLat) {
        this.childLat = childLat;
    }

    public String getChildLong() {
        return childLong;
    }

    public void setChildLong(String childLong) {
        this.childLong = childLong;
    }

    public String getFatherCNICStatus() {
        return fatherCNICStatus;
    }

    public void setFatherCNICStatus(String fatherCNICStatus) {
        this.fatherCNICStatus = fatherCNICStatus;
    }

    public String getGuardianImage() {
        return guardianImage;
    }

    public void setGuardianImage(String guardianImage) {
        this.guardianImage = guardianImage;
    }
}
