/*
 * Holds a sensor's MAC address, name, version status and ID as strings that default to "" and are
 * stored unchanged.
 */
package com.calsanor.app.model;

public class UpdateSensorModel {

    private String sensorMacAddress = "";
    private String sensorName = "";
    /**
     * versionStatus is set through its setter and kept as text.
     */
    private String versionStatus = "";
    /**
     * The ID is capitalised here, so the accessors are getSensorID and setSensorID.
     */
    private String sensorID = "";

    public String getSensorMacAddress() {
        return sensorMacAddress;
    }

    public void setSensorMacAddress(String sensorMacAddress) {
        this.sensorMacAddress = sensorMacAddress;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setVersionStatus(String versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getSensorID() {
        return sensorID;
    }

    public void setSensorID(String sensorID) {
        this.sensorID = sensorID;
    }
}
