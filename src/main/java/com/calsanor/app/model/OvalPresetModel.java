/*
 * Adds one masterPreset string to the name, ID and visibility fields inherited from PresetModel.
 */
package com.calsanor.app.model;

public class OvalPresetModel extends PresetModel {

    private String masterPreset = "";

    public String getMasterPreset() {
        return masterPreset;
    }

    public void setMasterPreset(String masterPreset) {
        this.masterPreset = masterPreset;
    }
}
