/*
 * One entry of the time-zone list: Parser.getTimeZone stores timezone_location in timeZoneLocation
 * and gmt in timeZone.
 */
package com.calsanor.app.model;

public class TimeZoneModel {

    private String timeZoneLocation = "";
    private String timeZone = "";

    public String getTimeZoneLocation() {
        return timeZoneLocation;
    }

    public void setTimeZoneLocation(String timeZoneLocation) {
        this.timeZoneLocation = timeZoneLocation;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
