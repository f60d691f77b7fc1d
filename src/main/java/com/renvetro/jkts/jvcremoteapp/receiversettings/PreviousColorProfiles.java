/*
 * Holds one colour entry: an int RGB value paired with a Time value, both set by the constructor.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.text.format.Time;

public class PreviousColorProfiles {
    Time datetime;
    int rgb;
    public PreviousColorProfiles(int trgb, Time tdatetime) {
        super();
        rgb = trgb;
        datetime = tdatetime;
    }
}
