/*
 * Collects start-up values as strings: device identifiers, a username, an app version and an app
 * update link, each assigned through its own setter with no getters.
 */
package com.obvedex.winner.model;

public class ModelInitialload {
    private String androidId;
    private String macId;
    private String username;
    private String appVersion;
    private String appUpdateLink;

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The version is held as text, so any version comparison is left to the caller.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppUpdateLink(String appUpdateLink) {
        this.appUpdateLink = appUpdateLink;
    }
}
