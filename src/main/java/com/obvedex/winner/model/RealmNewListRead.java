/*
 * Realm-stored record that pairs a list id string with a read-status string, with getters, setters
 * and a toString that prints both fields.
 */
package com.obvedex.winner.model;

import io.realm.RealmObject;

public class RealmNewListRead extends RealmObject {
    @Override
    public String toString() {
        return "RealmNewListRead{" +
                "NewListId='" + NewListId + '\'' +
                ", statusRead='" + statusRead + '\'' +
                '}';
    }

    /**
     * Both fields are plain Strings with no checks, so any value, null included, is accepted as
     * given.
     */
    private String NewListId;
    private String statusRead;

    public String getNewListId() {
        return NewListId;
    }

    public void setNewListId(String newListId) {
        NewListId = newListId;
    }

    public String getStatusRead() {
        return statusRead;
    }

    public void setStatusRead(String statusRead) {
        this.statusRead = statusRead;
    }
}
