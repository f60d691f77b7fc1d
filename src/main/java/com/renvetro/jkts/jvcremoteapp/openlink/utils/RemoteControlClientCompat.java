package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RemoteControlClient;

/**
 * The lock-screen and Bluetooth remote control client of the local player. Besides the platform
 * client it sends the play-state and metadata broadcasts that Bluetooth AVRCP listens for.
 */
public class RemoteControlClientCompat extends RemoteControlClient {

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        super(mediaButtonIntent);
    }

    /** pos is the playback position in ms, at normal speed. */
    public void setPlaybackState(int state, long pos) {
        setPlaybackState(state, pos, 1.0f);
    }

    public void bluetoothNotifyPlayStatChange(Context context, long id, String title, String album,
                                              String artist, boolean playing, long pos) {
        bluetoothNotify(context, "com.android.music.playstatechanged", id, title, album, artist, playing, pos);
    }

    public void bluetoothNotifyMetadataChange(Context context, long id, String title, String album,
                                              String artist, boolean playing, long pos) {
        bluetoothNotify(context, "com.android.music.metachanged", id, title, album, artist, playing, pos);
    }

    private static void bluetoothNotify(Context context, String action, long id, String title, String album,
                                        String artist, boolean playing, long pos) {
        Intent intent = new Intent(action);
        intent.putExtra("id", id);
        intent.putExtra("track", title);
        intent.putExtra("album", album);
        intent.putExtra("artist", artist);
        intent.putExtra("playing", playing);
        intent.putExtra("position", pos);
        context.sendBroadcast(intent);
    }
}
