package com.valletia.childlabor.model_entities;

/**
 * The fields every API reply carries: its code, a message, and for the device check the user.
 */
public class MessageBaseObject {
    private int code;
    private String message;
    private UserObject user;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * There is no setter, so this is null unless whatever builds the object from a reply fills it.
     */
    public UserObject getUser() {
        return user;
    }

    /**
     * The user is reduced to its district id.
     */
    public static class UserObject {
        private int district_id;

        public int getDistrict_id() {
            return district_id;
        }
    }
}
