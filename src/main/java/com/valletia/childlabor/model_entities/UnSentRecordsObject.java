package com.valletia.childlabor.model_entities;

/**
 * A record stored offline, with the URL it is to be posted to.
 */
public class UnSentRecordsObject {
    private int id;
    /**
     * The whole record is held as one string.
     */
    private String data;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
