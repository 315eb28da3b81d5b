/*
 * Holds a district's numeric id and display name, read and written only through its getters and
 * setters.
 */
package com.valletia.childlabor.model_entities;

public class DistrictObject {
    private int id;
    private String district_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }
}
