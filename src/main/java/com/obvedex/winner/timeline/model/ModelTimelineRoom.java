/*
 * Holds one room's id, name, picture and order number as strings. Each field is null until its
 * setter runs, and nothing here checks or converts the values.
 */
package com.obvedex.winner.timeline.model;

public class ModelTimelineRoom {
    private String roomId;
    private String roomName;
    private String picture;
    private String orderNo;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
