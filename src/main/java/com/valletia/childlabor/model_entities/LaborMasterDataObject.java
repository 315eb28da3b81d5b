/*
 * Groups four lookup lists for districts, tehsils, UCs and labour sectors on top of whatever
 * MessageBaseObject supplies. Each list starts empty, so a getter returns an empty list rather
 * than null until a setter replaces it.
 */
package com.valletia.childlabor.model_entities;

import java.util.ArrayList;

public class LaborMasterDataObject extends MessageBaseObject {
    /**
     * Fields are package-private, and setters store the given list itself, so later changes to
     * that list show here.
     */
    ArrayList<DistrictObject> districts= new ArrayList<>();
    ArrayList<TehsilObject> tehsil = new ArrayList<>();
    ArrayList<UCObject> uc = new ArrayList<>();
    ArrayList<LaborSectorObject> labour_sectors = new ArrayList<>();

    public ArrayList<DistrictObject> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<DistrictObject> districts) {
        this.districts = districts;
    }

    public ArrayList<TehsilObject> getTehsil() {
        return tehsil;
    }

    public void setTehsil(ArrayList<TehsilObject> tehsil) {
        this.tehsil = tehsil;
    }

    public ArrayList<UCObject> getUc() {
        return uc;
    }

    public void setUc(ArrayList<UCObject> uc) {
        this.uc = uc;
    }

    public ArrayList<LaborSectorObject> getLabour_sectors() {
        return labour_sectors;
    }

    public void setLabour_sectors(ArrayList<LaborSectorObject> labour_sectors) {
        this.labour_sectors = labour_sectors;
    }
}
