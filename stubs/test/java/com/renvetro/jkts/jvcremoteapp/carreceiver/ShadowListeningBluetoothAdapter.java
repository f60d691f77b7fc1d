/*
 * Stand-in for the part of the phone's Bluetooth stack that hands an incoming RFCOMM connection
 * to the server socket listening on its service UUID, which Robolectric's adapter leaves out: it
 * keeps the server socket each listenUsingRfcommWithServiceRecord call opens, so the car receiver
 * stand-in can connect to the listening app. Registered for all tests in robolectric.properties.
 */
package com.renvetro.jkts.jvcremoteapp.carreceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@Implements(BluetoothAdapter.class)
public class ShadowListeningBluetoothAdapter extends ShadowBluetoothAdapter {

    private final Map<UUID, BluetoothServerSocket> listening = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
        BluetoothServerSocket server = super.listenUsingRfcommWithServiceRecord(name, uuid);
        listening.put(uuid, server);
        return server;
    }

    /** The server socket last opened on the UUID, or null when none was. */
    BluetoothServerSocket listening(UUID uuid) {
        return listening.get(uuid);
    }
}
