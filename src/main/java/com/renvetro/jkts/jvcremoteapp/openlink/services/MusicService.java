/*
 * Plays local audio tracks as an Android service, driven by binder calls through ServiceStub,
 * start intents and app-internal broadcasts. Requests are filtered through the mState machine. A
 * queue cursor is rebuilt from IDs saved in private preferences (Retrieving). Then
 * onMusicRetrieverPrepared either plays or parks in Stopped, and playSong moves through Preparing
 * to Playing. MultiPlayer keeps a current and a chained next player on one AudioTrack session that
 * carries equalizer, reverb and visualizer. Player callbacks and focus changes reach the instance
 * through the static handler and mMusicService, while a one-second loop and broadcasts update the
 * UI, widget and remote controls.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.AudioFocusHelper;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.MusicFocusable;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.MusicJKEqualizer;
import com.renvetro.jkts.jvcremoteapp.openlink.receivers.MediaButtonIntentReceiver;
import com.renvetro.jkts.jvcremoteapp.musicplayer.PrepareMusicRetrieverTask;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MediaButtonHelper;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicAppWidgetProvider;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicPlayQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.NotificationUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.RemoteControlClientCompat;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.RemoteControlHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that handles media playback. It loads the play queue from the saved preferences,
 * then waits for Intents and binder calls that signal the service to perform specific
 * operations: Play, Pause, Rewind, Skip, etc.
 */
public class MusicService extends Service implements MusicFocusable,
        PrepareMusicRetrieverTask.MusicRetrieverPreparedListener {
    /**
     * Whether the built-in equalizer handling is enabled.
     */
    public static final boolean BUILTIN_EQ =
            false;
    static final String TAG = "MusicService";
    // notification id
    private final int NOTIFICATION_ID = 1;

    /**
     * Constant true, so each if (mMediaPlayerMode) block below runs. Those blocks persist the
     * queue and progress on pause, resume, stop and after a queue reload, and signal the
     * visualizer on resume.
     */
    private final boolean mMediaPlayerMode = true;
    public static final float DUCK_VOLUME = 0.1f;
    /**
     * The one live instance, set in onCreate and cleared in onDestroy. The static
     * mMediaplayerHandler reaches the service through it and skips each service-bound message
     * while it is null.
     */
    private static MusicService mMusicService;

    /**
     * Delay in milliseconds before ShutdownTimer forces a stop. It is scheduled on pause when no
     * client is bound, and on unbind when nothing is playing.
     */
    private static final int SELFDESTROY_DELAY_TIME = 10000; // milli sec
    /**
     * Returned from onBind. The stub holds the service only through a WeakReference and forwards
     * each binder call to the public methods here.
     */
    private final IBinder mBinder = new ServiceStub(this);
    /**
     * Shared widget provider. It is notified on every play-state or metadata change and asked to
     * redraw when the widget update broadcast arrives.
     */
    private final MusicAppWidgetProvider mAppWidgetProvider =
            MusicAppWidgetProvider.getInstance();
    /**
     * Drives mUpdatePlaytimeRunnable. The no-argument constructor binds it to the looper of the
     * thread that constructs the service, which for a service is the main thread, so progress
     * broadcasts are sent from there.
     */
    private final Handler mUpdatePlaytimeHandler = new Handler();
    /**
     * Created in onCreate. It holds the track cursor, the current play position and the loop and
     * shuffle flags, and supplies the current, previous, next and chained next-next songs.
     */
    MusicPlayQueue mPlayQueue = null;
    /**
     * Millisecond offset to seek to on the next start when greater than zero; -1 means play from
     * the top. It is loaded from PrefPlaytime, cleared by prev/next and by loads that start fresh,
     * and consumed once by configAndStartMediaPlayer.
     */
    int mPlayQ_ResumePos = 0;
    /**
     * Int selectors for the queue query, written back under PrefArtist, PrefAlbum, PrefPlaylist
     * and PrefMood. Each is -1 after a load that finds no saved value.
     */
    int mPlayQ_ArtistID = 0;
    int mPlayQ_AlbumID = 0;
    int mPlayQ_PlaylistID = 0;
    int mPlayQ_MoodID = 0;
    /**
     * Long counterparts of the selectors, used by the L variants chosen on API 30 and above and
     * stored under their own keys. The position, repeat and shuffle keys are shared with the int
     * variants.
     */
    long l_mPlayQ_ArtistID = 0;
    long l_mPlayQ_AlbumID = 0;
    long l_mPlayQ_PlaylistID = 0;
    long l_mPlayQ_MoodID = 0;
    /**
     * Last known playback position in milliseconds, reported to the remote control client and
     * Bluetooth notifications. It is set from the player on pause, seek and track start, and set
     * to 0 on a track hand-off or an empty queue.
     */
    private long position = 0;
    private BroadcastReceiver mUnmountReceiver = null;
    private NotificationManager mNotificationManager;

    private AudioManager mAudioManager;

    /**
     * Editor over the PrefSave file, opened once in onCreate. savePlayStatus only puts, so its
     * value reaches disk with the next commit from savePlayingIndex or savePlayingProgress on this
     * same editor.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * True while a client is bound. When false, a pause schedules the shutdown timer and a stop
     * calls stopSelf.
     */
    private boolean mServiceInUse = false;
    private MediaPlayer mDummyPlayer = null;
    /**
     * Timer that force-stops the service. Each schedule runs on its own Timer thread and replaces
     * the previous one rather than stacking.
     */
    private Timer mShutdownTimer;
    /**
     * Timer for the delayed start after prev/next. A newer skip cancels it, so only the last
     * chosen track plays.
     */
    private Timer mPlayTimer;
    /**
     * Set only when suspend actually paused a playing track, so resume restarts just what suspend
     * stopped. Any play request clears it.
     */
    private boolean mSuspend = false;
    // Current playing state
    private State mState = State.Initial;
    /**
     * Records a play request that arrives while the queue is still being retrieved.
     * onMusicRetrieverPrepared reads it to choose between starting playback and parking in
     * Stopped.
     */
    private boolean mStartPlayingAfterRetrieve = false;
    /**
     * Null below API 8. onCreate then marks focus as held, and tryToGetAudioFocus and
     * giveUpAudioFocus skip their helper calls.
     */
    private AudioFocusHelper mAudioFocusHelper = null;
    /**
     * Current focus state from the helper callbacks. configAndStartMediaPlayer maps it to start,
     * pause or a volume fade.
     */
    private AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
    /**
     * Lock-screen and Bluetooth transport controls. It is built in onCreate, rebuilt in
     * playSongWithCursor if it is null there, and unregistered in onDestroy.
     */
    private RemoteControlClientCompat mRemoteControlClientCompat = null;
    private ComponentName mMediaButtonReceiverComponent = null;
    // 選択中の曲
    private long mSongID = -1;
    // 選択中の曲の全体ミリ秒
    private long mDuration = 0;
    // 選択中の曲のタイトル
    private String mSongTitle = "";
    // 選択中の曲のアルバム名
    private String mAlbumName = "";
    // 選択中の曲のアーティスト
    private String mArtistName = "";
    // 以下で再生しているファイル
    private String mMusicPath = "";
    /**
     * Gate for the progress loop, read and written under the handler's monitor. Clearing it makes
     * an already-posted run return without reposting.
     */
    private boolean isUpdatePlaytimeHandlerStarted = false;
    /**
     * Once a second while Playing, broadcasts the formatted elapsed and total time plus the raw
     * seekbar values to both the music player and the remote views. It then reposts itself as long
     * as the gate stays open.
     */
    private final Runnable mUpdatePlaytimeRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mUpdatePlaytimeHandler) {
                if (!isUpdatePlaytimeHandlerStarted) {
                    return;
                }

                if (mPlayer != null && isUpdatePlaytimeHandlerStarted) {
                    if (mState == State.Playing) {
                        try {
                            // Both values are in milliseconds. For example, pos 83000 and dur
                            // 245000 give the same pair to both seekbars and the formatted strings
                            // to both time labels.
                            int dur = mPlayer.duration();
                            int pos = mPlayer.position();

                            update_mp_time(AudioPlayerUtils.toTime(pos), AudioPlayerUtils.toTime(
                                    dur));

                            update_cr_time(AudioPlayerUtils.toTime(pos), AudioPlayerUtils.toTime(
                                    dur));

                            update_mp_seekbar(pos, dur);
                            update_cr_seekbar(pos, dur);
                        } catch (IllegalStateException e) {
                            // Because of an asynchronous call, the status of the MediaPlayer may be
                            // inconsistent.
                            // We ignore it and use the following event to make the status
                            // consistent.
                        }
                    }
                }

                // Reposting inside the lock means processStopUpdatePlayTime, which clears the gate
                // and removes callbacks under the same lock, cannot be overtaken by a repost.
                if (mUpdatePlaytimeHandler != null && isUpdatePlaytimeHandlerStarted) {
                    mUpdatePlaytimeHandler.postDelayed(mUpdatePlaytimeRunnable, 1000);
                }
            }
        }
    };
    /**
     * Receives the internal control intents for playback, equalizer and widget updates.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Play, pause, toggle, skip and rewind reuse the same handlers as onStartCommand.
            // Resume and suspend act only on a track that suspend paused.
            if (intent.getAction().equals(ITogglePlaybackAction)) {
                processTogglePlaybackRequest();
            } else if (intent.getAction().equals(IPlayAction)) {
                processPlayRequest(true);
            } else if (intent.getAction().equals(IPauseAction)) {
                processPauseRequest();
            } else if (intent.getAction().equals(IResumeAction)) {
                resume();
            } else if (intent.getAction().equals(ISuspendAction)) {
                suspend();
            } else if (intent.getAction().equals(IStopAction)) {
            } else if (intent.getAction().equals(ISkipAction)) {
                processSkipRequest();
            } else if (intent.getAction().equals(IRewindAction)) {
                processRewindRequest();
            } else if (intent.getAction().equals(ISeekAction)) { // Seek Action
                processSeekRequest(intent.getIntExtra("Position", 0));
            } else if (intent.getAction().equals(IFlagUpdateAction)) {
                processFlagUpdateRequest(
                        intent.getExtras().getString(IFlagUpdateAction_Shuffle),
                        intent.getExtras().getString(IFlagUpdateAction_Repeat));
            } else if (intent.getAction().equals(IUpdate_BassBoost_SYS)) {
                // A strength of -1 is sent to the equalizer as 0; any other value goes through
                // unchanged.
                int strength = intent.getExtras().getInt("BassBoost");
                if (strength == -1) {
                    mPlayer.mEqualizer.setBassBoost(0);
                } else {
                    mPlayer.mEqualizer.setBassBoost(strength);
                }
            } else if (intent.getAction().equals(CustomizeEQ)) {
                // Single-band edit; a missing band_id or band_val extra defaults to 0.
                int bandID = intent.getIntExtra("band_id", 0);
                int bandVal = intent.getIntExtra("band_val", 0);
                mPlayer.mEqualizer.setEQ_Effect(bandID, bandVal);
            } else if (intent.getAction().equals(IUpdate_EQ_Flat)
                    || intent.getAction().equals(IUpdate_EQ_Dynamic)
                    || intent.getAction().equals(IUpdate_EQ_Natural)
                    || intent.getAction().equals(IUpdate_EQ_Vocal)
                    || intent.getAction().equals(IUpdate_EQ_Bass)
                    || intent.getAction().equals(IUpdate_EQ_User1)
                    || intent.getAction().equals(IUpdate_EQ_User2)
                    || intent.getAction().equals(IUpdate_EQ_User3)) {
                // Every preset action, from flat through user 3, carries the same five band extras
                // and is applied identically. A missing band defaults to 0.
                int level1 = intent.getIntExtra(IEXTRA_BAND_1_VALUE, 0);
                int level2 = intent.getIntExtra(IEXTRA_BAND_2_VALUE, 0);
                int level3 = intent.getIntExtra(IEXTRA_BAND_3_VALUE, 0);
                int level4 = intent.getIntExtra(IEXTRA_BAND_4_VALUE, 0);
                int level5 = intent.getIntExtra(IEXTRA_BAND_5_VALUE, 0);

                mPlayer.mEqualizer.setEQ_Effect_All_Bands(level1, level2, level3, level4, level5);
            } else if (intent.getAction().equals(IUpdate_ReverbList)) {
                mPlayer.mEqualizer.applyReverb(MusicService.this);
            } else if (intent.getAction().equals(ICancelMoodAction)) {
            } else if (intent.getAction().equals(IUpdateAction)) {
                // Redraws the given widget IDs with the current state. A missing extra passes null
                // IDs to performUpdate.
                int[] appWidgetIds = intent.getIntArrayExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS);
                mAppWidgetProvider.performUpdate(MusicService.this, appWidgetIds);
            }
        }
    };
    /**
     * Shared monitor for the preference writes through mEditor, so status, index and progress puts
     * from the handler and timer threads don't interleave.
     */
    private static final Object _state_lock = new Object();

    /**
     * True from onCreate until onDestroy, so callers without a binding can check whether an
     * instance exists.
     */
    public static boolean isServiceStarted() {
        return mServiceStarted;
    }

    /**
     * Subscribes mReceiver to the control, equalizer, widget and playlist actions named below.
     */
    private void registerInternalIntent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IUpdateAction);
        filter.addAction(IFlagUpdateAction);
        filter.addAction(IPlayAction);
        filter.addAction(IPauseAction);
        filter.addAction(IResumeAction);
        filter.addAction(ISuspendAction);
        filter.addAction(ISkipAction);
        filter.addAction(IRewindAction);
        filter.addAction(IStopAction);
        filter.addAction(IUpdate_BassBoost_SYS);
        filter.addAction(ISeekAction);
        filter.addAction(CustomizeEQ);
        filter.addAction(IUpdate_EQ_Flat);
        filter.addAction(IUpdate_EQ_Dynamic);
        filter.addAction(IUpdate_EQ_Natural);
        filter.addAction(IUpdate_EQ_Vocal);
        filter.addAction(IUpdate_EQ_Bass);
        filter.addAction(IUpdate_EQ_User1);
        filter.addAction(IUpdate_EQ_User2);
        filter.addAction(IUpdate_EQ_User3);
        filter.addAction(IUpdate_ReverbList);
        filter.addAction(ICancelMoodAction);
        filter.addAction(Playlist_MusicDB_Updated);
        filter.addAction(Playlist_Files_Updated);
        // From API 33 a runtime receiver must declare its export state. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onCreate() {
        // Published before the player exists, so handler messages produced during the initial load
        // below find the service.
        mMusicService = this;
        mServiceStarted = true;
        mAudioFocus = AudioFocus.NoFocusNoDuck;

        mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The editor kept for the synchronous save methods. The threaded queue savers open their
        // own editor on the same file.
        mEditor = this.getSharedPreferences("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefSave",
                MODE_PRIVATE).edit();
        if (Build.VERSION.SDK_INT >= 8) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused;
        }

        mDummyPlayer = MediaPlayer.create(this, R.raw.dummy);
        // MultiPlayer must exist before the queue load at the end of this method, because
        // onMusicRetrieverPrepared reads its duration and position.
        mPlayer = new MultiPlayer(this);
        // Completion, error and prepared callbacks are posted to this static handler, so it must
        // be set before any data source is loaded.
        mPlayer.setHandler(mMediaplayerHandler);

        mPlayQueue = new MusicPlayQueue(getBaseContext());
        registerExternalStorageListener();
        registerInternalIntent();

        // Make sure the media button event receiver has the correct info.
        mMediaButtonReceiverComponent = new ComponentName(getPackageName(),
                MediaButtonIntentReceiver.class.getName());
        // Routes hardware media-button presses to MediaButtonIntentReceiver while this service is
        // alive.
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiverComponent);

        if (mRemoteControlClientCompat == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mMediaButtonReceiverComponent);
            // Up to API 28 the broadcast PendingIntent uses flags 0; above that it is created with
            // FLAG_MUTABLE. From API 31 one of the two mutability flags is mandatory.
            if (Build.VERSION.SDK_INT <= 28) {
                mRemoteControlClientCompat = new RemoteControlClientCompat(
                        PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));
            } else {
                mRemoteControlClientCompat = new RemoteControlClientCompat(
                        PendingIntent.getBroadcast(
                                this,
                                0,
                                mediaButtonIntent,
                                PendingIntent.FLAG_MUTABLE));
            }

            RemoteControlHelper.registerRemoteControlClient(mAudioManager,
                    mRemoteControlClientCompat);
        }
        // Advertises previous, next, play, pause, play-pause and stop on the remote control
        // client.
        mRemoteControlClientCompat.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                        RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_STOP);

        // Restores the saved queue without playing. The state passes through Retrieving and ends
        // in Stopped with the saved track's metadata shown.
        if (Build.VERSION.SDK_INT >= 30) {
            loadDefLPlayQueue(false);
        } else {
            loadDefPlayQueue(false);
        }
    }

    /**
     * Maps the playback state to the PrefPlayStatus string. Preparing and Retrieving count as
     * PLAY, and Error and any other state count as ERROR. Nothing is committed here.
     */
    private void savePlayStatus() {
        synchronized (_state_lock) {
            switch (mState) {
                case Initial:
                    mEditor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPlayStatus",
                            "INIT");
                    break;
                case Playing:
                case Preparing:
                case Retrieving:
                    mEditor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPlayStatus",
                            "PLAY");
                    break;
                case Paused:
                    mEditor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPlayStatus",
                            "PAUSE");
                    break;
                case Stopped:
                    mEditor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPlayStatus",
                            "STOP");
                    break;
                case Error:
                    mEditor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPlayStatus",
                            "ERROR");
                    break;
                default:
                    mEditor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPlayStatus",
                            "ERROR");
                    break;
            }
        }
    }

    /**
     * Saves the queue index and commits, which also flushes any status put still pending on
     * mEditor. A negative index writes nothing.
     */
    private void savePlayingIndex() {
        synchronized (_state_lock) {
            if (mPlayQueue.getPlayPosition() >= 0) {
                mEditor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefPos",
                        mPlayQueue.getPlayPosition());
                mEditor.commit();
            }
        }
    }

    /**
     * Stores position and duration in milliseconds, or 0 for both when the player is gone.
     * PrefPlaytime is later read back as mPlayQ_ResumePos: pausing at 83000 ms and reloading makes
     * the next start seek to 83000.
     */
    public void savePlayingProgress() {
        synchronized (_state_lock) {
            int dur = 0, pos = 0;
            if (mPlayer != null) {
                dur = mPlayer.duration();
                pos = mPlayer.position();
            }

            mEditor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                            ".PrefPlaytime", pos);
            mEditor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                    ".PrefDuration", dur);

            mEditor.commit();
        }
    }

    /**
     * Persists the queue on a background thread through a fresh editor: the index, the int
     * selectors and the loop and shuffle flag names. The thread reads mPlayQueue when it runs, so
     * it records the position the queue holds at that moment. A negative position skips the save.
     */
    private void savePlayQueueFromPref(boolean savePlayTime) {
        new Thread() {
            @Override
            public void run() {
                if (mPlayQueue.getPlayPosition() >= 0) {
                    SharedPreferences.Editor editor = MusicService.this.getSharedPreferences(
                            "com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefSave",
                            MODE_PRIVATE).edit();

                    editor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPos",
                            mPlayQueue.getPlayPosition());

                    editor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefArtist",
                            mPlayQ_ArtistID);
                    editor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefAlbum",
                            mPlayQ_AlbumID);
                    editor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefPlaylist",
                            mPlayQ_PlaylistID);
                    editor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefMood",
                            mPlayQ_MoodID);
                    editor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefRepeat",
                            mPlayQueue.getLoopFlag().name());
                    editor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefShuffle",
                            mPlayQueue.getShuffleFlag().name());
                    editor.commit();
                }
            }
        }.start();
    }

    /**
     * Same as savePlayQueueFromPref but for the long selectors. The repeat, shuffle and position
     * keys are shared, so either variant overwrites the other's values for them.
     */
    private void saveLPlayQueueFromPref(boolean savePlayTime) {
        new Thread() {
            @Override
            public void run() {
                if (mPlayQueue.getPlayPosition() >= 0) {
                    SharedPreferences.Editor editor = MusicService.this.getSharedPreferences(
                            "com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefSave",
                            MODE_PRIVATE).edit();

                    editor.putInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                                    ".PrefPos",
                            mPlayQueue.getPlayPosition());

                    editor.putLong("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefLArtist",
                            l_mPlayQ_ArtistID);
                    editor.putLong("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefLAlbum",
                            l_mPlayQ_AlbumID);
                    editor.putLong("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefPLlaylist",
                            l_mPlayQ_PlaylistID);
                    editor.putLong("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefLMood",
                            l_mPlayQ_MoodID);
                    editor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefRepeat",
                            mPlayQueue.getLoopFlag().name());
                    editor.putString("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefShuffle",
                            mPlayQueue.getShuffleFlag().name());
                    editor.commit();
                }
            }
        }.start();
    }

    /**
     * Rebuilds the queue from saved preferences using the long selectors, then hands over to
     * processReloadQueueRequest. With StartAtBeginning the play position is 0 and no resume seek
     * is kept. Otherwise the saved index, clamped to at least 0, and the saved play time are used.
     * Example: PrefPos 4 and PrefPlaytime 83000 select index 4 and seek to 83000 ms on the first
     * start.
     */
    private void loadLPlayQueueFromPref(boolean startPlay, boolean StartAtBeginning) {
        SharedPreferences settings = getSharedPreferences("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefSave", MODE_PRIVATE);

        int playPosition = 0;
        if (StartAtBeginning) {
            mPlayQ_ResumePos = -1;
        } else {
            playPosition = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                    ".PrefPos", 0);
            if (playPosition < 0) {
                playPosition = 0;
            }

            mPlayQ_ResumePos = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefPlaytime",
                    -1);
        }

        // playlist
        l_mPlayQ_ArtistID = settings.getLong("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefLArtist", -1);
        l_mPlayQ_AlbumID = settings.getLong("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefLAlbum", -1);
        l_mPlayQ_PlaylistID = settings.getLong("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefPLlaylist", -1);
        l_mPlayQ_MoodID = settings.getLong("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefLMood", -1);

        // Repeat Shuffle
        String repeatMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefRepeat", Repeat.OFF.name());
        String shuffleMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefShuffle", Shuffle.OFF.name());

        // Queries the tracks for the saved selectors; a selector that was never saved arrives here
        // as -1.
        Cursor cursor = AudioPlayerUtils.getLCursor(
                getApplicationContext(),
                l_mPlayQ_ArtistID,
                l_mPlayQ_AlbumID,
                l_mPlayQ_PlaylistID,
                l_mPlayQ_MoodID);

        mPlayQueue.setCursor(cursor, playPosition);
        mPlayQueue.setLoopFlag(MusicUtil.getRepeatStr(repeatMode));
        mPlayQueue.setShuffleFlag(MusicUtil.getShuffleStr(shuffleMode));

        // A startPlay of true is recorded as a deferred play request, because the reload sets the
        // state to Retrieving first.
        processReloadQueueRequest(startPlay);
    }

    /**
     * Int-selector twin of loadLPlayQueueFromPref, used below API 30. The same position, resume
     * and flag rules apply.
     */
    private void loadPlayQueueFromPref(boolean startPlay, boolean StartAtBeginning) {
        SharedPreferences settings = getSharedPreferences("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefSave", MODE_PRIVATE);

        int playPosition = 0;
        if (StartAtBeginning) {
            mPlayQ_ResumePos = -1;
        } else {
            playPosition = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                    ".PrefPos", 0);
            if (playPosition < 0) {
                playPosition = 0;
            }

            mPlayQ_ResumePos = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" + ".PrefPlaytime",
                    -1);
        }

        // Playlistの内容
        mPlayQ_ArtistID = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefArtist", -1);
        mPlayQ_AlbumID = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefAlbum", -1);
        mPlayQ_PlaylistID = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefPlaylist", -1);
        mPlayQ_MoodID = settings.getInt("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefMood", -1);

        // Repeat Shuffle
        String repeatMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefRepeat", Repeat.OFF.name());
        String shuffleMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefShuffle", Shuffle.OFF.name());

        Cursor cursor = AudioPlayerUtils.getCursor(
                getApplicationContext(),
                mPlayQ_ArtistID,
                mPlayQ_AlbumID,
                mPlayQ_PlaylistID,
                mPlayQ_MoodID);

        mPlayQueue.setCursor(cursor, playPosition);
        mPlayQueue.setLoopFlag(MusicUtil.getRepeatStr(repeatMode));
        mPlayQueue.setShuffleFlag(MusicUtil.getShuffleStr(shuffleMode));

        processReloadQueueRequest(startPlay);
    }

    /**
     * Handles the toggle, play, pause, skip and rewind start intents once the player exists; other
     * actions and null intents are ignored. START_NOT_STICKY keeps the system from recreating the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && mPlayer != null) {
                if (action.equals(ITogglePlaybackAction)) {
                    processTogglePlaybackRequest();
                } else if (action.equals(IPlayAction)) {
                    processPlayRequest(true);
                } else if (action.equals(IPauseAction)) {
                    processPauseRequest();
                } else if (action.equals(ISkipAction)) {
                    processSkipRequest();
                } else if (action.equals(IRewindAction)) {
                    processRewindRequest();
                }
            }
        }

        return START_NOT_STICKY; // Do not restart service
    }

    /**
     * Any state other than Playing is treated as a play request, so toggling from Stopped, Paused
     * or Initial starts playback.
     */
    private void processTogglePlaybackRequest() {
        if (mState == State.Playing)
            processPauseRequest();
        else
            processPlayRequest(true);
    }

    /**
     * Reloads the saved queue at its saved index and resume point; startPlay decides whether
     * playback follows.
     */
    public void loadDefPlayQueue(boolean startPlay) {
        loadPlayQueueFromPref(startPlay, false);
    }

    public void loadDefLPlayQueue(boolean startPlay) {
        loadLPlayQueueFromPref(startPlay, false);
    }

    /**
     * Replaces the queue with the tracks for the given int selectors, keeping the saved repeat and
     * shuffle modes. The resume seek is cleared so the chosen track starts from 0. The new queue
     * is saved on a background thread, then reloaded; a startPlay of true starts it once retrieval
     * completes.
     */
    public void loadPlayQueue(int PlayIndex, int artistID, int albumID, int playlistID, int
            moodID,
                              boolean startPlay) {
        SharedPreferences settings = getSharedPreferences("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefSave",
                MODE_PRIVATE);
        // Repeat Shuffle
        String repeatMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefRepeat", Repeat.OFF.name());
        String shuffleMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefShuffle", Shuffle.OFF.name());

        mPlayQ_ResumePos = -1;
        mPlayQ_ArtistID = artistID;
        mPlayQ_AlbumID = albumID;
        mPlayQ_PlaylistID = playlistID;
        mPlayQ_MoodID = moodID;

        Cursor c = AudioPlayerUtils.getCursor(getApplicationContext(), mPlayQ_ArtistID, mPlayQ_AlbumID,
                mPlayQ_PlaylistID, mPlayQ_MoodID);

        mPlayQueue.setLoopFlag(MusicUtil.getRepeatStr(repeatMode));
        mPlayQueue.setShuffleFlag(MusicUtil.getShuffleStr(shuffleMode));
        mPlayQueue.setCursor(c, PlayIndex);

        savePlayQueueFromPref(true);
        processReloadQueueRequest(startPlay);
    }

    /**
     * Long-selector twin of loadPlayQueue, saving through saveLPlayQueueFromPref.
     */
    public void loadLPlayQueue(int PlayIndex, long artistID, long albumID, long playlistID, long
            moodID,
                               boolean startPlay) {
        SharedPreferences settings = getSharedPreferences("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefSave",
                MODE_PRIVATE);
        // Repeat Shuffle
        String repeatMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefRepeat", Repeat.OFF.name());
        String shuffleMode = settings.getString("com.renvetro.jkts.jvcremoteapp.MusicService" +
                ".PrefShuffle", Shuffle.OFF.name());

        mPlayQ_ResumePos = -1;
        l_mPlayQ_ArtistID = artistID;
        l_mPlayQ_AlbumID = albumID;
        l_mPlayQ_PlaylistID = playlistID;
        l_mPlayQ_MoodID = moodID;

        Cursor c = AudioPlayerUtils.getLCursor(
                getApplicationContext(),
                l_mPlayQ_ArtistID,
                l_mPlayQ_AlbumID,
                l_mPlayQ_PlaylistID,
                l_mPlayQ_MoodID);

        mPlayQueue.setLoopFlag(MusicUtil.getRepeatStr(repeatMode));
        mPlayQueue.setShuffleFlag(MusicUtil.getShuffleStr(shuffleMode));
        mPlayQueue.setCursor(c, PlayIndex);

        saveLPlayQueueFromPref(true);
        processReloadQueueRequest(startPlay);
    }

    /**
     * Copies the queue index and the int selectors into single-element out arrays. The arrays are
     * checked in order, and the method returns false at the first one whose length is not 1,
     * leaving earlier arrays filled. With a two-element albumID, PlayIndex and artistID are
     * written and false is returned.
     */
    public boolean getPlayQueueInfo(int[] PlayIndex, int[] artistID, int[] albumID, int[]
            playlistID, int[] moodID) {
        if (PlayIndex.length != 1)
            return false;
        PlayIndex[0] = mPlayQueue.getPlayPosition();

        if (artistID.length != 1)
            return false;
        artistID[0] = mPlayQ_ArtistID;

        if (albumID.length != 1)
            return false;
        albumID[0] = mPlayQ_AlbumID;

        if (playlistID.length != 1)
            return false;
        playlistID[0] = mPlayQ_PlaylistID;

        if (moodID.length != 1)
            return false;
        moodID[0] = mPlayQ_MoodID;

        return true;
    }

    /**
     * Long-selector twin of getPlayQueueInfo, with the same length-1 checks in the same order.
     */
    public boolean getLPlayQueueInfo(int[] PlayIndex, long[] artistID, long[] albumID, long[]
            playlistID, long[] moodID) {
        if (PlayIndex.length != 1)
            return false;
        PlayIndex[0] = mPlayQueue.getPlayPosition();

        if (artistID.length != 1)
            return false;
        artistID[0] = l_mPlayQ_ArtistID;

        if (albumID.length != 1)
            return false;
        albumID[0] = l_mPlayQ_AlbumID;

        if (playlistID.length != 1)
            return false;
        playlistID[0] = l_mPlayQ_PlaylistID;

        if (moodID.length != 1)
            return false;
        moodID[0] = l_mPlayQ_MoodID;

        return true;
    }

    // 選択中の曲の再生パスを返す()
    public String getMusicPath() {
        return mMusicPath;
    }

    // 選択中の曲のIDを返す
    public long getTrackID() {
        // Reads the ID from the queue's current entry rather than from mSongID.
        return mPlayQueue.getAudioID();
    }

    // 選択中の曲のタイトルを返す
    public String getTrackName() {
        return mSongTitle;
    }

    // 選択中の曲のアルバム名を返す
    public String getAlbumName() {
        return mAlbumName;
    }

    // 選択中の曲のアーティスト名を返す
    public String getArtistName() {
        return mArtistName;
    }

    // 選択中の曲のIDを返す
    public long getSongID() {
        return mSongID;
    }

    /**
     * Loads artwork for the current path and falls back to the small no-image drawable when none
     * is found.
     */
    public Bitmap getArkwork() {
        // アートワークを返す
        BitmapDrawable artwork = AudioPlayerUtils.getArtwork(this, mMusicPath, true);
        if (artwork != null) {
            return artwork.getBitmap();
        }

        return ((BitmapDrawable) getResources().getDrawable(
                R.drawable.sym_albumart_noimage_small)).getBitmap();
    }

    // 播放
    public void play() {
        processPlayRequest(true);
    }

    // 一時停止
    public void pause() {
        processPauseRequest();
    }

    /**
     * Pauses only if playing and not already suspended, marking the pause so resume can undo it. A
     * pause made by the user leaves mSuspend false, so resume won't restart it.
     */
    public void suspend() {
        if (!mSuspend && mState == State.Playing) {
            mSuspend = true;
            processPauseRequest();
        }
    }

    /**
     * Restarts playback only after suspend paused it, clearing the mark first.
     */
    public void resume() {
        if (mSuspend) {
            mSuspend = false;
            processPlayRequest(true);
        }
    }

    // 停止
    public void stop() {
        processStopRequest();
    }

    // 前に戻る
    public void prev() {
        processRewindRequest();
    }

    // 次へ
    public void next() {
        processSkipRequest();
    }

    /**
     * Returns true once the state has left Initial, that is, after a queue load has begun at least
     * once.
     */
    public boolean isInitial() {
        return mState != State.Initial;
    }

    public boolean isReady() {
        // 再生可能状態を返す :
        // fasle --> リトライ処理とかトースト等のエラー処理が必要
        return mState != State.Initial &&
                mState != State.Retrieving &&
                mState != State.Preparing &&
                mState != State.Error;
    }

    public boolean isAudioEffectAvailable() {
        if (mPlayer != null) {
            return mPlayer.isAudioEffectAvailable();
        }

        return false;
    }

    // 再生中？
    public boolean isMusicPlaying() {
        return mState == State.Playing;
    }

    /**
     * Duration and position come from the current MediaPlayer in milliseconds, or 0 once the
     * player has been released.
     */
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.duration();
        }

        return 0;
    }

    public int getPosition() {
        if (mPlayer != null) {
            return mPlayer.position();
        }

        return 0;
    }

    /**
     * The session is the AudioTrack's and is shared by both players and the effects, so a
     * visualizer or equalizer bound to it follows track changes.
     */
    public int getSessionID() {
        if (mPlayer != null) {
            return mPlayer.getAudioSessionId();
        }

        return 0;
    }

    /**
     * Starts or resumes playback according to the state. From Initial it loads the saved queue
     * with play requested and returns; the reload sets Retrieving and calls back here, where the
     * request is stored for onMusicRetrieverPrepared. Otherwise it cancels the pending shutdown,
     * requests focus and clears the suspend mark. Stopped plays the current queue entry, Paused
     * resumes in place, and Playing, Preparing or Error need nothing further.
     */
    private void processPlayRequest(boolean startPlay) {
        Log.i("pasueaudio", "rrrrrrrr1110");
        if (mState == State.Initial) {
            Log.i("pasueaudio", "rrrrrrrr2");
            if (Build.VERSION.SDK_INT >= 30) {
                Log.i("pasueaudio", "rrrrrrrr3");
                loadLPlayQueueFromPref(true, false);
            } else {
                Log.i("pasueaudio", "rrrrrrrr4");
                loadPlayQueueFromPref(true, false);
            }
            return;
        }

        cancelShutdownTimer();
        if (mState == State.Retrieving) {
            Log.i("pasueaudio", "rrrrrrrr5");
            // If we are still retrieving media, just set the flag to start playing when we're
            // ready
            mStartPlayingAfterRetrieve = startPlay;
            return;
        }

        // Focus is requested first because configAndStartMediaPlayer starts the player only when
        // focus is Focused.
        tryToGetAudioFocus();
        mSuspend = false;
        if (mState == State.Stopped) {
            Log.i("pasueaudio", "rrrrrrrr6");
            // If the user stops playback, you can start playback only with the [Play Current]
            // operation
            playSong(PlayMode.PlayCurrent);
        } else if (mState == State.Paused) {
            Log.i("pasueaudio", "rrrrrrrr7");
            // Set before configAndStartMediaPlayer, so the UI status and the saved status read
            // PLAY.
            mState = State.Playing;

            Bitmap b =
                    AudioPlayerUtils.getArtwork(this, mMusicPath, true).
                            getBitmap();
            // The foreground notification is restored here because pausing removed it.
            setUpAsForeground(b, mSongTitle, mArtistName, mAlbumName);

            configAndStartMediaPlayer();

            sendIntentToUI_PlayStatus();
            savePlayStatus();
            if (mMediaPlayerMode) {
                if (mVisualizer != null) {
                    sendIntentToUI_Visualizer();
                }

                if (Build.VERSION.SDK_INT >= 30) {
                    Log.i("pasueaudio", "rrrrrrrr10");
                    saveLPlayQueueFromPref(true);
                } else {
                    Log.i("pasueaudio", "rrrrrrrr11");
                    savePlayQueueFromPref(true);
                }

            }

            // Tells any BroadcastReceivers that the PLAYSTATE has changed.
            notifyChange(BROADCAST_PLAYSTATECHANGED);
        }
    }

    /**
     * Pauses only from Playing. In the not-yet-playing states it cancels any deferred start; from
     * Paused or Error it does nothing. A real pause keeps the MediaPlayer, leaves foreground,
     * records the position, and saves queue and progress. It also starts the self-shutdown
     * countdown when no client is bound.
     */
    private void processPauseRequest() {
        if (mState == State.Retrieving || mState == State.Initial || mState == State.Stopped ||
                mState == State.Preparing) {
            // Not playing yet: cancel any pending start after the queue is retrieved.
            mStartPlayingAfterRetrieve = false;
            return;
        }

        if (mState == State.Playing) {
            // Pause playback
            mState = State.Paused;

            mPlayer.pause();
            relaxResources(false); // while paused, we always retain the MediaPlayer
            // Get the current playing position and store in local variable.
            position = mPlayer.position();

            // Tells any BroadcastReceivers that the PLAYSTATE has changed.
            notifyChange(BROADCAST_PLAYSTATECHANGED);

            if (!mServiceInUse) {
                startShutdownTimer(this, SELFDESTROY_DELAY_TIME);
            }

            if (mMediaPlayerMode) {
                if (Build.VERSION.SDK_INT >= 30) {
                    saveLPlayQueueFromPref(true);
                } else {
                    savePlayQueueFromPref(true);
                }

                savePlayingProgress();
            }
            sendIntentToUI_PlayStatus();
        }
    }

    // REW
    private void processRewindRequest() {
        // From Initial, rewind loads the saved queue from index 0 and plays it rather than
        // stepping back. In Playing, Paused, Stopped or Preparing it steps to the previous song;
        // Retrieving and Error are ignored.
        if (mState == State.Initial) {
            if (Build.VERSION.SDK_INT >= 30) {
                loadLPlayQueueFromPref(true, true);
            } else {
                loadPlayQueueFromPref(true, true);
            }
        }
        else if (mState == State.Playing || mState == State.Paused || mState == State.Stopped ||
                mState == State.Preparing) {
            cancelShutdownTimer();
            tryToGetAudioFocus();
            // prepare replay
            playSong(MusicService.PlayMode.PlayPrevious);
        }
    }

    // FF
    private void processSkipRequest() {
        // Mirrors rewind. From Initial it starts the saved queue at index 0; otherwise it advances
        // through playSong, which delays the actual start by a second.
        if (mState == State.Initial) {
            if (Build.VERSION.SDK_INT >= 30) {
                loadLPlayQueueFromPref(true, true);
            } else {
                loadPlayQueueFromPref(true, true);
            }
        }
        else if (mState == State.Playing || mState == State.Paused || mState == State.Stopped ||
                mState == State.Preparing) {
            cancelShutdownTimer();
            tryToGetAudioFocus();
            playSong(MusicService.PlayMode.PlayNext);
        }
    }

    /**
     * Unforced stop, which acts only from Playing or Paused.
     */
    private void processStopRequest() {
        processStopRequest(false);
    }

    // Seek
    private void processSeekRequest(int newPos) {
        // A seek applies only to a loaded track. The new position goes to both the play-state and
        // the metadata notifications.
        if (mState == State.Playing || mState == State.Paused) {
            mPlayer.seek((long) newPos);
            position = (long) newPos;
            notifyChange(BROADCAST_PLAYSTATECHANGED);
            notifyChange(BROADCAST_META_CHANGED);
        }
    }

    /**
     * Stops from Playing or Paused, or from any state when forced by the shutdown timer. The state
     * is set first, and the player is paused rather than reset. Focus is then released, the
     * progress loop stops with the seekbars reset to zero, and the index is saved. The service
     * stops itself if no client is bound.
     */
    private void processStopRequest(boolean force) {
        // Stopping is restricted to Play and Pause states unless forced.
        if (mState == State.Playing || mState == State.Paused || force) {
            mState = State.Stopped;
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }

            // Let go of all resources...
            relaxResources(false);
            giveUpAudioFocus();
            // Let any UI know that we've stopped.
            sendIntentToUI_PlayStatus();
            processStopUpdatePlayTime(true);

            if (mMediaPlayerMode) {
                savePlayingIndex();
            }

            notifyChange(BROADCAST_PLAYSTATECHANGED);
            if (!mServiceInUse) {
                // Service is no longer needed
                stopSelf();
            }
        }
    }

    /**
     * Applies the new repeat and shuffle modes and persists them through the int-variant saver on
     * every API level.
     */
    private void processFlagUpdateRequest(String shuffle_str, String loop_str) {
        mPlayQueue.setLoopFlag(MusicUtil.getRepeatStr(loop_str));
        mPlayQueue.setShuffleFlag(MusicUtil.getShuffleStr(shuffle_str));

        savePlayQueueFromPref(false);

        Log.i("tttt4444", "123666");
    }

    /**
     * Moves to Retrieving before calling processPlayRequest, so a play request is stored rather
     * than acted on, and releases focus while the cursor opens. The prepared step runs here only
     * when openCursor returns true.
     */
    private void processReloadQueueRequest(boolean startPlay) {
        mState = State.Retrieving;
        giveUpAudioFocus();
        processPlayRequest(startPlay);
        if (mPlayQueue.openCursor()) {
            onMusicRetrieverPrepared();
        }
    }

    // MusicRetrieverの準備が完了
    @Override
    public void onMusicRetrieverPrepared() {
        // With a deferred play request, plays the current entry. Otherwise the service parks in
        // Stopped and shows the current entry's metadata. When the queue has no current song it
        // shows 'No Song' placeholders with position 0. Duration here comes from the player, not
        // from the cursor.
        if (mStartPlayingAfterRetrieve) {
            // If requested for playback while you are about to get data, process it here
            tryToGetAudioFocus();
            playSong(PlayMode.PlayCurrent);
        } else {
            Log.i("musicdata555", "123456");
            mState = State.Stopped;
            Cursor c = mPlayQueue.currentSong();
            if (c != null) {
                mMusicPath = MusicUtil.getMusicPath(c);
                mDuration = mPlayer.duration();
                mSongID = MusicUtil.getMusicID(c);
                mSongTitle = MusicUtil.getMusicTitle(c);
                mAlbumName = MusicUtil.getAlbumName(c);
                mArtistName = MusicUtil.getArtistName(c);
                sendIntentToUI_PlayStatus();

                sendNotficationToUI(c);
                sendIntentToUI_MediaBitmap();
                position = mPlayer.position();
                // Tells any BroadcastReceivers that the PLAYSTATE has changed.
                notifyChange(BROADCAST_PLAYSTATECHANGED);
                notifyChange(BROADCAST_META_CHANGED);
                if (mMediaPlayerMode) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        saveLPlayQueueFromPref(true);
                    } else {
                        savePlayQueueFromPref(true);
                    }
                }
            } else {
                mMusicPath = "";
                mDuration = 0;
                mSongID = -1;
                mSongTitle = "No Song";
                mAlbumName = "No Song";
                mArtistName = "No Song";

                position = 0;
                notifyChange(BROADCAST_PLAYSTATECHANGED);
                sendIntentToUI_PlayStatus();
            }
        }
    }

    /**
     * Opens the gate, then posts a first run immediately; later runs come from the runnable's own
     * reposts.
     */
    private void processStartUpdatePlayTime() {
        if (mUpdatePlaytimeHandler != null) {
            synchronized (mUpdatePlaytimeHandler) {
                isUpdatePlaytimeHandlerStarted = true;
                mUpdatePlaytimeHandler.post(mUpdatePlaytimeRunnable);
            }
        }
    }

    /**
     * Closes the gate and drops any queued run under the handler's monitor. With resetSeekbar, the
     * time labels and seekbars show 0 against mDuration, for example 0 of 245000 ms.
     */
    private void processStopUpdatePlayTime(boolean resetSeekbar) {
        if (mUpdatePlaytimeHandler != null) {
            synchronized (mUpdatePlaytimeHandler) {
                isUpdatePlaytimeHandlerStarted = false;
                mUpdatePlaytimeHandler.removeCallbacks(mUpdatePlaytimeRunnable);
            }

            if (resetSeekbar && mPlayer != null) {
                update_mp_time("00:00", AudioPlayerUtils.toTime(mDuration));
                update_mp_seekbar(0, (int) mDuration);

                update_cr_time("00:00", AudioPlayerUtils.toTime(mDuration));
                update_cr_seekbar(0, (int) mDuration);
            }
        }
    }

    /**
     * Always leaves foreground and removes its notification. The player is released and set to
     * null only when releaseMediaPlayer is true, which onDestroy passes.
     */
    void relaxResources(boolean releaseMediaPlayer) {
        stopForeground(true);

        if (releaseMediaPlayer && mPlayer != null) {
            mPlayer.releaseAll();
            mPlayer = null;
        }
    }

    /**
     * Marks focus as lost only when abandoning it actually succeeds.
     */
    void giveUpAudioFocus() {
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }

    /**
     * Pushes state to the remote control client and the widget. Play-state changes send either
     * playing or paused, so a stopped service reports paused. Metadata changes send title, album,
     * artist, duration, the song ID as track number, and artwork, falling back to the large
     * no-image drawable. A recycled bitmap skips the metadata edit.
     */
    private void notifyChange(String what) {
        if (what.equals(BROADCAST_PLAYSTATECHANGED)) {
            mRemoteControlClientCompat.bluetoothNotifyPlayStatChange(this, getTrackID(),
                    getTrackName(), getAlbumName(), getArtistName(), isMusicPlaying(), position);
            mRemoteControlClientCompat.setPlaybackState(
                    isMusicPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING :
                            RemoteControlClient.PLAYSTATE_PAUSED, position);
        } else if (what.equals(BROADCAST_META_CHANGED)) {
            mRemoteControlClientCompat.bluetoothNotifyMetadataChange(this, getTrackID(),
                    getTrackName(), getAlbumName(), getArtistName(), isMusicPlaying(),
                    position);
            BitmapDrawable bitmapDrawable = AudioPlayerUtils.getArtwork(this, mMusicPath, true);
            if (bitmapDrawable == null) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.sym_albumart_noimage);
            }
            if (!bitmapDrawable.getBitmap().isRecycled()) {
                // 100 is the artwork bitmap key
                mRemoteControlClientCompat.editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
                                getArtistName())
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, getArtistName())
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, getAlbumName())
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, getTrackName())
                        .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, getDuration())
                        .putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, getSongID())
                        .putBitmap(100,
                                bitmapDrawable.getBitmap())
                        .apply();
            }
        }

        mAppWidgetProvider.notifyChange(this, what);
    }

    /**
     * Applies the current focus state to the player. A short loss without ducking fades down and
     * pauses the player without changing mState, so regaining focus resumes it. A full loss goes
     * through processPauseRequest, and a duckable loss fades to 0.10. With focus, the player
     * starts if idle, takes any pending resume seek once, and fades back up.
     */
    public void configAndStartMediaPlayer() {
        if (mPlayer == null)
            return; // can't do anything

        if (mAudioFocus == AudioFocus.NoFocusNoDuckShort) {
            // If we don't have audio focus and can't duck, we have to pause
            if (mPlayer.isPlaying()) {
                // The fade is queued only on API 16 and above; the direct pause follows in either
                // case.
                if (Build.VERSION.SDK_INT >= 16) {
                    mMediaplayerHandler.removeMessages(FADEUP);
                    mMediaplayerHandler.sendEmptyMessage(FADEDOWN);
                }
                mPlayer.pause();
            }
        } else if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            // If we don't have audio focus, and don't even duck, we must pause
            if (mPlayer.isPlaying()) {
                processPauseRequest();
            }
        } else if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
            // If we can duck, lower the volume
            if (Build.VERSION.SDK_INT >= 16) {
                mMediaplayerHandler.removeMessages(FADEUP);
                mMediaplayerHandler.sendEmptyMessage(FADEDOWN);
            } else {
                mPlayer.pause();
            }
        } else {
            // When we have full audio focus
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
                // The resume seek runs right after start and is then cleared, so later starts in
                // the same track don't jump back.
                if (mPlayQ_ResumePos > 0) {
                    mPlayer.seek((long) mPlayQ_ResumePos);
                    mPlayQ_ResumePos = -1;
                }
            }
            // Cancelling a pending fade-down before fading up keeps the two fades from fighting
            // over mCurrentVolume.
            mMediaplayerHandler.removeMessages(FADEDOWN);
            mMediaplayerHandler.sendEmptyMessage(FADEUP);
        }
    }

    /**
     * Requests focus only when it is not already held; the state changes only if the helper grants
     * the request.
     */
    void tryToGetAudioFocus() {

        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestFocus(false)) {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    /**
     * Switches to a queue entry under the player's lock, which DelayPlay also takes. It pauses a
     * playing track, enters Preparing, drops foreground, picks the current, previous or next
     * cursor, and updates metadata and UI. The current entry plays at once, but previous and next
     * are delayed by a second. Three skips within a second advance the queue three times, and only
     * the third track starts, since each schedule cancels the last.
     */
    void playSong(PlayMode playMode) {
        Log.i("Playsong", "yes12345");
        if (mPlayer == null) {
            return;
        }
        synchronized (mPlayer) {
            if (mPlayer.isPlaying() && mState == State.Playing) {
                mPlayer.pause();
            }
            mState = State.Preparing;

            relaxResources(false); // release everything except MediaPlayer

            Cursor c = null;
            if (playMode == PlayMode.PlayPrevious) {

                // Stepping to another track discards any saved resume offset and resets the
                // seekbars. PlayCurrent keeps the offset, so a restored queue continues where it
                // paused.
                mPlayQ_ResumePos = -1;
                processStopUpdatePlayTime(true);

                c = mPlayQueue.previousSong(true);
            } else if (playMode == PlayMode.PlayNext) {

                mPlayQ_ResumePos = -1;
                processStopUpdatePlayTime(true);

                c = mPlayQueue.nextSong(true);
            } else if (playMode == PlayMode.PlayCurrent) {

                processStopUpdatePlayTime(false);
                Log.i("musicdata555", "1234567");
                c = mPlayQueue.currentSong();
            }

            // A null or empty cursor shows a toast and requests an unforced stop instead of
            // loading anything.
            if (c == null || c.getCount() == 0) {
                Toast.makeText(this,
                        "No available music to play. Place some music on your external storage "
                                + "device (e.g. your SD card) and try again.", Toast.LENGTH_LONG)
                        .show();

                processStopRequest(false);
            } else {
                Log.i("Playsong", "-" + MusicUtil.getMusicPath(c));

                // Get an audio file path
                mMusicPath = MusicUtil.getMusicPath(c);
                mDuration = MusicUtil.getMusicDurationMSec(c);
                mSongID = MusicUtil.getMusicID(c);
                mSongTitle = MusicUtil.getMusicTitle(c);
                mAlbumName = MusicUtil.getAlbumName(c);
                mArtistName = MusicUtil.getArtistName(c);
                // Read from the player while it still holds the old source, before the new one is
                // loaded.
                position = mPlayer.getPosition();
                sendNotficationToUI(c);
                notifyChange(BROADCAST_META_CHANGED);

                if (playMode == PlayMode.PlayCurrent) {
                    Log.i("iiii", "123456");
                    // A value of 0 tells playSongWithCursor that playback started directly, which
                    // makes it chain the next track twice instead of once.
                    MusicPlayQueue.nextprivousfromheadunit = 0;
                    playSongWithCursor(c);
                } else {
                    startPlayTimer(c, 1000);
                }
            }
        }
    }

    /**
     * Loads the cursor's URI into the current player, preparing it synchronously; if that fails,
     * the state stays Preparing. On success it marks Playing, starts the player under the focus
     * rules, and saves status, index and queue. It also shows the artwork and foreground
     * notification, starts the progress loop, re-registers media buttons, and loads the following
     * track on the next player for the hand-off.
     */
    void playSongWithCursor(Cursor c) {
        Log.i("here123", "12345670");
        mPlayer.setDataSource(MusicUtil.getMusicURI(c));
        if (!mPlayer.isInitialized()) {
            // If the player status is not consistent for some reason, let go of everything.
            return;
        }

        mState = State.Playing;
        configAndStartMediaPlayer();
        // Tells any BroadcastReceivers that the PLAYSTATE has changed.
        sendIntentToUI_PlayStatus();
        // Uses the int-variant saver regardless of API level.
        savePlayQueueFromPref(true);

        savePlayStatus();
        savePlayingIndex();

        if (mVisualizer != null) {
            sendIntentToUI_Visualizer();
        }
        BitmapDrawable bitmapDrawable = AudioPlayerUtils.getArtwork(this, mMusicPath, true);

        sendIntentToUI_MediaBitmap();

        // --- start play update timer
        processStartUpdatePlayTime();
        // ---
        MediaButtonHelper.registerMediaButtonEventReceiverCompat(mAudioManager,
                mMediaButtonReceiverComponent);

        // Rebuilds the remote control client with the same transport flags if it has been cleared.
        if (mRemoteControlClientCompat == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setPackage("com.renvetro.jkts.jvcremoteapp");
            mediaButtonIntent.setComponent(mMediaButtonReceiverComponent);
            if (Build.VERSION.SDK_INT <= 28) {
                mRemoteControlClientCompat = new RemoteControlClientCompat(
                        PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));
            } else {
                mRemoteControlClientCompat = new RemoteControlClientCompat(
                        PendingIntent.getBroadcast(
                                this,
                                0,
                                mediaButtonIntent,
                                PendingIntent.FLAG_MUTABLE));
            }

            RemoteControlHelper.registerRemoteControlClient(mAudioManager,
                    mRemoteControlClientCompat);
            mRemoteControlClientCompat.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP);
        }

        position = mPlayer.position();

        notifyChange(BROADCAST_PLAYSTATECHANGED);
        notifyChange(BROADCAST_META_CHANGED);

        setUpAsForeground(bitmapDrawable.getBitmap(), mSongTitle, mArtistName, mAlbumName);

        // With loop flag ONE, countRepeatonce makes the next TRACK_WENT_TO_NEXT replay this track
        // instead of advancing; any other flag clears it.
        MusicPlayQueue.countRepeatonce = MusicPlayQueue.mLoopFlag == MusicPlayQueue.LoopFlag.ONE ? 1 : 0;
        // The first call loads the next player. When the flag is 0, a second call replaces that
        // next player with whatever nextNextSong returns next. After a delayed skip the flag is 1,
        // and only one call runs.
        if (MusicPlayQueue.nextprivousfromheadunit == 0) {
            setNextNextTrack();
            setNextNextTrack();
        } else {
            setNextNextTrack();
        }
        Log.i("COUNTPLAY", "1234567");
    }

    /**
     * Loads the queue's next-next entry into the next player. If the player rejects it, the cursor
     * is closed and the queue is asked again until an entry is accepted. A null first cursor
     * clears the next player.
     */
    private void setNextNextTrack() {
        Cursor c = mPlayQueue.nextNextSong();
        Log.i("ttttttt1232777", "-" + MusicUtil.getMusicPath(c));
        if (c != null) {
            Log.i("ttttttt12323", "12345674");
            if (!mPlayer.setNextDataSource(MusicUtil.getMusicURI(c))) {
                Log.i("ttttttt12323", "1234567");
                do {
                    if (c == null)
                        break;
                    c.close();
                    c = mPlayQueue.nextNextSong();
                    Log.i("ttttttt123", MusicUtil.getMusicURI(c));
                } while (!mPlayer.setNextDataSource(MusicUtil.getMusicURI(c)));
            }
        } else {
            mPlayer.setNextDataSource(null);
        }
    }

    /**
     * Same loop as setNextNextTrack, drawing from nextNextSong2.
     */
    private void setNextNextTrack2() {
        Cursor c = mPlayQueue.nextNextSong2();
        if (c != null) {
            if (!mPlayer.setNextDataSource(MusicUtil.getMusicURI(c))) {
                do {
                    if (c == null)
                        break;
                    c.close();
                    c = mPlayQueue.nextNextSong2();
                } while (!mPlayer.setNextDataSource(MusicUtil.getMusicURI(c)));
            }
        } else {
            mPlayer.setNextDataSource(null);
        }

    }

    /**
     * Runs after the players have swapped at a track end. It queues the following track first,
     * then reads the new current entry and refreshes metadata, UI, saved queue and notification,
     * and resets position to 0. The player is not restarted, because the chained player is already
     * playing.
     */
    private void setNextTrack() {
        setNextNextTrack();

        Log.i("here123", "1234567");
        Cursor c = mPlayQueue.currentSong();

        if (c != null) {
            mMusicPath = MusicUtil.getMusicPath(c);
            Log.i("MUSICPATH111", mMusicPath);
            mSongID = MusicUtil.getMusicID(c);
            mDuration = (int) MusicUtil.getMusicDurationMSec(c);
            mSongTitle = MusicUtil.getMusicTitle(c);
            mAlbumName = MusicUtil.getAlbumName(c);
            mArtistName = MusicUtil.getArtistName(c);

            sendNotficationToUI(c);
            sendIntentToUI_MediaBitmap();

            // Save contents of playlist
            savePlayQueueFromPref(true);

            BitmapDrawable bitmapDrawable = AudioPlayerUtils.getArtwork(this, mMusicPath, true);

            position = 0;

            notifyChange(BROADCAST_PLAYSTATECHANGED);
            notifyChange(BROADCAST_META_CHANGED);

            setUpAsForeground(bitmapDrawable.getBitmap(), mSongTitle,
                    mArtistName, mAlbumName);
        }
    }

    private void setPauseRequest() {
        processPauseRequest();
    }

    /**
     * Handles a track end with no next player chained. It pauses, then reloads the saved queue
     * from index 0 without playing, which leaves the service Stopped on the first track.
     */
    private void setEndTrack() {
        processPauseRequest();
        if (Build.VERSION.SDK_INT >= 30) {
            loadLPlayQueueFromPref(false, true);
        } else {
            loadPlayQueueFromPref(false, true);
        }
    }

    /**
     * Broadcasts the state as PLAY, PAUSE or STOP; Initial and Error send the action without a
     * status extra. It also persists the status and notifies the widget.
     */
    private void sendIntentToUI_PlayStatus() {
        // Send playback status to UI
        Intent intent = new Intent();
        intent.setAction(IExtraPlayStatusIntent);

        switch (mState) {
            case Initial:
                break;
            case Playing:
            case Preparing:
            case Retrieving:
                intent.putExtra(IExtraPlayStatusIntent_Status, "PLAY");
                break;
            case Paused:
                intent.putExtra(IExtraPlayStatusIntent_Status, "PAUSE");
                break;
            case Stopped:
                intent.putExtra(IExtraPlayStatusIntent_Status, "STOP");
                break;
        }

        sendBroadcast(intent);

        savePlayStatus();

        mAppWidgetProvider.notifyChange(this, BROADCAST_PLAYSTATECHANGED);
    }

    /**
     * Tells the UI which file and which queue index are now current.
     */
    private void sendIntentToUI_MediaInfo(Cursor c) {
        // Send music information to UI
        Intent intent = new Intent();
        intent.setAction(IExtraMediaInfoIntent);
        intent.putExtra(IExtraMediaInfoIntent_MediaPath,
                MusicUtil.getMusicPath(c));
        intent.putExtra(IExtraMediaInfoIntent_PlayPos,
                mPlayQueue.getPlayPosition());

        sendBroadcast(intent);
    }

    /**
     * Carries no extras; it only signals that the artwork for the current path changed.
     */
    private void sendIntentToUI_MediaBitmap() {
        // To update the artwork to UI
        Intent intent = new Intent();
        intent.setAction(IExtraMediaBitmapIntent);
        sendBroadcast(intent);
    }

    // To update the visualizer to UI
    private void sendIntentToUI_Visualizer() {
        // Tells the UI to enable its visualizer. Callers send it only when the static visualizer
        // exists.
        Intent intent = new Intent();
        intent.setAction(IVisualizerIntent);
        intent.putExtra(IVisualizerEnable, true);
        sendBroadcast(intent);
    }

    /**
     * The two seekbar broadcasts differ only in action and share the current and total extra keys,
     * both in milliseconds.
     */
    private void update_cr_seekbar(int pos, int dur) {
        Intent intent = new Intent(IExtraUpdateCmd_UpdateSeekBar_CurrentRemote);
        intent.putExtra(IExtraUpdateCmd_UpdateSeekBar_Pos, pos);
        intent.putExtra(IExtraUpdateCmd_UpdateSeekBar_Dur, dur);

        sendBroadcast(intent);
    }

    private void update_mp_seekbar(int pos, int dur) {
        Intent intent = new Intent(IExtraUpdateCmd_UpdateSeekBar_MusicPlayer);
        intent.putExtra(IExtraUpdateCmd_UpdateSeekBar_Pos, pos);
        intent.putExtra(IExtraUpdateCmd_UpdateSeekBar_Dur, dur);

        sendBroadcast(intent);
    }

    /**
     * Time labels are sent preformatted. The two variants share extra keys and differ only in
     * action.
     */
    private void update_cr_time(String time_progress, String time_duration) {
        Intent intent = new Intent(IExtraUpdateCmd_UpdateTime_CurrentRemote);
        intent.putExtra(IExtraUpdateCmd_UpdateTime_CurrentRemote_Time_progress,
                time_progress);
        intent.putExtra(IExtraUpdateCmd_UpdateTime_CurrentRemote_Time_duration,
                time_duration);

        sendBroadcast(intent);
    }

    private void update_mp_time(String time_progress, String time_duration) {
        Intent intent = new Intent(IExtraUpdateCmd_UpdateTime_MusicPlayer);
        intent.putExtra(IExtraUpdateCmd_UpdateTime_MusicPlayer_Time_progress,
                time_progress);
        intent.putExtra(IExtraUpdateCmd_UpdateTime_MusicPlayer_Time_duration,
                time_duration);

        sendBroadcast(intent);
    }

    /**
     * Sends the file and queue index, then the duration and start position taken from the cursor.
     */
    private void sendNotficationToUI(Cursor c) {
        sendIntentToUI_MediaInfo(c);
        sendDurationToUI(c);
    }

    /**
     * Duration comes from the cursor's duration column. The position shown is the pending resume
     * offset when positive, else 0. Example: a resume offset of 83000 with a 245000 ms track sets
     * both seekbars to 83000 of 245000.
     */
    private void sendDurationToUI(Cursor c) {
        int dur = (int) c.getLong(c
                .getColumnIndexOrThrow("duration"));
        int pos = mPlayQ_ResumePos > 0 ? mPlayQ_ResumePos : 0;

        update_mp_time(AudioPlayerUtils.toTime(pos), AudioPlayerUtils.toTime(dur));
        update_cr_time(AudioPlayerUtils.toTime(pos), AudioPlayerUtils.toTime(dur));

        update_mp_seekbar(pos, dur);
        update_cr_seekbar(pos, dur);
    }

    /**
     * Builds the playing notification from a custom layout with artwork, title, artist and album,
     * each skipped when null. Tapping it reopens LocalMusicPlayerActivity. From API 26 it posts
     * this notification under ID 1 and then enters foreground with a channel-based one under ID 2;
     * earlier versions enter foreground with ID 1 directly. Nothing is posted when the bitmap is
     * recycled.
     */
    private void setUpAsForeground(Bitmap bitmap, String strTitle, String strArtist,
                                   String strAlbum) {
        RemoteViews views = new RemoteViews(getApplicationContext().
                getPackageName(), R.layout.notification_musicplaying);

        if (bitmap != null) {
            views.setImageViewBitmap(R.id.notification_artwork, bitmap);
        }

        if (strTitle != null) {
            views.setTextViewText(R.id.notification_title, strTitle);
        }

        if (strArtist != null) {
            views.setTextViewText(R.id.notification_artist, strArtist);
        }

        if (strAlbum != null) {
            views.setTextViewText(R.id.notification_album, strAlbum);
        }
        // Stored in a field because startMyOwnForeground builds its content intent from it, so
        // this assignment must come first.
        intent = new Intent(getApplicationContext(),
                LocalMusicPlayerActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When NotificationUtils.extractDefault returns true, all three labels take its text
        // color.
        if (NotificationUtils.extractDefault(getApplicationContext())) {
            views.setTextColor(R.id.notification_title,
                    NotificationUtils.getTextColor());
            views.setTextColor(R.id.notification_artist,
                    NotificationUtils.getTextColor());
            views.setTextColor(R.id.notification_album,
                    NotificationUtils.getTextColor());
        }

        Notification status;
        // Below API 11 the legacy Notification fields are filled directly; otherwise
        // NotificationCompat builds the notification without a channel.
        if (Build.VERSION.SDK_INT < 11) {
            status = new Notification();
            status.contentView = views;
            if (Build.VERSION.SDK_INT <= 28) {
                status.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                        0);
            } else {
                status.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_MUTABLE);
            }
            status.icon = R.drawable.icon_notify_play;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.when = System.currentTimeMillis();
        } else {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(R.drawable.icon_notify_play);
            builder.setContent(views);
            if (Build.VERSION.SDK_INT <= 28) {
                builder.setContentIntent(
                        PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));
            } else {
                builder.setContentIntent(
                        PendingIntent.getActivity(getApplicationContext(), 0, intent,
                                PendingIntent.FLAG_MUTABLE));
            }
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setOngoing(true);
            builder.setWhen(System.currentTimeMillis());
            status = builder.build();
        }

        if (Build.VERSION.SDK_INT >= 26) {
            if (mNotificationManager != null && status != null && !bitmap.isRecycled()) {
                mNotificationManager.notify(NOTIFICATION_ID, status);
                startMyOwnForeground(views);
            }
        } else if (mNotificationManager != null && status != null && !bitmap.isRecycled()) {
            mNotificationManager.notify(NOTIFICATION_ID, status);
            startForeground(NOTIFICATION_ID, status);
        }
    }

    /**
     * Creates a notification channel with IMPORTANCE_NONE that is private on the lock screen, then
     * enters foreground with a notification on that channel. It uses the same layout and tap
     * intent. Creating a channel whose ID already exists updates it rather than adding a second
     * one.
     */
    private void startMyOwnForeground(RemoteViews views) {
        String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.
                NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                NOTIFICATION_CHANNEL_ID);
        // The two branches differ only in the PendingIntent flag, which is FLAG_MUTABLE above API
        // 28.
        if (Build.VERSION.SDK_INT <= 28) {
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.icon_notify_play)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContent(views)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent,
                            0))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(2, notification);
        } else {
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.icon_notify_play)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContent(views)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_MUTABLE))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(2, notification);
        }
    }

    /**
     * Internal control actions share this prefix. Senders must build exactly the same strings for
     * mReceiver and onStartCommand to match them.
     */
    private static final String IServiceCmd = "com.renvetro.jkts.jvcremoteapp.MusicService."
            + "action";
    private static final String ITogglePlaybackAction =
            IServiceCmd + ".TOGGLE_PLAYBACK";
    private static final String IPlayAction = IServiceCmd + ".PLAY";
    private static final String IPauseAction = IServiceCmd + ".PAUSE";
    private static final String ISkipAction = IServiceCmd + ".SKIP";
    private static final String IRewindAction = IServiceCmd + ".REWIND";
    private static final String IStopAction = IServiceCmd + ".STOP";
    private static final String IUpdateAction = IServiceCmd + ".update.widget";
    private static final String IFlagUpdateAction = IServiceCmd + ".UPDATE_FLAG";
    private static final String IFlagUpdateAction_Shuffle = IServiceCmd + ".UPDATE_SHUFFLE";
    private static final String IFlagUpdateAction_Repeat = IServiceCmd + ".UPDATE_REPEAT";
    private static final String ISeekAction = IServiceCmd + ".SEEK";

    private static final String ICancelMoodAction =
            IServiceCmd + ".CANCELMOOD";
    private static final String IResumeAction = IServiceCmd + ".RESUME";
    private static final String ISuspendAction = IServiceCmd + ".SUSPEND";
    /**
     * These two actions are plain strings without the shared prefix.
     */
    private static final String Playlist_MusicDB_Updated =
            "Playlist Music Updated";
    private static final String Playlist_Files_Updated =
            "Playlist Updated";

    /**
     * Prefix for the status, media info, artwork and visualizer broadcasts to the UI.
     */
    private static final String IExtraIntentHeader = "action.MPUpdateUI.";
    private static final String IExtraPlayStatusIntent =
            IExtraIntentHeader + "PlayStatus";
    private static final String IExtraPlayStatusIntent_Status = "PlayStatus";

    private static final String IExtraMediaInfoIntent =
            IExtraIntentHeader + "MediaInfos";
    private static final String IExtraMediaInfoIntent_MediaPath =
            IExtraIntentHeader + "MediaInfos" + ".MediaPath";
    private static final String IExtraMediaInfoIntent_PlayPos =
            IExtraIntentHeader + "MediaInfos" + ".PlayPos";

    private static final String IExtraMediaBitmapIntent =
            IExtraIntentHeader + "MediaBitmap";

    private static final String IVisualizerIntent =
            IExtraIntentHeader + "Visualizer";
    private static final String IVisualizerEnable = "Enable";

    /**
     * Time and seekbar updates use bare action names with shared current and total extra keys.
     */
    private static final String IExtraUpdateCmd_UpdateTime_MusicPlayer = "Update_MP_Time";
    private static final String IExtraUpdateCmd_UpdateTime_MusicPlayer_Time_progress = "current";
    private static final String IExtraUpdateCmd_UpdateTime_MusicPlayer_Time_duration = "total";

    private static final String IExtraUpdateCmd_UpdateTime_CurrentRemote = "Update_CR_Time";
    private static final String IExtraUpdateCmd_UpdateTime_CurrentRemote_Time_progress = "current";
    private static final String IExtraUpdateCmd_UpdateTime_CurrentRemote_Time_duration = "total";

    private static final String IExtraUpdateCmd_UpdateSeekBar_MusicPlayer = "Update_MP_SeekBar";
    private static final String IExtraUpdateCmd_UpdateSeekBar_CurrentRemote = "Update_CR_SeekBar";
    private static final String IExtraUpdateCmd_UpdateSeekBar_Pos = "current";
    private static final String IExtraUpdateCmd_UpdateSeekBar_Dur = "total";

    private static final String IUpdate_BassBoost_SYS =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_SYS_BassBoost";

    /* EQUALIZER INTENTS */
    private static final String IUpdate_EQ_Flat =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Flat";
    private static final String IUpdate_EQ_Dynamic =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Dynamic";
    private static final String IUpdate_EQ_Natural =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Natural";
    private static final String IUpdate_EQ_Vocal =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Vocal";
    private static final String IUpdate_EQ_Bass =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_Bass";
    private static final String IUpdate_EQ_User1 =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_User1";
    private static final String IUpdate_EQ_User2 =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_User2";
    private static final String IUpdate_EQ_User3 =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_User3";

    private static final String IUpdate_ReverbList =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action.UPDATE_PresetReverb";
    private static final String IEXTRA_BAND_1_VALUE = "band_1_val";
    private static final String IEXTRA_BAND_2_VALUE = "band_2_val";
    private static final String IEXTRA_BAND_3_VALUE = "band_3_val";
    private static final String IEXTRA_BAND_4_VALUE = "band_4_val";
    private static final String IEXTRA_BAND_5_VALUE = "band_5_val";

    // User custom EQ
    private static final String
            CustomizeEQ =
            "com.renvetro.jkts.jvcremoteapp.MusicService.action." +
                    "CustomizeEQ";

    /**
     * Used as selectors for notifyChange and the widget provider; this class doesn't send them
     * with sendBroadcast.
     */
    private static final String BROADCAST_META_CHANGED =
            "com.renvetro.jkts.jvcremoteapp.MusicService.metachanged";
    private static final String BROADCAST_PLAYSTATECHANGED =
            "com.renvetro.jkts.jvcremoteapp.MusicService.playstatechanged";

    /**
     * Message codes for mMediaplayerHandler; they only need to be distinct from one another.
     */
    private static final int SERVER_DIED = 3;
    private static final int CURRENT_PLAYER_PREPARED = 8;
    private static final int NEXT_PLAYER_PREPARED = 9;
    private static final int LOST_FOCUS_DOCK = 10;
    private static final int GAIN_FOCUS_DOCK = 11;
    private static final int FADEDOWN = 5;
    private static final int FADEUP = 6;
    private static final int TRACK_WENT_TO_NEXT = 7;
    private static final int TRACK_ENDED = 1;
    private static final int RELEASE_WAKELOCK = 2;
    /**
     * Static visualizer on the shared session, created by MultiPlayer and set to null when
     * released.
     */
    public static Visualizer mVisualizer;
    private static boolean mServiceStarted = false;
    private static ComponentName mRemoteControlResponder;

    /**
     * Static so the static handler can fade its volume; null after onDestroy releases it.
     */
    public static MultiPlayer mPlayer;
    /**
     * Static handler that serializes fades, focus changes and player callbacks. Each service-bound
     * case checks mMusicService first.
     */
    private static final Handler mMediaplayerHandler = new Handler() {
        // A single fade level shared by both directions. Fade-up adds 0.05 every 50 ms until it
        // reaches 1.0, so from 0.10 it takes 18 steps, under a second. Fade-down subtracts 0.1
        // every 10 ms and settles at 0.10.
        float mCurrentVolume = 1.0f;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADEUP:
                    mCurrentVolume += 0.05f;
                    if (mCurrentVolume < 1.0f) {
                        mMediaplayerHandler.sendEmptyMessageDelayed(FADEUP, 50);
                    } else {
                        mCurrentVolume = 1.0f;
                    }
                    if (mPlayer != null) {
                        mPlayer.setVol(mCurrentVolume);
                    }
                    break;
                case FADEDOWN:
                    mCurrentVolume -= 0.1f;
                    if (mCurrentVolume > 0.2f) {
                        mMediaplayerHandler.sendEmptyMessageDelayed(FADEDOWN, 10);
                    } else {
                        mCurrentVolume = 0.10f;
                    }
                    if (mPlayer != null) {
                        mPlayer.setVol(mCurrentVolume);
                    }
                    break;
                case RELEASE_WAKELOCK:
                    break;
                case TRACK_WENT_TO_NEXT:
                    // The MediaPlayer has moved on to the next track.
                    if (mMusicService != null) {
                        // With repeat-one pending, replays the queue's current entry through
                        // playSong instead of adopting the chained track.
                        if (MusicPlayQueue.countRepeatonce == 1) {
                            mMusicService.playSong(PlayMode.PlayCurrent);
                        } else {
                            mMusicService.setNextTrack();
                        }
                    }
                    break;
                case CURRENT_PLAYER_PREPARED:
                    // The current MediaPlayer is prepared.
                    if (mMusicService != null) {
                        mMusicService.onCurrentPlayerPreparedEvent();
                    }
                    break;
                case NEXT_PLAYER_PREPARED:
                    // The next MediaPlayer is prepared.
                    if (mMusicService != null) {
                        mMusicService.onNextPlayerPreparedEvent();
                    }
                    break;
                case SERVER_DIED:
                    // The media player died, so move on to the next song.
                    if (mMusicService != null) {
                        mMusicService.playSong(PlayMode.PlayNext);
                    }
                    break;
                case TRACK_ENDED:
                    // Update UI to notify that playback has stopped.
                    if (mMusicService != null) {
                        mMusicService.setEndTrack();
                    }
                    break;
                case LOST_FOCUS_DOCK:
                    // Audio focus was lost: adjust playback to the new focus state.
                    if (mMusicService != null) {
                        mMusicService.configAndStartMediaPlayer();
                    }
                    break;
                case GAIN_FOCUS_DOCK:
                    // Audio focus was regained: resume only if we were playing.
                    if (mMusicService != null && mMusicService.mState ==
                            State.Playing) {
                        mMusicService.configAndStartMediaPlayer();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Tap target for the notifications. setUpAsForeground assigns it before startMyOwnForeground
     * reads it.
     */
    Intent intent;

    public void onCurrentPlayerPreparedEvent() {

    }

    public void onNextPlayerPreparedEvent() {

    }

    /**
     * Cancels any pending delayed start, then schedules DelayPlay on a new Timer. mPlayTimer is
     * assigned before DelayPlay is built, so the task can recognise its own timer.
     */
    private void startPlayTimer(Cursor c, long delay) {
        cancelPlayTimer();
        mPlayTimer = new Timer();
        DelayPlay play = new DelayPlay(c);
        mPlayTimer.schedule(play, delay);
    }

    private void cancelPlayTimer() {
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer.purge();
            mPlayTimer = null;
        }
    }

    /**
     * Does nothing while a client is bound; otherwise it replaces any pending countdown with a new
     * one.
     */
    private void startShutdownTimer(MusicService ms, long delay) {
        if (mServiceInUse) {
            return;
        }
        if (mShutdownTimer != null) {
            mShutdownTimer.cancel();
            mShutdownTimer.purge();
            mShutdownTimer = null;
        }
        mShutdownTimer = new Timer();
        ShutdownTimer timer = new ShutdownTimer(ms);
        mShutdownTimer.schedule(timer, delay);
    }

    private void cancelShutdownTimer() {
        if (mShutdownTimer != null) {
            mShutdownTimer.cancel();
            mShutdownTimer.purge();
            mShutdownTimer = null;
        }
    }

    /**
     * Forwards to MultiPlayer; returns false when no player exists.
     */
    public boolean setListener_Visualizer(
            Visualizer.OnDataCaptureListener captureListener) {
        if (mPlayer != null) {
            return mPlayer.setListener_Visualizer(captureListener);
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind cancels the pending self-shutdown and marks the service as in use.
        cancelShutdownTimer();

        mServiceInUse = true;

        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        cancelShutdownTimer();

        mServiceInUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind for later binds. The countdown is
        // skipped while playing; a later pause starts it because mServiceInUse is now false.
        mServiceInUse = false;

        // Keep running while playing; otherwise schedule the shutdown.
        if (isMusicPlaying()) {
            return true;
        }

        startShutdownTimer(this, SELFDESTROY_DELAY_TIME);

        return true;
    }

    @Override
    public void onGainedAudioFocus() {
        // Marks focus as held. The handler restarts output only if the state is still Playing.
        mAudioFocus = AudioFocus.Focused;
        mMediaplayerHandler.sendEmptyMessage(GAIN_FOCUS_DOCK);
    }

    @Override
    public void onLostAudioFocus(boolean canDuck, boolean isShort) {
        // Ducking takes priority: canDuck gives NoFocusCanDuck whatever isShort says. Otherwise
        // isShort picks the short or the full no-duck state. The player itself is adjusted on the
        // handler.
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck :
                isShort ? AudioFocus.NoFocusNoDuckShort : AudioFocus.NoFocusNoDuck;
        mMediaplayerHandler.sendEmptyMessage(LOST_FOCUS_DOCK);
    }

    /**
     * Stops playback when external storage is ejected, and reloads the saved queue without playing
     * when it is mounted again.
     */
    public void registerExternalStorageListener() {
        if (mUnmountReceiver == null) {
            mUnmountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                        processStopRequest(false); // external storage is being removed
                    } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                        // Reload the play queue without starting playback
                        if (Build.VERSION.SDK_INT >= 30) {
                            loadLPlayQueueFromPref(false, false);
                        } else {
                            loadPlayQueueFromPref(false, false);
                        }
                    }
                }
            };

            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            // Media mount and eject broadcasts carry a file URI, so the filter needs the file
            // scheme to match them.
            iFilter.addDataScheme("file");

            registerReceiver(mUnmountReceiver, iFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: static references; media button and remote control registrations;
        // receivers, mDummyPlayer and timers; then the state is set to Stopped, the player and
        // effects are released, and focus is abandoned.
        super.onDestroy();
        mServiceStarted = false;
        mMusicService = null;

        if (mMediaButtonReceiverComponent != null && mRemoteControlClientCompat != null) {
            if (mAudioManager != null) {
                // Remove the media button receiver and lock screen controls
                mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiverComponent);
                RemoteControlHelper.unregisterRemoteControlClient(mAudioManager,
                        mRemoteControlClientCompat);
            }
        }

        if (mUnmountReceiver != null) {
            unregisterReceiver(mUnmountReceiver);
            mUnmountReceiver = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mDummyPlayer != null) {
            mDummyPlayer.release();
            mDummyPlayer = null;
        }

        cancelPlayTimer();
        cancelShutdownTimer();
        mState = State.Stopped;
        relaxResources(true);
        giveUpAudioFocus();
    }

    /**
     * Mode names are persisted, and OFF.name() is the default when no mode was saved.
     */
    public enum Repeat {ONE, ALL, OFF}

    public enum Shuffle {OFF, ON}

    // PlayMode content
    public enum PlayMode {
        PlayCurrent, // start with the current song
        PlayNext, // FF
        PlayPrevious, // REW
    }

    // MediaPlayerの状態
    public enum State {
        Initial, // 初期状態。再生を開始するには新規にリストを作り直す必要がある
        Retrieving, // 再生リストから新しい再生情報を収集している
        Stopped, // 停止中の状態
        Preparing, // MediaPlayerを初期化中
        Playing, // 再生中
        Paused, // 一時停止中
        Error, // MediaPlayer 再生に失敗 これは再生できる状態にない・再生しても意味がない
    }

    // Audio Focusの状態
    enum AudioFocus {
        NoFocusNoDuckShort, // 音量が下げられない状態で一時的にフォーカスを失った状態
        NoFocusNoDuck, // 音量を下げることができない状態でフォーカスを失っている状態
        NoFocusCanDuck, // 音量を下げることができるためフォーカスを失った状態
        Focused // 完全にフォーカスを取得した状態
    }

    /**
     * Delayed start scheduled after prev/next. It holds the chosen cursor and the timer that was
     * current when the task was created.
     */
    private class DelayPlay extends TimerTask {
        private Cursor mCursor;
        private final Timer mTimer;

        public DelayPlay(Cursor c) {
            mCursor = c;
            mTimer = mPlayTimer;
        }

        @Override
        public void run() {
            // Runs on the Timer thread. Setting the flag makes playSongWithCursor chain one next
            // track. Its own timer is then dropped so the next skip creates a fresh one.
            synchronized (mPlayer) {
                MusicPlayQueue.nextprivousfromheadunit = 1;
                playSongWithCursor(mCursor);
            }
            // Clears the field only if it still holds this task's timer, so a newer timer
            // scheduled by a later skip stays intact.
            if (mPlayTimer != null && mPlayTimer == mTimer) {
                mPlayTimer.cancel();
                mPlayTimer.purge();
                mPlayTimer = null;
            }
        }
    }

    /**
     * Countdown task that force-stops playback. The forced stop calls stopSelf when no client is
     * bound, and the timer field is then cleared.
     */
    private class ShutdownTimer extends TimerTask {
        private MusicService mMusicService;

        public ShutdownTimer(MusicService ms) {
            mMusicService = ms;
        }

        @Override
        public void run() {
            mMusicService.processStopRequest(true);
            if (mShutdownTimer != null) {
                mShutdownTimer.cancel();
                mShutdownTimer.purge();
                mShutdownTimer = null;
            }
        }
    }

    /**
     * Wrapper class that handles each MediaPlayer instance, it mantains the
     * state of the instance
     */
    public class MultiPlayer {
        /**
         * Monitor held by releaseAll; sleep waits on it, which releases the monitor during the
         * pause.
         */
        private final Object mState_lock = new Object(); // for sync multi-player state
        /**
         * Player currently producing sound. It is replaced by the next player at completion, or by
         * a fresh one after an error.
         */
        private CompatMediaPlayer mCurrentMediaPlayer = null;
        /**
         * Player loaded with the following track and chained to the current one; null when none is
         * queued.
         */
        private CompatMediaPlayer mNextMediaPlayer = null;
        private Handler mHandler;
        /**
         * Whether the last setDataSource on the current player succeeded. It is cleared by stop
         * and by a server-died error.
         */
        private boolean mIsInitialized = false;
        private Context mContext = null;

        private MusicJKEqualizer mEqualizer = null;

        /**
         * Serves as the source of the audio session ID. Both players, the equalizer, the reverb
         * and the visualizer attach to that session, so effects carry over when players are
         * swapped.
         */
        private AudioTrack mAudioTrack = null;

        public MultiPlayer(Context context) {

            mContext = context;

            // Stereo 16-bit stream at 44100 Hz with a 44100-byte buffer. The session ID is read
            // from it below, so it must be created first.
            mAudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    44100,
                    AudioTrack.MODE_STREAM);

            // Equalizer effects on the shared session; setDataSourceImpl attaches its reverb ID to
            // each player.
            mEqualizer = new MusicJKEqualizer(getAudioSessionId());
            mEqualizer.initAudioEffect(mContext);

            mCurrentMediaPlayer = new CompatMediaPlayer(mContext);
            mCurrentMediaPlayer.setAudioSessionId(getAudioSessionId());
            mCurrentMediaPlayer.setWakeMode(MusicService.this,
                    PowerManager.PARTIAL_WAKE_LOCK);

            // Stored in the outer class's static field; null if creation failed.
            mVisualizer = initVisualizer(getAudioSessionId());
        }

        public boolean isAudioEffectAvailable() {
            if (mEqualizer != null) {
                return mEqualizer.isAudioEffectAvailable();
            }

            return false;
        }

        /**
         * Sets the data source of the current MediaPlayer as file path or content URI
         * and clears any next data source.
         *
         * @param path The path of the file, or the content URI of the track you want
         *             to play.
         * @return True if the data source was successfully set or false if the data
         * source could not be set.
         */
        public boolean setDataSource(final String path) {
            mIsInitialized = setDataSourceImpl(mCurrentMediaPlayer, path);
            if (mIsInitialized) {
                // A new current source invalidates the chained one, so the next player is
                // released.
                setNextDataSource(null);
            }
            return mIsInitialized;
        }

        /**
         * Sets the next data source for the current MediaPlayer instance.
         * A null path only removes the current next player.
         *
         * @param path The path of the file, or the content URI of the track you want
         *             to play.
         * @return True if the next data source was successfully set or false if the data
         * source could not be set.
         */
        public boolean setNextDataSource(String path) {
            // Any existing next player is unchained and released first, so a null path simply
            // removes it and returns false.
            if (mNextMediaPlayer != null) {
                // Remove next media player, bacause there are a new one
                mCurrentMediaPlayer.setNextMediaPlayer(null);
                mNextMediaPlayer.release();
                mNextMediaPlayer = null;
            }
            if (path == null) {
                return false;
            }
            mNextMediaPlayer = new CompatMediaPlayer(mContext);
            if (!setDataSourceImpl(mNextMediaPlayer, path)) {
                mNextMediaPlayer.release();
                mNextMediaPlayer = null;
                return false;
            }
            if (mCurrentMediaPlayer != null) {
                mCurrentMediaPlayer.setNextMediaPlayer(mNextMediaPlayer);
            }
            return true;
        }

        /**
         * Resets the player and loads the path synchronously: content URIs go through the content
         * resolver, and anything else is treated as a file path. The prepared listener is cleared
         * during prepare, and the listeners are set only on success. IOException,
         * IllegalArgumentException and IllegalStateException return false; other exceptions
         * propagate.
         */
        private boolean setDataSourceImpl(MediaPlayer player, String path) {
            try {
                player.reset();
                player.setOnPreparedListener(null);
                player.setWakeMode(MusicService.this,
                        PowerManager.PARTIAL_WAKE_LOCK);
                player.setAudioSessionId(getAudioSessionId());

                if (path.startsWith("content://")) {
                    player.setDataSource(MusicService.this, Uri.parse(path));
                } else {
                    player.setDataSource(path);
                }

                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                // The reverb is an auxiliary effect, so it is attached after prepare along with a
                // send level; 1.0 sends the full signal.
                player.attachAuxEffect(mEqualizer.getReverbID());
                player.setAuxEffectSendLevel(1.0f);
            } catch (IOException ex) {
                return false;
            } catch (IllegalArgumentException ex) {
                return false;
            } catch (IllegalStateException ex) {
                return false;
            }
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completeListener);
            player.setOnErrorListener(errorListener);
            return true;
        }

        /**
         * Whether the data source of the current player was set successfully.
         */
        public boolean isInitialized() {
            return mIsInitialized;
        }

        /**
         * Starts or resumes playback. If playback had previously been paused,
         * playback will continue from where it was paused. * If playback had
         * been stopped, playback will be started from the
         * beginning.
         */
        public void start() {
            mCurrentMediaPlayer.start();
        }

        /**
         * Resets the MediaPlayer to its uninitialized state. After calling
         * this method, you will have to initialize it again by setting its
         * data source
         * to start a new MediaPlayer.
         *
         * @see setDataSource
         */
        public void stop() {
            // Resets only an initialized player and marks it uninitialized.
            if (mIsInitialized) {
                mCurrentMediaPlayer.reset();
                mIsInitialized = false;
            }
        }

        /**
         * Releases the players, the audio effects, the visualizer and the audio track
         * used for the audio session.
         */
        public void releaseAll() {

            // Mutes and stops the current player, then waits 100 ms. It then releases the
            // equalizer, reverb and visualizer, followed by the AudioTrack and both players.
            synchronized (mState_lock) {
                DisableVisualizer();

                mCurrentMediaPlayer.setCompatVolume(0.0f);
                mCurrentMediaPlayer.stop();

                // Wait 0.1 sec for the volume to change smoothly.
                sleep(mState_lock, 100);

                mEqualizer.releaseEffects();
                mEqualizer.releaseReverb();
                releaseVisualizer();

                if (mAudioTrack != null) {
                    mAudioTrack.release();
                    mAudioTrack = null;
                }

                if (mCurrentMediaPlayer != null) {
                    mCurrentMediaPlayer.release();
                }

                if (mNextMediaPlayer != null) {
                    mNextMediaPlayer.release();
                    mNextMediaPlayer = null;
                }
            }
        }

        /**
         * Pause the media player.
         */
        public void pause() {
            mCurrentMediaPlayer.pause();
        }

        /**
         * Return
         *
         * @return current position
         **/
        public long getPosition() {
            // Same value as position(), boxed and widened to long.
            return Long.valueOf(mCurrentMediaPlayer.getCurrentPosition());
        }

        /**
         * Return Return the current position.
         *
         * @return current position
         **/
        public int position() {
            return mCurrentMediaPlayer.getCurrentPosition();
        }

        /**
         * Sets the handler
         */
        public void setHandler(Handler handler) {
            // Every player callback posts through this handler, so it must be set before any
            // source is loaded.
            this.mHandler = handler;
        }

        /**
         * Return whether it is playing.
         * Return The playing state of the current song.
         */
        public boolean isPlaying() {
            return mCurrentMediaPlayer.isPlaying();
        }

        /**
         * Return the total playback time.
         * Return Total playback time (ms).
         */
        public int duration() {
            return mCurrentMediaPlayer.getDuration();
        }

        /**
         * Move to the specified playback time.
         *
         * @param whereto The time you want to move to (ms).
         * @return Returns the time that was moved.
         */
        public long seek(long whereto) {
            Log.e("MusicService:2635", "" + (int) whereto);
            // The long position is cast to int, because MediaPlayer.seekTo takes int milliseconds.
            mCurrentMediaPlayer.seekTo((int) whereto);
            return whereto;
        }

        /**
         * Set the volume .
         *
         * @param vol Target volume [range 0.0-1.0].
         */
        public void setVol(float vol) {
            // Values outside 0.0 to 1.0 are ignored rather than clamped.
            if (0 > vol || vol > 1) {
                return;
            }

            mCurrentMediaPlayer.setCompatVolume(vol);
        }

        public int getAudioSessionId() {
            // All players and effects use this session.
            return mAudioTrack.getAudioSessionId();
        }

        public void setAudioSessionId(int sessionId) {
            mCurrentMediaPlayer.setAudioSessionId(sessionId);
        }

        /**
         * Perform processing for the new instance. An instance is returned as
         * the return value.
         */
        private Visualizer initVisualizer(int audioSessionId) {

            // Creates a visualizer on the session and disables it, because the capture size can
            // only be changed while disabled. It then sets the largest capture size. Any exception
            // leaves the result null.
            Visualizer visualizer = null;
            try {
                visualizer = new Visualizer(audioSessionId);

                if (visualizer != null) {
                    if (visualizer.getEnabled()) {
                        visualizer.setEnabled(false);
                    }

                    int captureSize = Visualizer.getCaptureSizeRange()[1];
                    visualizer.setCaptureSize(captureSize);
                }
            } catch (Exception e) {
                visualizer = null;
            }

            return visualizer;
        }

        /**
         * Disables capture and removes the listener, registering the null listener at half the
         * maximum rate. An IllegalStateException from the visualizer is swallowed.
         */
        public void DisableVisualizer() {

            if (mVisualizer != null) {

                if (mVisualizer != null) {
                    if (mVisualizer.getEnabled()) {

                        try {
                            if (mVisualizer.setEnabled(false) == Visualizer.SUCCESS) {
                                int maxCapture = Visualizer.getMaxCaptureRate() / 2;
                                mVisualizer.setDataCaptureListener(null, maxCapture,
                                        false,
                                        false);
                            }
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }
        }

        private void releaseVisualizer() {

            if (mVisualizer != null) {
                mVisualizer.release();
            }

            mVisualizer = null;
        }

        /**
         * A non-null listener is attached and capture enabled only when the current player is
         * playing and the visualizer is off; true means both calls succeeded. A null listener
         * disables a running visualizer and detaches it. Capture requests FFT data only. Every
         * other path returns false.
         */
        public boolean setListener_Visualizer(
                Visualizer.OnDataCaptureListener listener) {

            if (mVisualizer != null) {
                if (listener != null) {

                    if (mCurrentMediaPlayer.isPlaying()) {
                        if (!mVisualizer.getEnabled()) {

                            if (mVisualizer.setDataCaptureListener(listener,
                                    Visualizer.getMaxCaptureRate(), false, true) ==
                                    Visualizer.SUCCESS) {

                                try {
                                    if (mVisualizer.setEnabled(true) ==
                                            Visualizer.SUCCESS) {
                                        return true;
                                    }
                                } catch (IllegalStateException e) {
                                }
                            }
                        }
                    }
                } else {
                    if (mVisualizer.getEnabled()) {

                        try {
                            if (mVisualizer.setEnabled(false) ==
                                    Visualizer.SUCCESS) {
                                int maxCapture = Visualizer.getMaxCaptureRate() / 2;
                                mVisualizer.setDataCaptureListener(null, maxCapture,
                                        false,
                                        false);
                                return true;
                            }
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Object.wait requires the caller to hold the lock's monitor, which releaseAll does. An
         * interrupt ends the wait early.
         */
        private void sleep(Object lock, long time) {
            try {
                lock.wait(time);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        /**
         * When the current player completes with a next player chained, the next player becomes
         * current and TRACK_WENT_TO_NEXT is sent. With nothing chained, TRACK_ENDED and then
         * RELEASE_WAKELOCK are sent. Completion of any other player is treated as an end.
         */
        MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.
                OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mCurrentMediaPlayer && mNextMediaPlayer != null) {
                    mCurrentMediaPlayer.reset();
                    mCurrentMediaPlayer.release();
                    mCurrentMediaPlayer = mNextMediaPlayer;
                    mNextMediaPlayer = null;
                    mHandler.sendEmptyMessage(TRACK_WENT_TO_NEXT);
                } else {
                    mHandler.sendEmptyMessage(TRACK_ENDED);
                    mHandler.sendEmptyMessage(RELEASE_WAKELOCK);
                }
            }
        };
        /**
         * Identity decides which prepared message is sent; a player that is neither current nor
         * next sends nothing.
         */
        MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.
                OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                if (mp == mCurrentMediaPlayer) {
                    mHandler.sendEmptyMessage(CURRENT_PLAYER_PREPARED);
                } else if (mp == mNextMediaPlayer) {
                    mHandler.sendEmptyMessage(NEXT_PLAYER_PREPARED);
                }
            }
        };
        /**
         * An unknown error on the current player replaces it with a fresh, unloaded one and
         * returns false, which makes MediaPlayer call the completion listener. A server-died error
         * also marks the player uninitialized and posts SERVER_DIED after two seconds, which skips
         * to the next song. It returns true, which suppresses completion.
         */
        MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what,
                                   int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        if (mCurrentMediaPlayer == mp) {
                            mCurrentMediaPlayer.reset();
                            mCurrentMediaPlayer.release();
                            mCurrentMediaPlayer = new CompatMediaPlayer(mContext);
                            mCurrentMediaPlayer.setWakeMode(MusicService.this,
                                    PowerManager.PARTIAL_WAKE_LOCK);
                        }
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        mIsInitialized = false;
                        if (mCurrentMediaPlayer == mp) {
                            mCurrentMediaPlayer.reset();
                            mCurrentMediaPlayer.release();
                            mCurrentMediaPlayer = new CompatMediaPlayer(mContext);
                            mCurrentMediaPlayer.setWakeMode(MusicService.this,
                                    PowerManager.PARTIAL_WAKE_LOCK);
                        }

                        mHandler.sendMessageDelayed(mHandler.obtainMessage(
                                SERVER_DIED), 2000);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        };
    }

    /**
     * MediaPlayer that emulates setNextMediaPlayer through its own completion listener
     * when the platform lacks the method or gapless playback is disabled in the
     * preferences.
     */
    static class CompatMediaPlayer extends MediaPlayer implements MediaPlayer
            .OnCompletionListener {

        /**
         * True when the platform lacks setNextMediaPlayer; the chaining is then done in
         * onCompletion.
         */
        private boolean mCompatMode = true;
        /**
         * Player that onCompletion starts when the chaining is done here rather than by the
         * platform.
         */
        private MediaPlayer mNextPlayer;
        /**
         * Listener that onCompletion forwards to after the chaining step.
         */
        private OnCompletionListener mCompletion;
        private Context mContext;

        /**
         * Probes for setNextMediaPlayer by reflection. Without it, the player registers itself as
         * its own completion listener.
         */
        public CompatMediaPlayer(Context context) {
            mContext = context;
            try {
                MediaPlayer.class.getMethod("setNextMediaPlayer",
                        MediaPlayer.class);
                mCompatMode = false;
            } catch (NoSuchMethodException e) {
                mCompatMode = true;
                super.setOnCompletionListener(this);
            }
        }

        /**
         * Returns the MediaPlayer object to the uninitialized state. Call
         * this method when you want to throw the object again.
         *
         * @see android.media.MediaPlayer#reset()
         */
        @Override
        public void reset() {
            super.reset();
        }

        public void setCompatVolume(float value) {
            this.setVolume(value, value);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.media.MediaPlayer#setNextMediaPlayer(android.media.
         * MediaPlayer)
         */
        @Override
        public void setNextMediaPlayer(MediaPlayer next) {
            // The gapless preference defaults to true. The platform chain is used only when the
            // method exists and gapless is on; otherwise the next player is kept for onCompletion
            // to start.
            boolean gapless = PreferenceManager.
                    getDefaultSharedPreferences(mContext).
                    getBoolean("Preference_Google_Gapless", true);

            if (mCompatMode) {
                mNextPlayer = next;
            } else {
                if (!gapless) {
                    mNextPlayer = next;
                } else {
                    super.setNextMediaPlayer(next);
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.media.MediaPlayer#setOnCompletionListener(android.media.
         * MediaPlayer.OnCompletionListener)
         */
        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            // When the platform chain is used, the listener goes straight to MediaPlayer.
            // Otherwise it is kept, and this object stays registered so onCompletion can start the
            // next player first. In compat mode the self-registration from the constructor already
            // stands.
            boolean gapless = PreferenceManager.
                    getDefaultSharedPreferences(mContext).
                    getBoolean("Preference_Google_Gapless", true);

            if (mCompatMode) {
                mCompletion = listener;
            } else {
                if (!gapless) {
                    mCompletion = listener;
                    super.setOnCompletionListener(this);
                } else {
                    super.setOnCompletionListener(listener);
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.media.MediaPlayer.OnCompletionListener#onCompletion(android
         * .media.MediaPlayer)
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Waits 50 ms and starts the kept next player. It then forwards completion with this
            // object, so MultiPlayer's identity check against the current player still matches.
            if (mNextPlayer != null) {
                SystemClock.sleep(50);
                if (mNextPlayer != null) {
                    mNextPlayer.start();
                }
            }

            if (mCompletion != null) {
                mCompletion.onCompletion(this);
            }
        }
    }

    /**
     * Class for service control from UI
     */
    static class ServiceStub extends IMusicService.Stub {
        /**
         * Weak reference so the binder stub doesn't keep a destroyed service alive; get() then
         * returns null.
         */
        WeakReference<MusicService> mService;

        ServiceStub(MusicService service) {
            mService = new WeakReference<MusicService>(service);
        }

        @Override
        public void loadDefPlayQueue(boolean startPlay) throws RemoteException {
            mService.get().loadDefPlayQueue(startPlay);
        }

        @Override
        public void loadDefLPlayQueue(boolean startPlay) {
            mService.get().loadDefLPlayQueue(startPlay);
        }

        @Override
        public void loadPlayQueue(int PlayIndex, int artistID, int albumID, int playlistID, int
                moodID,
                                  boolean startPlay) throws RemoteException {
            mService.get().loadPlayQueue(PlayIndex, artistID, albumID,
                    playlistID, moodID, startPlay);
        }

        @Override
        public void loadLPlayQueue(int PlayIndex, long artistID, long albumID, long playlistID,
                                   long moodID,
                                   boolean startPlay) throws RemoteException {
            mService.get().loadLPlayQueue(PlayIndex, artistID, albumID,
                    playlistID, moodID, startPlay);
        }

        @Override
        public boolean getPlayQueueInfo(int[] PlayIndex, int[] artistID,
                                        int[] albumID, int[] playlistID, int[] moodID)
                throws RemoteException {
            return mService.get().getPlayQueueInfo(PlayIndex, artistID,
                    albumID, playlistID, moodID);
        }

        @Override
        public boolean getLPlayQueueInfo(int[] PlayIndex, long[] artistID, long[] albumID,
                                         long[] playlistID, long[] moodID) {
            return mService.get().getLPlayQueueInfo(PlayIndex, artistID,
                    albumID, playlistID,
                    moodID);
        }

        @Override
        public String getMusicPath() throws RemoteException {
            return mService.get().getMusicPath();
        }

        @Override
        public long getTrackID() throws RemoteException {
            return mService.get().getTrackID();
        }

        @Override
        public String getTrackName() {
            return mService.get().getTrackName();
        }

        @Override
        public String getAlbumName() {
            return mService.get().getAlbumName();
        }

        @Override
        public String getArtistName() {
            return mService.get().getArtistName();
        }

        @Override
        public Bitmap getArtwork() throws RemoteException {
            // Forwards to getArkwork, which supplies a placeholder when no artwork exists.
            return mService.get().getArkwork();
        }

        @Override
        public int getPosition() throws RemoteException {
            return mService.get().getPosition();
        }

        @Override
        public int getDuration() throws RemoteException {
            return mService.get().getDuration();
        }

        @Override
        public String getLoopFlag() throws RemoteException {
            // Repeat and shuffle modes cross the binder as enum names.
            return mService.get().mPlayQueue.getLoopFlag().name();
        }

        @Override
        public String getShuffleFlag() throws RemoteException {
            return mService.get().mPlayQueue.getShuffleFlag().name();
        }

        @Override
        public boolean isInitial() throws RemoteException {
            // Returns true once a queue load has begun, as MusicService.isInitial does.
            return mService.get().isInitial();
        }

        @Override
        public boolean isReady() throws RemoteException {
            return mService.get().isReady();
        }

        @Override
        public boolean isMusicPlaying() throws RemoteException {
            return mService.get().isMusicPlaying();
        }

        @Override
        public void stop() throws RemoteException {
            mService.get().stop();
        }

        @Override
        public void pause() throws RemoteException {
            mService.get().pause();
        }

        @Override
        public void play() throws RemoteException {
            mService.get().play();
        }

        @Override
        public void prev() throws RemoteException {
            mService.get().prev();
        }

        @Override
        public void next() throws RemoteException {
            mService.get().next();
        }

        @Override
        public int getSessionID() {
            return mService.get().getSessionID();
        }

        @Override
        public boolean isAudioEffectAvailable() {
            return mService.get().isAudioEffectAvailable();
        }

        @Override
        public void suspend() {
            mService.get().suspend();
        }

        @Override
        public void resume() throws RemoteException {
            mService.get().resume();
        }

    }

}
