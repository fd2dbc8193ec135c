/*
 * Describes a request whose function name is fixed to trainHistoryDetail, with device identifiers,
 * user id, token key and a video id. The class declares getters only, and nothing in it assigns
 * any field besides function's initializer.
 */
package com.obvedex.winner.model;

public class ModelRequiredTrainHistoryVideoDetail {
    private String function = "trainHistoryDetail";
    private String android_id;
    private String mac_id;
    private String device_type;
    private String user_id;
    private String token_key;
    private String video_id;

    public String getFunction() {
        return function;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getMac_id() {
        return mac_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken_key() {
        return token_key;
    }

    public String getVideo_id() {
        return video_id;
    }
}
