package com.renvetro.jkts.jvcremoteapp.receiversettings;

import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Holds one color setting: preset type, day/night, color index and an RGB triple. The rgb array is
 * shared by reference. The constructor, getRgb and setRgb all pass the same array object, so a
 * write through any of them changes this object.
 */
public class ColorSettings{
    // ----------------------------------------------------------
    // private variable definitions
    // ----------------------------------------------------------
    // preset color type: Preset/Custom/Customize
    private Constants.PRESETCOLORTYPE preset_color_type ;
    // Day/Night
    private Constants.DAYNIGHT day_or_night;
    // color index: 1-6
    private byte color_index;
    // red,green,blue: 0-255
    public byte rgb [] = new byte [Constants.RGB.RGB_MAX.ordinal()];

    // ----------------------------------------------------------
    // default constructor
    // ----------------------------------------------------------
    /**
     *
     *  default constructor
     */
    public ColorSettings(){
        // preset color type: Preset/Custom/Customize
        preset_color_type = Constants.PRESETCOLORTYPE.UNKNOWN;
        // Day/Night
        day_or_night = Constants.DAYNIGHT.DAY;
        // color index: 1-6
        color_index = 0;
        // red,green,blue: 0-255
        rgb = new byte[]{0, 0, 0};
    }

    /**
     *
     * custom constructor
     * @param pct Preset color type
     * @param dn day or night
     * @param ci color index
     * @param rgb0 rgb data
     */
    public ColorSettings(Constants.PRESETCOLORTYPE pct,Constants.DAYNIGHT dn, byte ci, byte [] rgb0){
        // preset color type: Preset/Custom/Customize
        preset_color_type = pct;
        // Day/Night
        day_or_night = dn;
        // color index: 1-6
        color_index = ci;
        // red,green,blue: 0-255
        rgb = rgb0;
    }

    public Constants.PRESETCOLORTYPE getPreset_color_type() {
        return preset_color_type;
    }

    public void setPreset_color_type(Constants.PRESETCOLORTYPE preset_color_type) {
        this.preset_color_type = preset_color_type;
    }

    public Constants.DAYNIGHT getDay_or_night() {
        return day_or_night;
    }

    public void setDay_or_night(Constants.DAYNIGHT day_or_night) {
        this.day_or_night = day_or_night;
    }

    public byte getColor_index() {
        return color_index;
    }

    public void setColor_index(byte color_index) {
        this.color_index = color_index;
    }

    /**
     * Java bytes are signed, so a channel stored as 200 reads back as -56. Mask with 0xFF to get
     * 0-255.
     */
    public byte[] getRgb() {
        return rgb;
    }

    /**
     * Keeps the caller's array itself, so later writes by the caller show up here.
     */
    public void setRgb(byte[] rgb) {
        this.rgb = rgb;
    }

    /**
     * Restores the default-constructor values. A new three-byte array replaces the old one, so
     * arrays handed out earlier keep their contents.
     */
    public void clear(){
        // preset color type: Preset/Custom/Customize
        preset_color_type = Constants.PRESETCOLORTYPE.UNKNOWN;
        // Day/Night
        day_or_night = Constants.DAYNIGHT.DAY;
        // color index: 1-6
        color_index = 0;
        // red,green,blue: 0-255
        rgb = new byte[]{0, 0, 0};
    }
}
