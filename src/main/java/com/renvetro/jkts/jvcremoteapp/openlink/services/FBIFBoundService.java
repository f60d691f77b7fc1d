/*
 * Clients bind through onBind and call getService on the binder to read the cached fields
 * directly. The only things pushed to them are the local relays and the status broadcasts. Each
 * "android.jvc.UI" message first goes to follow, which decodes it by its sender, category and
 * command bytes into the fields, and is relayed only after that. The two receivers are registered
 * in onCreate and unregistered in onDestroy, so messages are followed only while the service
 * exists. The fields start empty, false or SRC_UNKNOWN, and a disconnect resets none of them.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.AvailableSourceListClass;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Bound service the screens share for the receiver's state. It follows the OpenLink service's
 * messages on "android.jvc.UI", keeps what the screens read (connection, current source, tuner
 * station and frequency, titles) and relays each message locally as Constants.FBIFSERVICE with
 * the same extras. A change of connection is also told as the local "OpenLinkStatus" and as
 * "OpenLink" with OpenLink_Connected. The media texts are the tags of the track the phone's own
 * player reports on "action.MPUpdateUI.MediaInfos".
 */
public class FBIFBoundService extends Service {

    /**
     * setConnected sends this with no extras, so a receiver reads isOpenLinkConnectStatus to learn
     * the new state.
     */
    public static final String OPENLINKSTATUS = "OpenLinkStatus";

    /**
     * Every client gets this same binder, so all clients share one instance and its state.
     */
    private final IBinder mBinder = new MyLocalBinder();

    /**
     * Only setConnected writes this flag, and that keeps the status broadcasts limited to real
     * changes.
     */
    private boolean mOpenLinkConnected;
    /**
     * Both follow and UpdateSourceListArray write this, and whichever runs last wins.
     */
    private boolean mFrontExist;
    private Constants.SRC_TYPE mCurrentSource = Constants.SRC_TYPE.SRC_UNKNOWN;
    /**
     * setFrequency clears this, so a name lasts only until the next frequency message unless a
     * later station message fills it again.
     */
    private String str_Station = "";
    private String str_FrequencyNum = "";
    private String str_SongTitle = "";
    private String str_Artist = "";
    private String str_Albumn = "";
    /**
     * These tags come from the phone's player, not the receiver, and extractMetadata leaves a
     * field null when the file lacks that tag.
     */
    private String str_media_title = "";
    private String str_media_album = "";
    private String str_media_artist = "";

    public class MyLocalBinder extends Binder {
        public FBIFBoundService getService() {
            return FBIFBoundService.this;
        }
    }

    private final BroadcastReceiver mUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A message with no extras is neither followed nor relayed.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // follow runs before the relay, so a screen that reacts to the relay already reads the
            // new state. If a matching byte triple carries an object of another type, the cast in
            // follow throws, and the relay is not sent.
            follow(extras.getByte("SNDID"), extras.getByte("CATID"), extras.getByte("CMDID"),
                    extras.get("OBJCONTENT"));
            // putExtras copies every extra, so local listeners get the same SNDID, CATID, CMDID
            // and OBJCONTENT.
            Intent relay = new Intent(Constants.FBIFSERVICE);
            relay.putExtras(extras);
            LocalBroadcastManager.getInstance(FBIFBoundService.this).sendBroadcast(relay);
        }
    };

    private final BroadcastReceiver mMediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no path, the previous tags are kept.
            String path = intent.getStringExtra(Constants.FLAG_MPUPDATEUI_MEDIAINFOS_PATH);
            if (path == null) {
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // setDataSource throws IllegalArgumentException, a RuntimeException, for a path it
                // cannot open, and the catch then clears all three tags.
                retriever.setDataSource(path);
                str_media_title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                str_media_album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                str_media_artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            } catch (RuntimeException e) {
                str_media_title = str_media_album = str_media_artist = "";
            } finally {
                // release has its own guard, so a failure there cannot escape onReceive.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Both are global broadcasts, while the relays go out through LocalBroadcastManager.
        registerReceiver(mUIReceiver, new IntentFilter("android.jvc.UI"));
        registerReceiver(mMediaReceiver, new IntentFilter(Constants.ACTION_MPUPDATEUI_MEDIAINFOS));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mUIReceiver);
        unregisterReceiver(mMediaReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Keeps the state a message from the receiver carries. */
    private void follow(byte snd, byte cat, byte cmd, Object obj) {
        // The casts are needed because the parameters are signed bytes: 0xA1 as an int is 161 and
        // never equals a byte, whose value here is -95. Only the first byte of the array is read,
        // and a value other than the three tested leaves the connection as it is.
        if (snd == (byte) 0xA1 && cat == (byte) 0xA1 && cmd == (byte) 0xA1 && obj instanceof byte[]) {
            byte event = ((byte[]) obj)[0];
            if (event == -76) {
                setConnected(true);
            } else if (event == -60 || event == -63) {
                setConnected(false);
            }
        } else if (snd == 0x50 && cat == 0x12) {
            switch (cmd) {
                case 0x01: {
                    int[] track = ((UIControlParameter.TOCInfo) obj).track;
                    // In this message the category is track[1] and the type track[2], while the
                    // 0x5B/0x12 message below uses track[0] and track[1].
                    ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[1]), track[2]);
                    break;
                }
                case 0x05:
                case 0x06:
                case 0x07:
                    // cmd - 0x05 gives setText's index, so 0x05 is the title, 0x06 the artist and
                    // 0x07 the album. Commands 0x0D to 0x0F map the same way from a plain String.
                    setText(cmd - 0x05, ((UIControlParameter.MusicTypeFile) obj).MusicS);
                    break;
                case 0x0A:
                    setFrequency((int[]) obj);
                    break;
                case 0x0B:
                    str_Station = (String) obj;
                    break;
                case 0x0D:
                case 0x0E:
                case 0x0F:
                    setText(cmd - 0x0D, (String) obj);
                    break;
                default:
                    break;
            }
        } else if (snd == 0x50 && cat == 0x5B && cmd == 0x12) {
            int[] track = ((UIControlParameter.TOCInfo) obj).track;
            ChangeCurrentSource(Constants.SRC_CAT.IntToEnum(track[0]), track[1]);
        } else if (snd == 0x50 && cat == 0x5B && cmd == 0x30) {
            int[] entry = (int[]) obj;
            // Only the front USB entry changes mFrontExist: an entry[4] of 255 sets it false, and
            // any other value sets it true.
            if (entry[2] == Constants.SRC_CAT.CAT_FrontUSB.getCatId()) {
                mFrontExist = entry[4] != 255;
            }
        } else if (snd == 0x16 && cat == (byte) 0x8C && cmd == 0x01) {
            setFrequency((int[]) obj);
        } else if (snd == 0x16 && cat == 0x5C && cmd == 0x20) {
            str_Station = (String) obj;
        } else if (cat == 0x5B && (cmd == (byte) 0x80 || cmd == (byte) 0x81 || cmd == (byte) 0x91)
                && obj instanceof UIControlParameter.MusicTypeFile) {
            // This branch checks no sender, and the earlier 0x5B branches take precedence over it.
            // The instanceof test skips an object of the wrong type instead of throwing. Here 0x80
            // is the title, 0x81 the artist and 0x91 the album.
            setText(cmd == (byte) 0x80 ? 0 : cmd == (byte) 0x81 ? 1 : 2,
                    ((UIControlParameter.MusicTypeFile) obj).MusicS);
        } else if (snd == 0x4C && cat == 0x4A && cmd == 0x5B) {
            UIControlParameter.MusicTypeFile text = (UIControlParameter.MusicTypeFile) obj;
            // dir_no 1, 2 and 3 map to title, artist and album, and other values are ignored.
            if (text.dir_no >= 1 && text.dir_no <= 3) {
                setText(text.dir_no - 1, text.MusicS);
            }
        }
    }

    private void setConnected(boolean connected) {
        // A repeated report of the same state sends nothing, so listeners get one broadcast per
        // change.
        if (connected == mOpenLinkConnected) {
            return;
        }
        mOpenLinkConnected = connected;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(OPENLINKSTATUS));
        // The global broadcast carries the new state as an extra, while the local one carries
        // none.
        sendBroadcast(new Intent(Constants.OPENLINK).putExtra("OpenLink_Connected", connected));
    }

    /** 0 title, 1 artist, 2 album. */
    private void setText(int which, String text) {
        // Any index other than 0 or 1 goes to the album field.
        if (which == 0) {
            str_SongTitle = text;
        } else if (which == 1) {
            str_Artist = text;
        } else {
            str_Albumn = text;
        }
    }

    /** {band, HD channel, whole part, hundredths}: "98.10" for FM bands (2, 4), "1060" for others. */
    private void setFrequency(int[] value) {
        // This pads single-digit hundredths: {2, 0, 98, 5} gives "05" and then "98.05", while band
        // 1 with {1, 0, 10, 60} gives "1060".
        String hundredths = (value[3] >= 10 ? "" : "0") + value[3];
        str_FrequencyNum = (value[0] == 2 || value[0] == 4) ? value[2] + "." + hundredths : value[2] + hundredths;
        // Clearing the station drops a name that belonged to the previous frequency.
        str_Station = "";
    }

    public boolean isOpenLinkConnectStatus() {
        return mOpenLinkConnected;
    }

    public Constants.SRC_TYPE getCurrentSource() {
        return mCurrentSource;
    }

    /** Makes the source of this category and type current; SRC_UNKNOWN when the type has none. */
    public Constants.SRC_TYPE ChangeCurrentSource(Constants.SRC_CAT cat, int type) {
        // The lookup uses the type alone and ignores cat, and a type for which IntToEnum returns
        // null falls back to SRC_UNKNOWN.
        Constants.SRC_TYPE source = Constants.SRC_TYPE.IntToEnum(type);
        mCurrentSource = (source != null) ? source : Constants.SRC_TYPE.SRC_UNKNOWN;
        return mCurrentSource;
    }

    /** Fills entry index of the source list and returns its source type. */
    public Constants.SRC_TYPE UpdateSourceListArray(AvailableSourceListClass[] list, int index, int cat,
                                                    int type, int status) {
        // The slot is created on first use and reused after that, and index must lie within the
        // array.
        if (list[index] == null) {
            list[index] = new AvailableSourceListClass();
        }
        Constants.SRC_TYPE source = Constants.SRC_TYPE.IntToEnum(type);
        list[index].src_type = (source != null) ? source : Constants.SRC_TYPE.SRC_UNKNOWN;
        list[index].src_cat = Constants.SRC_CAT.IntToEnum(cat);
        list[index].src_status = Constants.SRC_STATUS.IntToEnum(status);
        // This applies the same 255 rule for front USB as the source-list branch in follow.
        if (cat == Constants.SRC_CAT.CAT_FrontUSB.getCatId()) {
            mFrontExist = status != 255;
        }
        return list[index].src_type;
    }

    public boolean isFront_exist() {
        return mFrontExist;
    }

    public String getStr_Station() {
        return str_Station;
    }

    public String getStr_FrequencyNum() {
        return str_FrequencyNum;
    }

    public String getStr_SongTitle() {
        return str_SongTitle;
    }

    public String getStr_Artist() {
        return str_Artist;
    }

    public String getStr_Albumn() {
        return str_Albumn;
    }

    public String get_str_media_title() {
        return str_media_title;
    }

    public String get_str_media_album() {
        return str_media_album;
    }

    public String get_str_media_artist() {
        return str_media_artist;
    }
}
