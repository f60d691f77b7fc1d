/*
 * Shows the phone's bonded Bluetooth devices in a list and returns the tapped one's MAC address to
 * the activity that started it. onCreate first sets a cancelled result, then builds the list
 * adapter, registers one receiver for discovery broadcasts, and fills the list from the adapter's
 * bonded set. A tap returns RESULT_OK with a flag saying whether an address was found, plus the
 * address when it was, and then closes the screen.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

import java.util.Set;

// Paired device choice
public class BluetoothDeviceListActivity extends AppCompatActivity {
    // Debug
    private static final String TAG = "OpenLinkService";
    private static final boolean DEBUG = false;
    // Paired device information when returning activity
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Boolean extra key telling the caller whether EXTRA_DEVICE_ADDRESS was also put in the
     * result.
     */
    public static String VALID_MAC_ADDRESS = "valid_mac_address";

    private ListView lvPaired = null;

    // attributions
    private BluetoothAdapter mBtAdapter = null;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter = null;

    // onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JK_Log.GeneralLog_v(TAG, "onCreate", DEBUG);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_bluetooth_device_list);
        
        // Set return value while canceling
        setResult(Activity.RESULT_CANCELED);
        // Set paired device list  
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.bt_devicename);

        lvPaired = (ListView)this.findViewById(R.id.paired_devices);
        lvPaired.setAdapter(mPairedDevicesArrayAdapter);
        lvPaired.setOnItemClickListener(mItemClickListener);

        // Register broadcast receiver
        IntentFilter mfilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, mfilter);
        mfilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, mfilter);
        
        // Must run after the array adapter is created above, because it adds rows to it.
        getPairedDevices();
    }

    // onStop
    @Override
    protected void onStop() {
        super.onStop();
        
        JK_Log.GeneralLog_v(TAG, "onStop", DEBUG);

        // Closing whenever the screen stops being visible means the caller gets RESULT_CANCELED
        // unless a row was tapped first.
        finish();
    }

    // onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        JK_Log.GeneralLog_v(TAG, "onDestroy", DEBUG);

        // mBtAdapter is only assigned in getPairedDevices, so this check guards the case where it
        // was never set.
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }
        // Unregister broadcast receiver
        this.unregisterReceiver(mReceiver);
    }

    private void getPairedDevices() {
        JK_Log.GeneralLog_v(TAG, "getPairedDevices", DEBUG);

        // Kept in a field so onDestroy can cancel discovery on the same adapter.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Make paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            // The paired-devices title is shown only when at least one bonded device exists.
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // The address goes last in each row so the click handler can cut it off the end of
                // the text.
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            // This placeholder is 16 characters, under the 17-character check, so tapping it
            // returns VALID_MAC_ADDRESS false.
            mPairedDevicesArrayAdapter.add("No paired device");
        }
    }

    // The event while choosing the devices
    private final OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int narrow, long id) {
            // Acquire MAC address
            String info = ((TextView) v).getText().toString();
            // A Bluetooth MAC address is six two-digit hex groups joined by five colons, 17
            // characters, so any shorter row cannot hold one.
            if(info.length() < 17){
                // No valid MAC address
                Intent intent = new Intent();
                // The result code is still RESULT_OK here, so the caller must read this flag to
                // tell a real choice from the placeholder.
                intent.putExtra(VALID_MAC_ADDRESS, false);
                // Set result
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            // For the row "Car\n00:11:22:33:44:55" (21 characters) this takes characters 4 to 20,
            // giving "00:11:22:33:44:55".
            String address = info.substring(info.length() - 17);
            // Create intent
            Intent intent = new Intent();
            intent.putExtra(VALID_MAC_ADDRESS, true);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            // Set result
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
    
    // Broadcast receiver while finding devices
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Receives the ACTION_FOUND and ACTION_DISCOVERY_FINISHED broadcasts registered in
        // onCreate, and does nothing with them.
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
