/*
 * Holds a tehsil's numeric id, its name, the id of its district and its union councils packed into
 * one string.
 */
package com.valletia.childlabor.model_entities;

/**
 * A tehsil of a district; uc holds its union councils as "id@name,id@name".
 */
public class TehsilObject {
    private int id;
    private String name;
    /**
     * Kept as a String, while UCObject keeps its district id as an int, so comparing the two needs
     * a conversion.
     */
    private String district_id;
    private String uc;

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

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getUc() {
        return uc;
    }

    public void setUc(String uc) {
        this.uc = uc;
    }
}
