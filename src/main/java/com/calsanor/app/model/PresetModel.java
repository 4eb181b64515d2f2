/*
 * Holds a preset's name, ID and visibility as strings, each defaulting to "", with no logic in the
 * accessors.
 */
package com.calsanor.app.model;

public class PresetModel {

    private String presetname = "";
    private String preset_id = "";
    /**
     * Visibility is kept as text, and nothing here checks its value.
     */
    private String preset_visibility = "";

    public String getPresetname() {
        return presetname;
    }

    public void setPresetname(String presetname) {
        this.presetname = presetname;
    }

    public String getPreset_id() {
        return preset_id;
    }

    public void setPreset_id(String preset_id) {
        this.preset_id = preset_id;
    }

    public String getPreset_visibility() {
        return preset_visibility;
    }

    public void setPreset_visibility(String preset_visibility) {
        this.preset_visibility = preset_visibility;
    }
}
