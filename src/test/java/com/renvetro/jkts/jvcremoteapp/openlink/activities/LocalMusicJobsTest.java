/*
 * Runs the local-music jobs end to end under Robolectric. A MediaStore provider backed by an
 * in-memory SQLite database holds three songs, MediaPlayer is the shadow reporting 205000 ms per
 * song, and AsyncTask work runs serially on the test thread. Each test starts the program with no
 * car and reaches the local player. It then drives the app by strokes on the gesture area, list
 * clicks, dialogs, broadcasts and widget buttons, and checks the screens, MusicService and the
 * stored preferences. Helpers idle the main looper or poll with await, because work is posted or
 * runs on other threads.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.mood.MoodLayout;
import com.renvetro.jkts.jvcremoteapp.mood.MoodParams;
import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.MusicDbService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MusicInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.models.PlayListInfoModel;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.providers.MoodsColumns;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicAppWidgetProvider;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/** The local-music jobs, each from the program's start with no car, on MediaStore rows given here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalMusicJobsTest {

    /** MediaStore as the library reads it: tracks, the albums and artists they make, album art. */
    public static class Library extends ContentProvider {
        /**
         * An in-memory database made in onCreate. Since setUp registers the provider again for
         * each test, each test sees only the rows it inserts.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only audio is a table. albums and artists are views grouped from it over music rows
            // only, so they always agree with the inserted songs; for example, songs 1 and 2 on
            // album 10 give album First with numsongs 2.
            db.execSQL("create table audio (_id integer primary key, album_id integer, artist_id integer, track integer,"
                    + " duration integer, _size integer, title, artist, album, _data, mime_type, is_music integer)");
            db.execSQL("create view albums as select album_id as _id, album_id, album, artist, count(*) as numsongs"
                    + " from audio where is_music group by album_id");
            // From setUp's rows: artist 100 (Ann) has 1 album and 2 tracks, and artist 200 (Bob)
            // has 1 album and 1 track.
            db.execSQL("create view artists as select artist_id as _id, artist, count(distinct album_id) as"
                    + " number_of_albums, count(*) as number_of_tracks from audio where is_music group by artist_id");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MediaStore audio URIs have the path external/audio/<name>, so segment 2 is "media",
            // "albums" or "artists".
            String table = uri.getPathSegments().get(2);
            // Five segments, as in external/audio/artists/100/albums, ask for one artist's albums.
            // These are built as a subquery grouped by album that counts that artist's songs on
            // each album; Long.parseLong keeps the id a number before it goes into the SQL.
            if (uri.getPathSegments().size() == 5) {
                table = "(select album_id as _id, album_id, album, artist, count(*) as numsongs_by_artist from audio"
                        + " where artist_id = " + Long.parseLong(uri.getPathSegments().get(3)) + " group by album_id)";
            } else if (table.equals("media")) {
                // The media path maps to the audio table; albums and artists are used as the view
                // names they already are.
                table = "audio";
            }
            // Projection, selection, arguments and sort order go straight to SQLite, with no
            // grouping or having.
            return db.query(table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert lands in audio whatever the URI, and the new row id is appended to the
            // URI given.
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        /** The cover of album 10; the other albums have none. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The album id is the URI's last segment. A missing cover is reported by
            // FileNotFoundException, as ContentResolver reports a missing file.
            if (ContentUris.parseId(uri) != 10) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            // An 8 by 8 PNG is written to the cache directory and opened read-only; the player
            // test expects artwork of width 8 from it.
            File cover = new File(getContext().getCacheDir(), "cover.png");
            try (FileOutputStream out = new FileOutputStream(cover)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A write failure is turned into FileNotFoundException, the only checked exception
                // openFile declares.
                throw new java.io.FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(cover, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Prefix shared by MusicService's action names and extra keys; the tests append the specific
     * name.
     */
    static final String ACTION = "com.renvetro.jkts.jvcremoteapp.MusicService.action.";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inserts one song through the resolver, so it reaches Library.insert. Every song lasts 205000
     * ms (3:25), and its path is /music/<title>.mp3.
     */
    static void song(long id, long album, long artist, int track, String title, String artistName, String albumName) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("album_id", album);
        values.put("artist_id", artist);
        values.put("track", track);
        values.put("duration", 205000);
        values.put("title", title);
        values.put("artist", artistName);
        values.put("album", albumName);
        values.put("_data", "/music/" + title + ".mp3");
        values.put("is_music", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Three songs on two albums by two artists; the player's audio is the MediaPlayer shadow's. */
    @After
    public void stop() {
        // Runs after every test, failed ones too.
        AppHost.shutdown();
    }

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and art
        // lookups to Library.
        Robolectric.setupContentProvider(Library.class, MediaStore.AUTHORITY);
        // By title the songs sort Alpha, Bravo, Charlie. Alpha and Bravo share album 10 (First) by
        // artist 100 (Ann), and Charlie is alone on album 20 (Second) by artist 200 (Bob).
        song(1, 10, 100, 1, "Alpha", "Ann", "First");
        song(2, 10, 100, 2, "Bravo", "Ann", "First");
        song(3, 20, 200, 1, "Charlie", "Bob", "Second");
        // Each song plays 3:25. The shadow reads the media info even before a source is set, where
        // Android gives a length of 0, so a fresh player gets an empty one.
        DataSource none = DataSource.toDataSource("none");
        // Any source other than the empty one reports 205000 ms, which the player shows as 03:25.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(none.equals(source) ? 0 : 205000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
        // AsyncTask execution is sent through serial, so a task runs on the test thread before its
        // execute call returns.
        ShadowPausedAsyncTask.overrideExecutor(LocalMusicJobsTest::serial);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Pending AsyncTask bodies, in start order; the head is the task now running.
     */
    private static final Deque<Runnable> tasks = new ArrayDeque<>();

    /** AsyncTask's serial executor on the test's thread: a task started inside another runs after it. */
    static void serial(Runnable task) {
        // The queue's size tells whether a call is already draining it. Example: task A starts B,
        // so B is added behind A and the inner call returns at once; the outer loop runs B after A
        // ends.
        tasks.add(task);
        if (tasks.size() == 1) {
            while (!tasks.isEmpty()) {
                // run comes before poll, so the running task stays in the queue and a nested call
                // sees a size above 1 and only enqueues.
                tasks.peek().run();
                tasks.poll();
            }
        }
    }

    /** The program's start with no car: the launcher opens the local player. */
    static LocalMusicPlayerActivity startPlayer() throws Exception {
        AppHost.createServices(true);
        // next steps once past the splash; the cast fails if the launcher led anywhere but the
        // local player.
        return (LocalMusicPlayerActivity) AppHost.next(AppHost.launch());
    }

    /** Runs the main looper until the condition holds; other threads (skip timer, mood pick) get time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep followed by an AppHost idle, about 5 s in all; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A one-finger stroke through the points on the player's gesture area. */
    static void stroke(Activity player, float[]... points) {
        View area = player.findViewById(R.id.gestures_musicplayer);
        // All events share one timestamp. points[0] is the touch-down, and the last point serves
        // as both the final move and the lift; a single point gives a down and up at one place,
        // the tap that plays and pauses.
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last[0], last[1], 0));
        // Idling lets whatever the gesture posted run before the caller checks the screen.
        AppHost.idle();
    }

    static float[][] line(float x0, float y0, float x1, float y1) {
        // Eleven evenly spaced points, both ends included. Example: line(20, 200, 300, 200) gives
        // x 20, 48, 76 and so on to 300, all at y 200.
        float[][] points = new float[11][];
        for (int i = 0; i <= 10; i++) {
            points[i] = new float[] {x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10};
        }
        return points;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Bitmap artwork(Activity player) {
        // A null drawable or one that is not a BitmapDrawable throws, so a passing call also shows
        // that a bitmap was set.
        return ((BitmapDrawable) ((ImageView) player.findViewById(R.id.iv_mp_artwork)).getDrawable()).getBitmap();
    }

    @Test
    public void localPlayerPlaysPausesSkipsSeeksAndShowsTheSong() throws Exception {
        LocalMusicPlayerActivity player = startPlayer();
        MusicService music = AppHost.music;
        // The saved queue (none yet: all songs by title) is restored, not played.
        assertEquals("Alpha|Ann|First", text(player, R.id.marqueetext1) + "|" + text(player, R.id.marqueetext2) + "|"
                + text(player, R.id.marqueetext3));
        // Width 8 is Library's cover for album 10, so the art came through openFile.
        assertEquals(8, artwork(player).getWidth());

        // A one-point stroke is a tap; this one starts playback, and the same tap below pauses it.
        stroke(player, new float[] {100, 100});
        assertTrue(music.isMusicPlaying());
        // Two seconds of looper time move the shadow player to 2000 ms, shown as 00:02 against the
        // length of 205000 ms, 03:25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02|03:25", text(player, R.id.tv_musicplayer_starttime) + "|" + text(player, R.id.tv_musicplayer_endtime));
        SeekBar bar = player.findViewById(R.id.sb_musicplayer);
        bar.setProgress(60000);
        // onStopTrackingTouch is called by hand, as the end of a user's drag would call it, and
        // the player is expected to seek to the bar's 60000.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppHost.idle();
        assertEquals(60000, music.getPosition());
        stroke(player, new float[] {100, 100});
        assertFalse(music.isMusicPlaying());

        // A straight stroke right skips to the next song, one left goes back; both start it playing.
        stroke(player, line(20, 200, 300, 200));
        assertEquals("Bravo", text(player, R.id.marqueetext1));
        await(music::isMusicPlaying);
        stroke(player, line(300, 200, 20, 200));
        await(() -> "Alpha".equals(text(player, R.id.marqueetext1)) && music.isMusicPlaying());

        // A curve bulging left steps repeat to one, all, off; one bulging right turns shuffle on.
        IMusicService service = MusicUtil.sService;
        // Each curve follows three sides of a square. left starts at the top right, goes left,
        // down and back right, so it bulges left; right mirrors it.
        float[][] left = {{300, 100}, {200, 100}, {100, 100}, {100, 200}, {100, 300}, {200, 300}, {300, 300}};
        float[][] right = {{100, 100}, {200, 100}, {300, 100}, {300, 200}, {300, 300}, {200, 300}, {100, 300}};
        stroke(player, left);
        assertEquals("ONE", service.getLoopFlag());
        // Repeat one plays the song again when it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(206));
        await(() -> music.isMusicPlaying() && music.getPosition() < 5000);
        assertEquals("Alpha", text(player, R.id.marqueetext1));
        stroke(player, left);
        assertEquals("ALL", service.getLoopFlag());
        stroke(player, left);
        assertEquals("OFF", service.getLoopFlag());
        stroke(player, right);
        assertEquals("ON", service.getShuffleFlag());
        View shuffle = player.findViewById(R.id.iv_mp_shuffle);
        assertEquals(View.VISIBLE, shuffle.getVisibility());

        // Another screen turns shuffle off; when Android connects the player to the service again,
        // the player shows the service's flags.
        app.sendBroadcast(new Intent(ACTION + "UPDATE_FLAG").putExtra(ACTION + "UPDATE_SHUFFLE", "OFF")
                .putExtra(ACTION + "UPDATE_REPEAT", "OFF"));
        // The idle delivers the broadcast; the shuffle icon is checked only after the reconnect
        // below.
        AppHost.idle();
        // The player's binding to MusicService is the first connection Robolectric recorded;
        // calling it with the service's own binder replays a reconnect.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceConnected(new ComponentName(app, MusicService.class), music.onBind(new Intent()));
        assertEquals(View.GONE, shuffle.getVisibility());

        // Android drops the service; a drag on the seek bar then leaves the service alone.
        connection.onServiceDisconnected(new ComponentName(app, MusicService.class));
        // The drag start is called by hand after the disconnect; the test fails if it throws.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        // A curve up, across and down (the post to the social networks) and a stroke down (the
        // queue) then do nothing either.
        stroke(player, new float[][] {{100, 300}, {100, 200}, {100, 100}, {200, 100}, {300, 100}, {300, 200}, {300, 300}});
        stroke(player, line(200, 50, 200, 400));
        // Neither stroke may have started a screen while the service is disconnected.
        assertNull(shadowOf(player).getNextStartedActivity());

        // Home and back: the signal icon listens to the phone again.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume in Android's order, as when leaving for home and
        // coming back.
        screen.callActivityOnPause(player);
        screen.callActivityOnStop(player);
        screen.callActivityOnRestart(player);
        screen.callActivityOnStart(player);
        screen.callActivityOnResume(player);
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow keeps the flags of the latest listen call, so after the resume only signal
        // strengths are listened to.
        assertEquals(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, shadowOf(phone).getEventFlags());
    }

    @Test
    public void takingTheStorageAwayStopsTheSongWhileThePlayerIsBound() throws Exception {
        LocalMusicPlayerActivity player = startPlayer();
        stroke(player, new float[] {100, 100});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // ACTION_MEDIA_EJECT with a file URI, the broadcast Android sends as storage goes away,
        // reaches the bound app.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
        AppHost.idle();
        int stoppedAt = AppHost.music.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Had playback continued, two more seconds would have moved the position; an equal
        // position shows that it stopped.
        assertEquals(stoppedAt, AppHost.music.getPosition());
    }

    /** The screen the player started for a result hands the result back as it finishes. */
    static void returnResult(Activity from, Activity to, int request) {
        // The returning screen must already be finishing. Its result code and intent then go to
        // the caller's onActivityResult under the given request code, as Android does on return.
        assertTrue(from.isFinishing());
        shadowOf(to).callOnActivityResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.idle();
    }

    /** The list on the library's page, after the user moved to that page. */
    static ListView page(Activity library, int page, int list) {
        ((ViewPager) library.findViewById(R.id.vPager)).setCurrentItem(page);
        // The idle lets the pager build the page before its list is looked up. Pages are 0 songs,
        // 1 albums, 2 artists and 3 playlists.
        AppHost.idle();
        return library.findViewById(list);
    }

    /** Each row's text in the given view, or the row's own text (the playlist page's header). */
    static String rows(ListView list, int textId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is built fresh with getView(i, null, list); a row without textId must
            // itself be a TextView, or the cast throws.
            TextView text = row.findViewById(textId) != null ? row.findViewById(textId) : (TextView) row;
            // The texts are joined by |, for example Alpha|Bravo|Charlie for three rows, and an
            // empty string for none.
            out.append(i == 0 ? "" : "|").append(text.getText());
        }
        return out.toString();
    }

    static void click(ListView list, int position) {
        // A freshly built row is passed as the clicked view, so handlers that read the view get
        // one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    @Test
    public void libraryListsWhatMediaStoreAndPlaylistsHoldAndThePickPlays() throws Exception {
        // A playlist "Road" holding Charlie is written through MusicDbService, and the database is
        // closed before the program starts.
        MusicDbService db = new MusicDbService(app);
        db.savePlaylist(new PlayListInfoModel(0, "Road", 0));
        db.saveMusic(new MusicInfoModel(3, 20, 0, 205000, "Charlie", "Bob", "Second", "/music/Charlie.mp3"), 1);
        db.close();
        LocalMusicPlayerActivity player = startPlayer();
        // A straight stroke up opens the library.
        stroke(player, line(200, 400, 200, 50));
        AllMusicListActivity library = (AllMusicListActivity) AppHost.next(player);
        assertEquals("Alpha", text(library, R.id.tv_current_song));
        // Albums is opened last among the pages because the clicks below act on its list.
        assertEquals("Alpha|Bravo|Charlie", rows(page(library, 0, R.id.lv_music), R.id.tvMusic));
        assertEquals("Ann|Bob", rows(page(library, 2, R.id.lv_artist), R.id.tv_playlist_title));
        assertEquals("Add New Playlist|Road", rows(page(library, 3, R.id.lv_playlist), R.id.tv_playlist_title));
        ListView albums = page(library, 1, R.id.lv_album);
        assertEquals("First|Second", rows(albums, R.id.tv_albums_title));

        // Album First, then its second track: the player plays that album from Bravo.
        click(albums, 0);
        assertEquals("Alpha|Bravo", rows(albums, R.id.tv_album_music_song));
        click(albums, 1);
        // The library is finishing with its pick; 127 is the request code handed to the player's
        // onActivityResult.
        returnResult(library, player, 127);
        await(() -> "Bravo".equals(text(player, R.id.marqueetext1)) && AppHost.music.isMusicPlaying());
        int[] position = new int[1];
        long[] artist = new long[1], album = new long[1], playlist = new long[1], mood = new long[1];
        // One-element arrays act as out parameters; position 1 on album 10 is Bravo, the second
        // track of First.
        MusicUtil.sService.getLPlayQueueInfo(position, artist, album, playlist, mood);
        assertEquals("1 10", position[0] + " " + album[0]);
    }

    static void longClick(ListView list, int position) {
        // The long-click listener is called directly with a null view, so the handler has only the
        // position to go on.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AppHost.idle();
    }

    static AlertDialog dialog() {
        // The latest dialog any screen showed; choose and ok act on it.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void choose(int item) {
        // Clicks the dialog's list item at the given index.
        shadowOf(dialog()).clickOnItem(item);
        AppHost.idle();
    }

    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void playlistIsMadeFilledEmptiedAndDeletedInTheLibrary() throws Exception {
        LocalMusicPlayerActivity player = startPlayer();
        stroke(player, line(200, 400, 200, 50));
        AllMusicListActivity library = (AllMusicListActivity) AppHost.next(player);
        ListView playlists = page(library, 3, R.id.lv_playlist);
        // Row 0 is the "Add New Playlist" header. Its dialog takes the name in username_edit, and
        // OK saves it.
        click(playlists, 0);
        ((EditText) dialog().findViewById(R.id.username_edit)).setText("Road");
        ok();
        assertEquals("Add New Playlist|Road", rows(playlists, R.id.tv_playlist_title));

        // A long press on a song adds it to the playlist picked; a song already there is not added again.
        ListView songs = page(library, 0, R.id.lv_music);
        // Song rows are 0 Alpha and 2 Charlie, and choose(0) picks the first playlist offered,
        // Road. Charlie goes in first, then Alpha; adding Charlie again is refused with a toast.
        longClick(songs, 2);
        choose(0);
        longClick(songs, 0);
        choose(0);
        longClick(songs, 2);
        choose(0);
        assertEquals("Existed already", ShadowToast.getTextOfLatestToast());
        // The header row has no track-count view and shows its own text, while Road's row shows
        // its count, 2.
        assertEquals("Add New Playlist|2", rows(page(library, 3, R.id.lv_playlist), R.id.tv_playlist_num_tracks));

        // Opened, a long press removes a song; back at the list a long press deletes the playlist.
        click(playlists, 1);
        // Songs are listed in the order they were added, Charlie then Alpha, not by title.
        assertEquals("Charlie|Alpha", rows(playlists, R.id.tvMusic));
        longClick(playlists, 0);
        // The removal takes effect once the confirm dialog's OK is pressed.
        ok();
        assertEquals("Alpha", rows(playlists, R.id.tvMusic));
        // Back leaves the opened playlist and returns to the list of playlists, in the same
        // ListView.
        library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        longClick(playlists, 1);
        // Item 1 of the long-press menu deletes Road, leaving only the header.
        choose(1);
        assertEquals("Add New Playlist", rows(playlists, R.id.tv_playlist_title));
    }

    @Test
    public void currentQueueMarksThePlayingSongAndPlaysThePick() throws Exception {
        LocalMusicPlayerActivity player = startPlayer();
        // The tap comes first, so the queue has a playing song to mark.
        stroke(player, new float[] {100, 100});
        // A straight stroke down opens the current queue.
        stroke(player, line(200, 50, 200, 400));
        CurrentMusicListActivity current = (CurrentMusicListActivity) AppHost.next(player);
        ListView queue = current.findViewById(R.id.lv_contentlist_current);
        assertEquals("Alpha|Bravo|Charlie", rows(queue, R.id.tvMusic));
        for (int i = 0; i < 3; i++) {
            View mark = queue.getAdapter().getView(i, null, queue).findViewById(R.id.iv_playing_indicator);
            // Only row 0, Alpha, the song playing, has a drawable in its indicator.
            assertEquals(i == 0, ((ImageView) mark).getDrawable() != null);
        }
        click(queue, 2);
        // 126 is the request code handed to the player along with the queue's result.
        returnResult(current, player, 126);
        await(() -> "Charlie".equals(text(player, R.id.marqueetext1)) && AppHost.music.isMusicPlaying());
    }

    @Test
    public void noPairedDeviceShowsInvalidAddressAndTheConnectEntryAgain() throws Exception {
        // Bluetooth is reported as enabled, and no device is paired in this test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocalMusicPlayerActivity player = startPlayer();
        player.findViewById(R.id.iv_settings_btn_passenger).performClick();
        player.findViewById(R.id.action_ic_popup_connect).performClick();
        Activity devices = AppHost.next(player);
        ListView list = devices.findViewById(R.id.paired_devices);
        shadowOf(list).populateItems();
        // Row 0 is clicked although nothing is paired; the player answers the returned result with
        // the invalid-address toast.
        shadowOf(list).performItemClick(0);
        returnResult(devices, player, 130);
        assertEquals("Invalid MAC address!", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.iv_settings_btn_passenger).performClick();
        // Reopening the popup shows the connect entry again and hides the connecting one.
        assertEquals(View.VISIBLE, player.findViewById(R.id.action_ic_popup_connect_lyt).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.action_ic_popup_connecting_lyt).getVisibility());
    }

    /** Both fingers down, each drawn along its own points, lifted together. */
    static void twoFingers(Activity player, float[][] first, float[][] second) {
        View area = player.findViewById(R.id.gestures_musicplayer);
        // Pointer 0 goes down alone, then pointer 1 joins with ACTION_POINTER_DOWN for index 1.
        // Each move carries both pointers, and pointer 1 lifts before pointer 0; second must have
        // at least as many points as first.
        area.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, first[0]));
        area.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                first[0], second[0]));
        for (int i = 1; i < first.length; i++) {
            area.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, first[i], second[i]));
        }
        int last = first.length - 1;
        area.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                first[last], second[last]));
        area.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, first[last]));
        AppHost.idle();
    }

    static MotionEvent fingers(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the argument order, 0 then 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        // x and y precision are 1; meta state, buttons, device, edge flags, source and flags are
        // 0.
        return MotionEvent.obtain(t, t, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void moodRow(long songId, String title, int summary, int detail) {
        ContentValues values = new ContentValues();
        values.put(MoodsColumns.SONG_ID, songId);
        values.put(MoodsColumns.TITLE, title);
        values.put(MoodsColumns.PATH, "/music/" + title + ".mp3");
        values.put(MoodsColumns.SUMMARY_MOOD_ID, summary);
        values.put(MoodsColumns.DETAIL_MOOD_ID, detail);
        // The row goes to the moods provider's URI, not to Library, and ties the song id to its
        // summary and detail mood ids.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MoodsColumns.CONTENT_URI, values);
    }

    @Test
    public void moodWheelPicksTheMatchingSongsAndThePlayerPlaysThemAsMood14() throws Exception {
        // Only Bravo has a mood row, with the fun summary and the rockin' detail.
        moodRow(2, "Bravo", MoodParams.SUMMARY_ID_FUN, MoodParams.DETAIL_ID_ROCKIN);
        LocalMusicPlayerActivity player = startPlayer();
        // Two fingers, one drawn right and one up, turn the player to the mood wheel.
        twoFingers(player, line(50, 300, 250, 300), line(200, 400, 200, 100));
        // The wheel is found as the parent of its cursor view; the wheel's own parent is the
        // container checked for visibility.
        MoodLayout wheel = (MoodLayout) player.findViewById(MoodLayout.Cursorid).getParent();
        assertEquals(View.VISIBLE, ((View) wheel.getParent()).getVisibility());

        // The cursor starts in the middle and is drawn 94dp above the finger. Dragged right it asks
        // for fun songs: Bravo is the one, played as mood 14.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + 94 * app.getResources().getDisplayMetrics().density;
        stroke(player, new float[] {x, y}, new float[] {x + 50, y}, new float[] {x + 100, y});
        await(() -> "Bravo".equals(text(player, R.id.marqueetext1)) && AppHost.music.isMusicPlaying());

        // No song is sad: the cursor goes back to where the last pick left it, and Bravo plays on.
        stroke(player, new float[] {x + 100, y}, new float[] {x, y}, new float[] {x - 100, y});
        // The cursor is expected back at x + 100, where the fun pick ended.
        await(() -> wheel.isCursorTouched(x + 100, y));
        assertEquals("Bravo", text(player, R.id.marqueetext1));
        // The queue screen (a stroke down) lists the mood's songs.
        stroke(player, line(200, 50, 200, 400));
        ListView queue = AppHost.next(player).findViewById(R.id.lv_contentlist_current);
        assertEquals("Bravo", rows(queue, R.id.tvMusic));
    }

    /** Android hands each start of MusicService with an action to the running service. */
    void deliverStarts() {
        // Robolectric records service starts without running them. The loop drains that record,
        // passes each MusicService start that has an action to onStartCommand with start id 1, and
        // drops the rest.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (start.getAction() != null && MusicService.class.getName().equals(start.getComponent().getClassName())) {
                AppHost.music.onStartCommand(start, 0, 1);
            }
        }
        AppHost.idle();
    }

    static String widgetText(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Android's widget service: an update for a provider reaches each of its widgets (the shadow has no such path). */
    @Implements(AppWidgetManager.class)
    public static class WidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the provider's widget ids and updates each one, so an update addressed by
            // component reaches the widget the test created.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = WidgetService.class)
    public void notificationMediaButtonsAndWidgetShowTheSongAndReachMusicService() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget exists before the program starts, so the app's first update reaches it.
        int widget = widgets.createWidget(MusicAppWidgetProvider.class, R.layout.music_widget);
        LocalMusicPlayerActivity player = startPlayer();
        MusicService music = AppHost.music;
        assertEquals("Alpha|Ann", widgetText(widgets.getViewFor(widget), R.id.widgetTitle) + "|"
                + widgetText(widgets.getViewFor(widget), R.id.widgetArtist));

        // The widget's play button starts the song; the notification shows it and opens the player.
        widgets.getViewFor(widget).findViewById(R.id.control_play).performClick();
        // The widget click only records a service start; deliverStarts hands that start to
        // MusicService.
        deliverStarts();
        assertTrue(music.isMusicPlaying());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // The notification's content view is inflated so its texts can be read.
        View shown = notification.contentView.apply(app, null);
        assertEquals("Alpha|Ann|First", widgetText(shown, R.id.notification_title) + "|"
                + widgetText(shown, R.id.notification_artist) + "|" + widgetText(shown, R.id.notification_album));
        assertEquals(LocalMusicPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A headset's next key skips to Bravo, the widget's previous goes back, and its play pauses.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        AppHost.idle();
        deliverStarts();
        await(() -> "Bravo".equals(widgetText(widgets.getViewFor(widget), R.id.widgetTitle)) && music.isMusicPlaying());
        widgets.getViewFor(widget).findViewById(R.id.control_prev).performClick();
        deliverStarts();
        await(() -> "Alpha".equals(widgetText(widgets.getViewFor(widget), R.id.widgetTitle)) && music.isMusicPlaying());
        widgets.getViewFor(widget).findViewById(R.id.control_play).performClick();
        deliverStarts();
        assertFalse(music.isMusicPlaying());
    }

    /** The player's effect of the given field in its MusicJKEqualizer. */
    static <T> T effect(String field) {
        // Reads, by reflection, a private field of the object held in MusicService.mPlayer's
        // mEqualizer field. T is taken from the caller's assignment, so a wrong type fails there.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(MusicService.mPlayer, "mEqualizer"), field);
    }

    static void select(Activity screen, int spinner, int position) {
        Spinner list = screen.findViewById(spinner);
        // The spinner's listener is called directly, with the position as both position and id,
        // and the looper is then idled.
        list.getOnItemSelectedListener().onItemSelected(list, null, position, position);
        AppHost.idle();
    }

    /** A phone's equaliser reports a level range, -15 to +15 dB; the shadow reports none. */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        @Implementation
        protected short[] getBandLevelRange() {
            return new short[] {-1500, 1500};
        }
    }

    @Test
    @Config(shadows = PhoneEqualizer.class)
    public void phoneEqualizerPresetAndReverbAreStoredAndApplied() throws Exception {
        LocalMusicPlayerActivity player = startPlayer();
        // A curve down, across and up opens the phone's equaliser.
        stroke(player, new float[][] {{100, 100}, {100, 200}, {100, 300}, {200, 300}, {300, 300}, {300, 200}, {300, 100}});
        JK_Media_EQ eq = (JK_Media_EQ) AppHost.next(player);
        // Row 1 is the Dynamic preset.
        select(eq, R.id.sp_media_eq_preset, 1);
        assertEquals("Dynamic", app.getSharedPreferences("Media_EQ", 0).getString("Media_EQ_Selected_Preset", null));
        Equalizer equalizer = effect("_equalizer");
        // With PhoneEqualizer's range, band 0 is expected at -1500 + 2833 = 1333.
        assertEquals(equalizer.getBandLevelRange()[0] + 2833, equalizer.getBandLevel((short) 0));

        // Row 4 stores MEDIUM HALL, and the reverb effect is expected to get the matching preset.
        select(eq, R.id.sp_media_eq_reverb, 4);
        assertEquals("MEDIUM HALL", app.getSharedPreferences("Media_EQ", 0).getString("Spacing_Effect_Value", null));
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, ((PresetReverb) effect("mReverb")).getPreset());
    }

    @Test
    public void rateDialogShowsOnTheThirdStartAndOpensTheStorePage() throws Exception {
        // Two earlier starts are stored, so this start is the third.
        app.getSharedPreferences("RateAppHelper", 0).edit().putInt("launch_times", 2).commit();
        LocalMusicPlayerActivity player = startPlayer();
        assertTrue(dialog().isShowing());
        // OK on the rate dialog starts a view intent for this package's store page.
        ok();
        Intent store = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }
}
