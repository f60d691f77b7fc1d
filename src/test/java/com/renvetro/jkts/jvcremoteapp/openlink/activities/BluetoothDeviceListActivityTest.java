/*
 * Opens BluetoothDeviceListActivity with CarReceiverStandIn paired and clicks the first paired
 * row. It then checks that the activity finished with RESULT_OK, the valid-address flag set and
 * the receiver's address in the result intent.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceListActivityTest {

    @Test
    public void choosingThePairedReceiverReturnsItsAddress() throws Exception {
        CarReceiverStandIn.pair();
        BluetoothDeviceListActivity activity = Robolectric.buildActivity(BluetoothDeviceListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_paired_devices).getVisibility());

        ListView list = activity.findViewById(R.id.paired_devices);
        // populateItems lays out the list's rows under Robolectric, so performItemClick has a row
        // 0 to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The flag is read with false as its default, so this passes only if the activity put it
        // in the result.
        assertTrue(result.getBooleanExtra(BluetoothDeviceListActivity.VALID_MAC_ADDRESS, false));
        assertEquals(CarReceiverStandIn.ADDRESS, result.getStringExtra(BluetoothDeviceListActivity.EXTRA_DEVICE_ADDRESS));
    }
}
