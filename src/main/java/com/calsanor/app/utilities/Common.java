/*
 * Keeps process-wide strings in static fields, each starting empty, read and written through
 * static getter and setter pairs. The fields are also public, so direct assignment bypasses the
 * setters. Values live only in memory and are gone when the process ends.
 */
package com.calsanor.app.utilities;

public class Common {

    public static String presetBack = "";
    public static String presetParams = "";
    public static String presetId= "";
    public static String teachBack="";
    public static String teachParam = "";
    public static String backFrom="";
    public static String deletePresetID="";

    public static String getTeachBack() {
        return teachBack;
    }

    public static void setTeachBack(String teachBack) {
        // The parameter shadows the field, so the Common qualifier is what assigns the static
        // field; without it the parameter would be assigned to itself.
        Common.teachBack = teachBack;
    }

    public static String getTeachParam() {
        return teachParam;
    }

    public static void setTeachParam(String teachParam) {
        Common.teachParam = teachParam;
    }

    public static String getPresetId() {
        return presetId;
    }

    public static void setPresetId(String presetId) {
        // Stores the argument unchanged, null included, replacing the empty default.
        Common.presetId = presetId;
    }

    public static String getPresetParams() {
        return presetParams;
    }

    public static void setPresetParams(String presetParams) {
        Common.presetParams = presetParams;
    }

    public static String getPresetBack() {
        return presetBack;
    }

    public static void setPresetBack(String presetBack) {
        Common.presetBack = presetBack;
    }

    public static String getDeletePresetID() {
        return deletePresetID;
    }

    public static void setDeletePresetID(String deletePresetID) {
        Common.deletePresetID = deletePresetID;
    }

    public static String getBackFrom() {
        return backFrom;
    }

    public static void setBackFrom(String backFrom) {
        Common.backFrom = backFrom;
    }
}
