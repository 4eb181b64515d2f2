/*
 * Holds one sensor's name, MAC address, gateway code, registration value and ID as strings. Each
 * starts as "" and is stored unchanged by its setter.
 */
package com.calsanor.app.model;

public class SensorModel {

    private String sensorName = "";
    private String sensorMacAddress = "";
    private String gateWaySensorCode = "";
    /**
     * sensorRegister is kept as text, and no meaning is attached to its value here.
     */
    private String sensorRegister = "";
    /**
     * Unlike the camelCase fields, sensor_id keeps an underscore, and its accessors follow that
     * name.
     */
    private String sensor_id = "";

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorMacAddress() {
        return sensorMacAddress;
    }

    public void setSensorMacAddress(String sensorMacAddress) {
        this.sensorMacAddress = sensorMacAddress;
    }

    public String getGateWaySensorCode() {
        return gateWaySensorCode;
    }

    public void setGateWaySensorCode(String gateWaySensorCode) {
        this.gateWaySensorCode = gateWaySensorCode;
    }

    public String getSensorRegister() {
        return sensorRegister;
    }

    public void setSensorRegister(String sensorRegister) {
        this.sensorRegister = sensorRegister;
    }

    public String getSensor_id() {
        return sensor_id;
    }

    public void setSensor_id(String sensor_id) {
        this.sensor_id = sensor_id;
    }
}
