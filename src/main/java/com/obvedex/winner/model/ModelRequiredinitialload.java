/*
 * The smallest request type here: an initialLoad call carries only the fixed function name and the
 * three device identifiers. It has no user id or token key, so filling it needs no saved login
 * values.
 */
package com.obvedex.winner.model;

public class ModelRequiredinitialload {
    private String function = "initialLoad";
    private String android_id;
    private String mac_id;
    private String device_type;

    public String getFunction() {
        return function;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getMac_id() {
        return mac_id;
    }

    public void setMac_id(String mac_id) {
        this.mac_id = mac_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
