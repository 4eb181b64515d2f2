/*
 * Holds one notification entry as five strings. All start as "", so a getter returns null only
 * after a setter was given null.
 */
package com.calsanor.app.model;

public class NotificationModel {

    /**
     * id and date are kept as text; nothing here parses them.
     */
    private String id = "";
    private String date = "";
    private String sensorName = "";
    private String status = "";
    private String text = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
