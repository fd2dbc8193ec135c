/*
 * Stores four string values (content id, read status, time and title) as a Realm object, with
 * plain accessors and a toString that gives readable output. The fields are declared after the
 * methods, and in Java that order does not change behavior. Read status and time are plain text,
 * so interpreting them happens elsewhere.
 */
package com.obvedex.winner.model;

import io.realm.RealmObject;

public class ModelSizeNewListNotification extends RealmObject {
    /**
     * Realm needs a public no-argument constructor so that it can create instances itself. This
     * empty constructor must stay even if other constructors are added.
     */
    public ModelSizeNewListNotification() {

    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null', for example
        // realmTime='null'.
        return "ModelSizeNewListNotification{" +
                "realmContentId='" + realmContentId + '\'' +
                ", realmStatusRead='" + realmStatusRead + '\'' +
                ", realmTime='" + realmTime + '\'' +
                ", realmTitle='" + realmTitle + '\'' +
                '}';
    }

    public String getRealmContentId() {
        return realmContentId;
    }

    public void setRealmContentId(String realmContentId) {
        this.realmContentId = realmContentId;
    }

    public String getRealmStatusRead() {
        return realmStatusRead;
    }

    public void setRealmStatusRead(String realmStatusRead) {
        this.realmStatusRead = realmStatusRead;
    }

    public String getRealmTime() {
        return realmTime;
    }

    public void setRealmTime(String realmTime) {
        this.realmTime = realmTime;
    }

    public String getRealmTitle() {
        return realmTitle;
    }

    public void setRealmTitle(String realmTitle) {
        this.realmTitle = realmTitle;
    }

    private String realmContentId;
    private String realmStatusRead;
    private String realmTime;
    private String realmTitle;
}
