/*
 * One picker row: the id the caller keeps, and the title that SpinnerFragment lists.
 */
package com.valletia.childlabor.model_entities;

public class SpinnerObject {
    private int ID;
    private String title;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
