/*
 * A plain holder of nine strings with getters and setters and no other logic; nothing validates or
 * converts the values. Setters store exactly what they are given, so passing null replaces the ""
 * default with null.
 */
package com.calsanor.app.model;

/**
 * One row of the sensors/getall reply, filled by Parser.getAllSensorData. Fields start as ""
 * because the list code calls String methods on every getter.
 */
public class MySensorModel {

    private String sensor_name = "";
    private String sensor_mac_address = "";
    private String sensor_image = "";
    private String sensor_thumb_image = "";
    /**
     * Filled from the reply key sensor_active; the field name is camelCase while the key is not.
     */
    private String sensorActive = "";
    /**
     * Stored exactly as the reply sends it, next to sensor_image and sensor_thumb_image.
     */
    private String real_image_name = "";
    private String gateway_mac_address = "";
    private String gateway_sensor_code = "";
    /**
     * Copied unchanged from user_sensor_id in the reply.
     */
    private String user_sensor_id = "";

    public String getSensor_name() {
        return sensor_name;
    }

    public void setSensor_name(String sensor_name) {
        this.sensor_name = sensor_name;
    }

    public String getSensor_mac_address() {
        return sensor_mac_address;
    }

    public void setSensor_mac_address(String sensor_mac_address) {
        this.sensor_mac_address = sensor_mac_address;
    }

    public String getSensor_image() {
        return sensor_image;
    }

    public void setSensor_image(String sensor_image) {
        this.sensor_image = sensor_image;
    }

    public String getSensor_thumb_image() {
        return sensor_thumb_image;
    }

    public void setSensor_thumb_image(String sensor_thumb_image) {
        this.sensor_thumb_image = sensor_thumb_image;
    }

    public String getSensorActive() {
        return sensorActive;
    }

    public void setSensorActive(String sensorActive) {
        this.sensorActive = sensorActive;
    }

    public String getReal_image_name() {
        return real_image_name;
    }

    public void setReal_image_name(String real_image_name) {
        this.real_image_name = real_image_name;
    }

    public String getGateway_mac_address() {
        return gateway_mac_address;
    }

    public void setGateway_mac_address(String gateway_mac_address) {
        this.gateway_mac_address = gateway_mac_address;
    }

    public String getGateway_sensor_code() {
        return gateway_sensor_code;
    }

    public void setGateway_sensor_code(String gateway_sensor_code) {
        this.gateway_sensor_code = gateway_sensor_code;
    }

    public String getUser_sensor_id() {
        return user_sensor_id;
    }

    public void setUser_sensor_id(String user_sensor_id) {
        this.user_sensor_id = user_sensor_id;
    }
}
