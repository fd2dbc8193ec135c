/*
 * One notification row: a position id and name, a notification id, a content id and content type,
 * a title, a creation date and a read flag. The two position fields can only be written here, and
 * every other field has both a getter and a setter.
 */
package com.obvedex.winner.model;

public class ModelNewListNotification {
    private String positionId;
    private String positionName;
    private String notificationId;
    private String contentId;
    private String title;
    /**
     * Stored as free text, and no set of allowed values is enforced here.
     */
    private String contentType;
    /**
     * The creation date is a plain string, with no parsing or format check in this class.
     */
    private String createdDate;
    /**
     * Kept as a string rather than a boolean, so a null value means it was never set.
     */
    private String isRead;

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
