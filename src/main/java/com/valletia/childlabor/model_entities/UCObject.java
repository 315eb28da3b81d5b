/*
 * Holds a union council's id and name, plus the numeric ids of the district and the tehsil it
 * belongs to.
 */
package com.valletia.childlabor.model_entities;

public class UCObject {
    private int id;
    private String name;
    /**
     * Kept as an int, whereas TehsilObject keeps its district id as a String.
     */
    private int district_id;
    private int tehsil_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public int getTehsil_id() {
        return tehsil_id;
    }

    public void setTehsil_id(int tehsil_id) {
        this.tehsil_id = tehsil_id;
    }
}
