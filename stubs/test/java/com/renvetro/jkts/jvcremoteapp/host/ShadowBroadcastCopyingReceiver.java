/*
 * Stand-in for Android's delivery of a broadcast, which Robolectric leaves out: Android hands each
 * receiver its own copy of the Intent and its extras, while Robolectric hands every receiver the same
 * objects, so one receiver that clears a payload it read (the remote screen does) empties it for the
 * next. This gives each receiver a copy made through a Parcel. Registered for all tests in
 * robolectric.properties.
 */
package com.renvetro.jkts.jvcremoteapp.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

@Implements(BroadcastReceiver.class)
public class ShadowBroadcastCopyingReceiver extends ShadowBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(getClass().getClassLoader());
            super.onReceive(context, copy, abort);
        } finally {
            parcel.recycle();
        }
    }
}
