/*
 * Stand-in for Android's part in sending a broadcast, which Robolectric leaves out: Android parcels
 * the Intent when it is sent, so the receivers see the extras as they were then, while Robolectric
 * keeps the very Intent object and reads it later, after the sender may have reused it. This copies
 * each broadcast through a Parcel at send time. Registered for all tests in robolectric.properties.
 */
package com.renvetro.jkts.jvcremoteapp.host;

import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowBroadcastCopyingContext extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }
}
