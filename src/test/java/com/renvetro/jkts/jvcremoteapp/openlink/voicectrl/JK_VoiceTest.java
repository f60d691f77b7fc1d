/*
 * Drives the voice screen end to end through the local music player, from the proximity gesture
 * that opens it to the result the player acts on. setUp routes HTTP through a proxy port where
 * nothing listens, and registers a recognition service and a speech engine the package manager can
 * resolve. It also adds a proximity sensor, sets media player lengths, and serves media and
 * contacts tables through VoiceSearchUtilsTest.Tables. Each test starts the app host, opens the
 * screen, speaks one or more phrases and hands the screen's result back to the player before
 * checking what the player did. The helpers wait by idling the main looper and by sleeping in real
 * time, because the code under test posts from background threads.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The voice jobs, each from the local player's voice start (proximity sensor, request 129). The
 * test is the host: it offers a recognition service and a speech engine as a phone has them,
 * speaks through Robolectric's recognizer, plays the tones through its media player, and sends
 * the screen's result back to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class JK_VoiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity player;
    /**
     * The start request the player made for the voice screen; its intent builds the screen, and
     * the same intent goes back with the result.
     */
    private ShadowActivity.IntentForResult request;
    private JK_Voice voice;
    /**
     * The recognizer last returned by listening, kept so the next wait only accepts a newer one.
     */
    private SpeechRecognizer heard;

    @Before
    public void setUp() throws Exception {
        // The network probe goes to a closed port on this machine, so offline it fails at once.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Each service is registered together with the intent filter it is looked up by, so the
        // screen can resolve a recognition service and a speech engine.
        ComponentName recognizer = new ComponentName("com.google.android.googlequicksearchbox", "Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter("android.speech.RecognitionService"));
        ComponentName engine = new ComponentName("com.google.android.tts", "Engine");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(engine);
        IntentFilter speaks = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        speaks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(engine, speaks);
        // Makes that engine the default synthesizer and makes US English available, so the speech
        // engine can start with success.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH, "com.google.android.tts");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Tones play 100 ms, the song a minute. The shadow reads the media info even before a source is
        // set, where Android gives a length of 0, so a fresh player gets an empty one.
        DataSource none = DataSource.toDataSource("none");
        DataSource song = DataSource.toDataSource("/music/bridge.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(none.equals(source) ? 0 : song.equals(source) ? 60000 : 100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 makes the far reading sent in openVoice equal to the range, while
        // the near reading of 0 is below it.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Voice Sensor", true).commit();
        // Sets the static database that VoiceSearchUtilsTest.Tables reads, so both provider
        // registrations below query these tables. The assignment replaces any database an earlier
        // test left there.
        SQLiteDatabase db = VoiceSearchUtilsTest.Tables.db = SQLiteDatabase.create(null);
        // Table names follow the provider's path mapping: /external/audio/media becomes
        // external_audio_media and /data/phones becomes data_phones.
        db.execSQL("CREATE TABLE external_audio_media (_id INTEGER PRIMARY KEY, album_id INTEGER, artist_id INTEGER, duration INTEGER, _size INTEGER, mime_type TEXT,"
                + " title TEXT, artist TEXT, album TEXT, _data TEXT, is_music INTEGER)");
        db.execSQL("INSERT INTO external_audio_media (album_id, duration, title, artist, album, _data, is_music) VALUES"
                + " (1, 1000, 'Angie', 'Stones', 'Goats Head Soup', '/music/angie.mp3', 1),"
                + " (2, 1000, 'Bridge Over Troubled Water', 'Simon', 'Bridge', '/music/bridge.mp3', 1)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, has_phone_number INTEGER)");
        // Anna Bell's lookup key k1 links her to the single phone row, 5550123, which the call
        // test expects in the dial intent.
        db.execSQL("INSERT INTO contacts (display_name, lookup, has_phone_number) VALUES ('Anna Bell', 'k1', 1)");
        db.execSQL("CREATE TABLE data_phones (_id INTEGER PRIMARY KEY, data1 TEXT, data2 INTEGER, data3 TEXT, lookup TEXT)");
        db.execSQL("INSERT INTO data_phones (data1, data2, lookup) VALUES ('5550123', 2, 'k1')");
        // One Tables provider is created for each authority, media and com.android.contacts, and
        // both read the same database.
        Robolectric.buildContentProvider(VoiceSearchUtilsTest.Tables.class).create("media");
        Robolectric.buildContentProvider(VoiceSearchUtilsTest.Tables.class).create("com.android.contacts");
    }

    @After
    public void tearDown() {
        // Stops what AppHost started and removes the proxy properties, so later tests connect
        // directly.
        AppHost.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The player starts, then a hand near the sensor and away again opens the voice screen. */
    private void startVoice() throws Exception {
        AppHost.createServices(true);
        player = AppHost.start(new Intent(app, LocalMusicPlayerActivity.class));
        openVoice();
    }

    /** A near reading at least 500 ms (wall clock) after the last one, then a far one. */
    private void openVoice() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Repeats the gesture until the player starts an activity for result. The 550 ms sleep
        // keeps each near reading more than 500 ms of wall time after the one before.
        waitFor(() -> {
            pause(550);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{5f}).build());
            request = shadowOf(player).getNextStartedActivityForResult();
            return request != null;
        });
        // Request code 129 is what the player gets back when the screen's result comes in.
        assertEquals(129, request.requestCode);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player); // the voice screen covers the player
        // The screen is built from the same intent the player sent. The speech engine instance it
        // created is then told that its init succeeded.
        voice = Robolectric.buildActivity(JK_Voice.class, request.intent).setup().get();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Waits for the screen to listen with a new recognizer and returns it. */
    private ShadowSpeechRecognizer listening() {
        waitFor(() -> {
            SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            // Only a recognizer created after the one last handled, and already started with an
            // intent, counts as listening, so each phrase reaches a fresh listen.
            return latest != heard && shadowOf(latest).getLastRecognizerIntent() != null;
        });
        heard = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        return shadowOf(heard);
    }

    /** Hands the listening recognizer what it heard, as phrases from the likeliest down. */
    private void say(String... phrases) {
        ShadowSpeechRecognizer recognizer = listening();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrases)));
        // Ready for speech is signalled before the results arrive.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnResults(results);
    }

    /** Waits for the screen to end and gives its result to the player; returns it. */
    private Intent result() {
        // isFinishing turns true once the screen calls finish. Its result code and intent are then
        // read from the shadow and delivered to the player as the answer to the original request.
        waitFor(voice::isFinishing);
        Intent data = shadowOf(voice).getResultIntent();
        shadowOf(player).receiveResult(request.intent, shadowOf(voice).getResultCode(), data);
        // Resuming the player balances the pause made when the screen opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
        return data;
    }

    /** Runs the main looper and the clock until the condition holds (background threads post). */
    private static void waitFor(BooleanSupplier condition) {
        // Each round checks the condition, moves the main looper's clock on by 20 ms, then sleeps
        // 10 ms of wall time for background threads. After 500 rounds the assertion fails the
        // test.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pause(10);
        }
    }

    private static void pause(long wallClockMillis) {
        try {
            Thread.sleep(wallClockMillis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, not a wait cut short.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSpokenPlayerCommandReturnsItsCodeAndThePlayerActsOnIt() throws Exception {
        startVoice();
        say("REPEAT ALL");
        // REPEAT ALL comes back as command 35. The player then stores ALL under key_repeat in its
        // own preferences, which can happen later, so the test waits for it.
        assertEquals(35, result().getIntExtra("voice_cmd", -1));
        waitFor(() -> "ALL".equals(app.getSharedPreferences("LocalMusicPlayerActivity", 0).getString("key_repeat", null)));

        // The player closes within the half second before a command runs: the command is dropped.
        Throwable[] died = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Errors on any thread are caught into died instead of reaching the default handler, so a
        // crash from the dropped command fails the assertion below. The earlier handler is put
        // back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
        try {
            openVoice();
            say("NEXT");
            // NEXT comes back as 256. The player is then paused and destroyed at once, and 700 ms
            // of wall time lets the half-second delay run out with no player left.
            assertEquals(256, result().getIntExtra("voice_cmd", -1));
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
            pause(700);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(died[0]);
    }

    @Test
    public void aSpokenTitleIsFoundInTheLibraryAndThePlayerPlaysIt() throws Exception {
        startVoice();
        // The first phrase starts a title search, and the second is the title itself, spoken in
        // lower case and matched to Bridge Over Troubled Water.
        say("PLAY SONG");
        say("bridge over troubled water");
        Intent data = result();
        // The result carries command 96 and voice_music_Avail set to true. The player then plays
        // bridge.mp3, whose length is set to 60000 ms, so it is still playing when checked.
        assertEquals(96, data.getIntExtra("voice_cmd", -1));
        assertTrue(data.getBooleanExtra("voice_music_Avail", false));
        waitFor(AppHost.music::isMusicPlaying);
        assertEquals("Bridge Over Troubled Water", AppHost.music.getTrackName());
    }

    @Test
    public void aSpokenCallFindsTheContactAndThePlayerDialsIt() throws Exception {
        startVoice();
        say("CALL");
        say("anna bell");
        // The call command returns code 129, and the player starts a CALL intent with Anna Bell's
        // number from data_phones.
        assertEquals(129, result().getIntExtra("voice_cmd", -1));
        Intent call = shadowOf(player).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:5550123", call.getDataString());
    }

    @Test
    public void unmatchedWordsARecognizerErrorAndACancelEndTheScreenWithNoAction() throws Exception {
        startVoice();
        say("HELLO THERE");
        // Words that match no command end with code 0. The latest toast is the network error text,
        // since the network probe fails against the closed proxy port.
        assertEquals(0, result().getIntExtra("voice_cmd", -1));
        assertEquals(app.getString(R.string.en_voice_error_network), ShadowToast.getTextOfLatestToast());

        openVoice();
        // An audio error from the recognizer ends the screen with code 0 and shows the audio error
        // toast.
        listening().triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        assertEquals(0, result().getIntExtra("voice_cmd", -1));
        assertEquals(app.getString(R.string.en_voice_error_audio), ShadowToast.getTextOfLatestToast());

        openVoice();
        listening();
        // Pressing back while the screen listens ends it with code 0.
        voice.onBackPressed();
        assertEquals(0, result().getIntExtra("voice_cmd", -1));
    }
}
