/*
 * Runs one voice-control session as an activity. It speaks prompts through TextToSpeech and
 * listens through a recognition service whose package contains "com.google.android". It then
 * matches what was heard against localized command arrays, or against the media and contact
 * stores, and finishes with a result intent plus preference entries such as "Search Mode", "Search
 * What" and "Phone num". Control moves as messages on uiHandler: TTS initialisation posts a start
 * message, utterance completions post the next step chosen by the utterance ID, and recognizer
 * callbacks feed setGoogleResults or setSearchResult. mState, always read and written under mutex,
 * records the active stage so that Cancel, the start methods and the TTS callbacks can ignore
 * stale events, while isCancel stops further progress once a cancel begins. Failures passed to
 * setErrors play an error tone whose listeners post the exit message, and end() releases the
 * recognizers, engine, cursors and handler before finishing.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.NotificationMediaPlayer;
import java.util.ArrayList;
import java.util.Timer;
import android.os.Message;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.UtteranceProgressListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import java.util.HashMap;
import android.widget.ListAdapter;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.media.MediaPlayer;
import android.net.Uri;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import java.util.Locale;

/**
 * Voice control screen. Holds the message, state and text-to-speech
 * constants, plus the fields for the voice recognizers, speech output,
 * command lists, media cursors, UI views and preferences.
 * <p>
 * The no-argument Handler constructor used below binds to the Looper of the thread that creates
 * the activity, which is the main thread, and is deprecated on newer API levels.
 * <p>
 * Voice input activity using the Google speech recognizer for commands and music search.
 * <p>
 * Voice control screen that matches recognised phrases against title, artist, album and contact
 * searches. It records the chosen target in shared preferences and announces it.
 * <p>
 * Activity that plays the voice-control tones and reports failed searches; it signals the UI
 * thread through uiHandler with the message codes 1, 4, 5, 6, 7 and 11.
 * <p>
 * Activity for voice control. It maps recognizer language tags to display names and Locales, runs
 * a speech time-out timer, and asks a yes/no question in a dialog. Results reach the UI as
 * messages or posts on uiHandler.
 */
@SuppressWarnings("deprecation")
public class JK_Voice extends Activity {

	/**
	 * Log tag for the JK_Log calls in this activity, including those made inside its anonymous
	 * listeners, worker threads and the nested receiver.
	 */
	@SuppressWarnings("unused")
	protected static final String TAG = JK_Voice.class.getSimpleName();
	protected static final boolean isUseGoogleLang = false;
	protected static final boolean DEBUG = false;
	
	/**
	 * These class-level codes share numbers with the constants declared inside uiHandler, but
	 * handleMessage switches on its own set; when reading a bare number passed to
	 * sendEmptyMessage, look it up in the handler's constants.
	 */
	private static final int MSG_START_SEARCH = 0;
	private static final int MSG_RETRY_SEARCH = 1;
	private static final int MSG_GOOGLE_RESULTS = 2;
	private static final int MSG_START_GOOGLE_MUSIC_SEARCH = 3;
	private static final int MSG_START_iSPEECH = 4;
	private static final int MSG_END = 5;
	private static final int MSG_TRY_AGAIN = 6;
	private static final int MSG_EXIT = 7;
	private static final int MSG_TTS_RESULTS_NUM = 8;
	private static final int MSG_CMDLIST_WAIT= 9;
	private static final int MSG_CMDLIST_END = 10;
	private static final int MSG_ERROR_NETWORK = 11;
	private static final int MSG_MOOD = 12;
	private static final int MSG_TIMEOUT = 13;
	private static final int MSG_START = 14;	
	private static final int MSG_TTS_DIALOG = 15;
	private static final int MSG_TTS_DOWNLOAD = 16;
	private static final int MSG_TTS_INIT_ERROR = 17;
	
	/**
	 * setVoiceState is always called with bare numbers, so read them against these names: 5 while
	 * TTS starts, 6 once a recognizer is rebuilt, 7 while listening, 8 after speech ends, 9 once
	 * results arrive, 10 and 11 around a spoken prompt, 12 after a prompt completes, 4 while the
	 * command-list dialog is open and 13 once end() begins. mState starts at -1, which Cancel
	 * treats as nothing to cancel.
	 */
	private static final int STATE_ISPEECH_INIT = 0;
	private static final int STATE_ISPEECH_RECORDING = 1;
	private static final int STATE_ISPEECH_RECORDING_COMPLETE = 2;
	private static final int STATE_ISPEECH_RECOGNITION_COMPLETE = 3;
	private static final int STATE_CMD_LIST = 4;
	private static final int STATE_TTS_CONF = 5;
	private static final int STATE_GOOGLE_INIT = 6;
	private static final int STATE_GOOGLE_RECORDING = 7;
	private static final int STATE_GOOGLE_RECORDING_COMPLETE = 8;
	private static final int STATE_GOOGLE_RECOGNITION_COMPLETE = 9;
	private static final int STATE_TTS_INIT = 10;
	private static final int STATE_TTS_SPEAK = 11;
	private static final int STATE_TTS_END = 12;
	private static final int STATE_EXIT = 13;
	
	/**
	 * These match the mode argument of tts(): 0 tags the utterance START, 1 RESULT, 2 PLAY and 3
	 * EXIT, and the utterance listener registered in ConfTTS turns each tag into the next handler
	 * message.
	 */
	private static final int TTS_START = 0;
	private static final int TTS_RESULT = 1;
	private static final int TTS_PLAY = 2;
	private static final int TTS_EXIT = 3;
	
	/**
	 * Localized command vocabularies filled by createList for the current language.
	 * setGoogleResults upper-cases each recognized phrase and compares it with these entries using
	 * case-sensitive equals or contains, so an entry can only match if it is itself upper case.
	 * listen_cmd, pst_cmd and carmode_cmd are loaded only in car mode (1); the other four are
	 * loaded for modes 0 and 1 and stay null otherwise.
	 */
	private String[] listen_cmd = null;
	private String[] search_cmd = null;
	private String[] search_num = null;
	private String[] rpt_shf_cmd = null;
	private String[] pst_cmd = null;
	private String[] carmode_cmd = null;
	private String[] mediaplayermode_cmd = null;
	
	/**
	 * Candidate phrases for the current search step. The music recognizer stores its raw results
	 * here; setSearchResult and getPhoneNum then clear, narrow or replace the list with matching
	 * contact names or phone-type labels, and the handler reads it back as the numbered list the
	 * user picks from.
	 */
	private ArrayList<String> googleMusicSearchResults = null;
	
	/**
	 * System audio service fetched in init; used to mute and unmute the microphone around the
	 * recording tone and to ask whether Bluetooth A2DP audio is on before that tone plays.
	 */
	private AudioManager AudioCtrl = null;
	
	/**
	 * Player for the start, accept and error tones. Each play method stops and releases whatever
	 * player is stored here before building a new one, so at most one tone player is held at a
	 * time.
	 */
	private NotificationMediaPlayer mPlayer = null;
	private Context mContext = null;
	/**
	 * Thread started when the accept or error tone completes; it waits 100 ms, releases the player
	 * and posts an exit message. end() interrupts it and joins it for up to 200 ms.
	 */
	private Thread mErrorThread = null;
	/**
	 * Worker thread of checkNetwork. The thread clears this field itself when done;
	 * cancelNetworkThread interrupts and joins it for up to 500 ms before a new check starts.
	 */
	private Thread mNetworkThread = null;
	
	/**
	 * Result intent handed to setResult in end(). Command matches write a numeric "voice_cmd"
	 * extra, MSG_EXIT overwrites it with 0, and MSG_MUSIC_AVAIL_EXIT adds "voice_music_Avail".
	 */
	private final Intent Voice_intent = new Intent();

	/**
	 * Current stage of the session, one of the STATE_ values; recognizer, TTS and timer callbacks
	 * consult it to decide whether an event still applies.
	 */
	private int mState = -1;
	/**
	 * Active mode: 0 (media player) or 1 (car mode) from the "Voice Mode" extra, then 2 title, 3
	 * artist, 4 album or 5 contact once setGoogleResults hears a search command. The handler and
	 * setSearchResult switch on it, so it must be set before MSG_FIRST_TTS is posted.
	 */
	private int _mode = -1;
	/**
	 * Read from "Voice Search" in car mode only. When nonzero, MSG_FIRST_TTS speaks the headset
	 * error instead of a music search prompt, and MSG_ERROR_BT_SRC_IS_OFF speaks the
	 * Bluetooth-source error instead of sending the power-on command.
	 */
	private int _search = 0;
	/**
	 * Mode the activity was launched in; MSG_CALLBACK_TEST restores _mode from it after the
	 * command-list dialog, and the recording-tone rule checks it for car mode.
	 */
	private int _startmode = -1;
	
	/**
	 * Retry counters for failed command and search recognition. Each starts at 0 and is compared
	 * against a maximum of 2, so the user is re-prompted twice and the third failure gives up: 0 →
	 * re-prompt → 1 → re-prompt → 2 → failure sentence and exit.
	 */
	private int _iSpeechRetry = 0;
	private int _GoogleMusicSearchRetry = 0;
	
	/**
	 * Position in googleMusicSearchResults chosen by a spoken number. setGoogleResults sets it
	 * from search_num, and setSearchResult and getPhoneNum reset it to 0 whenever they replace the
	 * list.
	 */
	private int googleMusicSearchResultIndex = 0;
	
	/**
	 * Language index from checkLanguage: 0 English, 1 Spanish, 2 French, 3 Italian, 4 German.
	 * Every localized string lookup branches on it.
	 */
	private int language = 0;

	/**
	 * True until init() runs and again after onDestroy. The ui* helpers, end() and the utterance
	 * callbacks return early while it is set, so late callbacks leave the released views alone.
	 */
	private boolean isDestroyed = true;
	/**
	 * Set by onStop before it cancels, so setErrors skips the error tone and posts the exit
	 * message at once while the activity is leaving the screen.
	 */
	private boolean isStop = false;
	/**
	 * Result of checkGoogleRecognizer; both Conf methods report status 1300 instead of creating a
	 * recognizer when it is false.
	 */
	private boolean isGoogleReconizerAvailable = false;
	/**
	 * Set by getLanguageText for the Chinese, Japanese and Korean tags. It makes getScore count
	 * characters instead of space-separated words and relaxes the length and word-count checks in
	 * setSearchResult. Nothing in this class sets it back to false.
	 */
	private boolean isSearchSingleWord =  false;
	/**
	 * Set by setErrors; once true, Cancel returns at once so an error already being reported is
	 * not reported a second time.
	 */
	private boolean isError = false;
	/**
	 * Cancel request flag, read and written only through the synchronized getCancel and setCancel
	 * because callbacks that may run on other threads check it.
	 */
	private boolean isCancel = false;
	/**
	 * From the "Voice Is BT" extra in car mode. When true, speech and tones use the music stream
	 * and the volume keys control it; otherwise the alarm stream is used throughout.
	 */
	private boolean isBTSource = false;
	/**
	 * Set by setSearchResult and getPhoneNum once a title, artist, album or phone number has been
	 * stored in preferences; returned as "voice_music_Avail" when the session ends through
	 * MSG_MUSIC_AVAIL_EXIT.
	 */
	private boolean isMusicAvailable = false;
	/**
	 * True on API 16 or later. It changes how onRmsChanged scales the input level and restricts
	 * when the recording tone plays for a non-Bluetooth source.
	 */
	private boolean isJB = false;
	
	/**
	 * Separate recognizers for the command and number step and for the free-text search step. Each
	 * Conf method cancels and destroys the previous instance before creating a new one bound to
	 * googlePackageName and googleServiceName.
	 */
	private SpeechRecognizer _GoogleRecognizerCommand = null;
	private SpeechRecognizer _GoogleRecognizerMusicSearch = null;
	
	/**
	 * TextToSpeech engine created in ConfTTS; Cancel and end() shut it down and set the field to
	 * null.
	 */
	private TextToSpeech _syn = null;

    private final String TTS_KEY             = "com.renvetro.jkts.jvcremoteapp.openlink.voicectrl";
	
	private TextView uiTexttitle;
	private TextView uiTextLanguage;
	private Button uiBtnCmdList;
	private ProgressBar uiProgressBar;
	private ImageView uiMic;
	private ImageView uiLogo;
	private ImageView uiTTS;
	private ImageView uibottom;
	private ListView uiList;
	/**
	 * Recognizer language tag from the "Voice Lang" preference, default "en-US"; passed as
	 * EXTRA_LANGUAGE to both recognizers and turned into a TTS Locale by getLocale.
	 */
	private String googleLanguage;
	private RelativeLayout uiListLayout;
	private FrameLayout uiBtnCmdListLayout;
	private AnimationDrawable AnimeTTS;
	/**
	 * Media and contact query cursors. setSearchResult opens and closes them within one call,
	 * except that getPhoneNum leaves pnum_cur open when a contact has several numbers so a later
	 * spoken choice can read it; end() closes any that remain.
	 */
	private Cursor title_cur;
	private Cursor artist_cur;
	private Cursor album_cur;
	private Cursor music_cur;
	private Cursor pname_cur;
	private Cursor pnum_cur;
	/**
	 * Package and class of the recognition service found by checkGoogleRecognizer; both
	 * recognizers are created against this component.
	 */
	private String googlePackageName;
	private String googleServiceName;
	
	/**
	 * Text shown while listening. init sets the localized "say a command" text, and uiTTS replaces
	 * it with each spoken prompt, so the recording screen repeats the latest prompt.
	 */
	private String uiRecordingText;
	/**
	 * Display name of a contact that has several numbers. getPhoneNum sets it; while it is
	 * non-null the contact flow treats the list as that contact's number types and a spoken number
	 * picks one of them.
	 */
	private String pName;
	
	/**
	 * One-shot timer that unmutes the microphone 500 ms after the recording tone completes;
	 * replaced each time the tone completes again.
	 */
	private Timer timer;
	/**
	 * One-shot speech time-out timer handled by startSpeechTimeOutTimer and
	 * cancelSpeechTimeOutTimer; when it fires the handler receives MSG_TIMEOUT and the session is
	 * cancelled.
	 */
	private Timer speechTimeOutTimer;
	/**
	 * Default shared preferences and their editor; results are written under "Search Mode",
	 * "Search What" and "Phone num" and committed straight away.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
    /**
     * Lock for mState only; the cancel flag uses the activity's own monitor through its
     * synchronized accessors.
     */
    private final Object mutex = new Object();

    // Drives the voice flow: spoken prompts per language and mode, recognition results, retries and exit.
    private Handler uiHandler = new Handler(){

        // Message codes handled here. Other methods post them as bare numbers: utterance callbacks
        // send 3, 4, 5 and 7, checkNetwork sends 4, 6 and 11, the tones send 5 and 7, the speech
        // timer sends 13, ConfTTS sends 14 and 15, the command-list dialog sends 10, the TTS
        // dialog sends 16 or 17, and the search code sends 0, 1, 2 and 8.
        private static final int MSG_FIRST_TTS                  = 0;
        private static final int MSG_TTS_RESULTS                = 1;
        private static final int MSG_GOOGLE_RESULTS             = 2;
        private static final int MSG_START_MUSIC_RECOGNIZER     = 3;
        private static final int MSG_START_COMMAND_RECOGNIZER   = 4;
        private static final int MSG_MUSIC_AVAIL_EXIT           = 5;
        private static final int MSG_ERROR_SPEECH_FAILED        = 6;
        private static final int MSG_EXIT                     	= 7;
        private static final int MSG_TTS_RESULTS_NUM            = 8;
        private static final int MSG_CALLBACK_TEST              = 10;
        private static final int MSG_ERROR_DEFAULT_HEAD_SRC     = 11;
        private static final int MSG_ERROR_BT_SRC_IS_OFF        = 12;
        private static final int MSG_TIMEOUT                    = 13;
        private static final int MSG_TIMER                      = 14;
        private static final int MSG_TTS_SETTING                = 15;
        private static final int MSG_INVOKE_TTS_SOFT_SETTING    = 16;
        private static final int MSG_TTS_FAILED                 = 17;

        // Same numbering as checkLanguage and the language field.
        private static final int ENGLISH = 0;
        private static final int SPANISH = 1;
        private static final int FRENCH  = 2;
        private static final int ITALIAN = 3;
        private static final int GERMAN  = 4;

        // Values of _mode during a search; setGoogleResults switches to one of them when a search
        // command is heard. Modes 0 and 1 are the command stages, which is why
        // MSG_ERROR_SPEECH_FAILED treats _mode < PLAY_MODE as still waiting for a command.
        private static final int PLAY_MODE            = 2;
        private static final int ARTIST_MODE          = 3;
        private static final int ALBUM_MODE           = 4;
        private static final int CONTACT_DETAILS_MODE = 5;

        // tts() mode values. MUSIC tags the prompt START, so its completion posts
        // MSG_START_MUSIC_RECOGNIZER; COMMON tags it RESULT, which posts
        // MSG_START_COMMAND_RECOGNIZER; POPUP tags it EXIT, which posts MSG_EXIT once the sentence
        // has been spoken.
        private static final int RECOGNIZER_MUSIC_MODE  = 0;
        private static final int RECOGNIZER_COMMON_MODE = 1;
        private static final int POPUP_MODE             = 3;

        // Bounds for _iSpeechRetry and _GoogleMusicSearchRetry; SearchnoMatch uses the same limit
        // as the literal 2.
        private static final int GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MIN = 0;
        private static final int GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MAX = 2;

        // Values written to the "voice_cmd" extra: MSG_EXIT stores 0 and the power-on branch
        // stores 128.
        private static final int CONST_NO_ACTION = 0;
        private static final int CONST_POWER_ON  = 128;

        // Status codes passed to setErrors; ToastError maps 1288 to the localized network error
        // text and 1298 to the TTS initialisation error text.
        private static final int PR_STATUS_NO_DEFAULT_HEAD_SRC = 1288;
        private static final int PR_STATUS_TTS_FAIL            = 1298;

        // Same value as state 4, which the command-list button sets while its dialog is open.
        private static final int TRSVOICE_STATE_PROCESSING = 4;

        @Override
        public void handleMessage(Message msg){

            // Every case works from the shared fields _mode, language, _search, pName and
            // googleMusicSearchResults rather than from message arguments, so a sender must update
            // those fields before posting.
            switch(msg.what){
            // Posted by setGoogleResults right after it sets _mode to a search mode. The music
            // recognizer is rebuilt before speaking so that, when the START utterance completes
            // and MSG_START_MUSIC_RECOGNIZER arrives, a fresh recognizer is ready; the spoken text
            // gets a trailing period while the screen shows the plain prompt.
            case MSG_FIRST_TTS:{
                // The contact prompt does not depend on _search, so it is spoken even when a
                // nonzero search flag would block the music prompts.
                if(_mode == CONTACT_DETAILS_MODE){

                    ConfGoogleRecognizer_MusicSearch();

                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_say_contact) + ".",RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_say_contact));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_say_contact) + ".",RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_say_contact));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_say_contact) + ".",RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_say_contact));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_say_contact) + ".",RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_say_contact));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_say_contact) + ".",RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_say_contact));
                    }
                }else{
                    // A nonzero _search refuses the music search: the headset error is spoken in
                    // POPUP mode, so the activity exits once the sentence ends.
                    if(_search == 0){
                        ConfGoogleRecognizer_MusicSearch();

                        // _mode is 2, 3 or 4 here; any other value speaks nothing and so no
                        // utterance completes to move the flow on.
                        switch(_mode) {
                        case ARTIST_MODE:
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_say_artist) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_say_artist));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_say_artist) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_say_artist));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_say_artist) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_say_artist));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_say_artist) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_say_artist));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_say_artist) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_say_artist));
                            }
                            break;
                        case ALBUM_MODE:
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_say_album) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_say_album));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_say_album) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_say_album));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_say_album) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_say_album));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_say_album) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_say_album));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_say_album) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_say_album));
                            }
                            break;
                        case PLAY_MODE:
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_say_title) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_say_title));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_say_title) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_say_title));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_say_title) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_say_title));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_say_title) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_say_title));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_say_title) + ".",RECOGNIZER_MUSIC_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_say_title));
                            }
                            break;
                        }
                    }else{
                        if(language == ENGLISH){
                            tts(getResources().getString(R.string.en_voice_error_default_headset),POPUP_MODE);
                            uiTTS(getResources().getString(R.string.en_voice_ui_not_support));
                        }else if(language == SPANISH){
                            tts(getResources().getString(R.string.es_voice_error_default_headset),POPUP_MODE);
                            uiTTS(getResources().getString(R.string.es_voice_ui_not_support));
                        }else if(language == FRENCH){
                            tts(getResources().getString(R.string.fr_voice_error_default_headset),POPUP_MODE);
                            uiTTS(getResources().getString(R.string.fr_voice_ui_not_support));
                        }else if(language == ITALIAN){
                            tts(getResources().getString(R.string.it_voice_error_default_headset),POPUP_MODE);
                            uiTTS(getResources().getString(R.string.it_voice_ui_not_support));
                        }else if(language == GERMAN){
                            tts(getResources().getString(R.string.de_voice_error_default_headset),POPUP_MODE);
                            uiTTS(getResources().getString(R.string.de_voice_ui_not_support));
                        }
                    }
                }
                break;
            }
            // Re-prompt after a search attempt failed, posted by SearchnoMatch and by the retry
            // branch of MSG_GOOGLE_RESULTS. It speaks the "again" wording but shows the normal
            // prompt, and rebuilds the music recognizer so the START completion can listen once
            // more.
            case MSG_TTS_RESULTS:{

                ConfGoogleRecognizer_MusicSearch();

                switch(_mode) {
                case ARTIST_MODE:
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_say_artist_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_say_artist));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_say_artist_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_say_artist));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_say_artist_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_say_artist));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_say_artist_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_say_artist));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_say_artist_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_say_artist));
                    }
                    break;
                case ALBUM_MODE:
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_say_album_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_say_album));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_say_album_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_say_album));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_say_album_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_say_album));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_say_album_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_say_album));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_say_album_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_say_album));
                    }
                    break;
                case PLAY_MODE:
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_say_title_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_say_title));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_say_title_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_say_title));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_say_title_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_say_title));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_say_title_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_say_title));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_say_title_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_say_title));
                    }
                    break;
                case CONTACT_DETAILS_MODE:
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_say_contact_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_say_contact));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_say_contact_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_say_contact));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_say_contact_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_say_contact));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_say_contact_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_say_contact));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_say_contact_again),RECOGNIZER_MUSIC_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_say_contact));
                    }
                    break;
                }
                break;
            }
            // Posted by the music recognizer's onResults after it stored the raw phrases.
            // setSearchResult(true, 0) scans every phrase; true means a play or call announcement
            // is already being spoken, so nothing more happens here.
            case MSG_GOOGLE_RESULTS:{
            	JK_Log.GeneralLog_v(TAG, "MSG_GOOGLE_RESULTS", false);

                if(setSearchResult(true,0) == false){
                    // A false result with a non-empty list means setSearchResult narrowed the
                    // phrases to candidates, or replaced them with contact names or number types;
                    // they are shown and read out as a numbered list, and the command recognizer
                    // is rebuilt first so it can hear the chosen number.
                    if(googleMusicSearchResults != null &&
                            googleMusicSearchResults.size() != 0){

                        if(ConfGoogleRecognizer_Command() == true){

                            StringBuilder results = new StringBuilder();
                            if(language == ENGLISH){
                                results.append(getResources().getString(R.string.en_voice_say_number));
                            }else if(language == SPANISH){
                                results.append(getResources().getString(R.string.es_voice_say_number));
                            }else if(language == FRENCH){
                                results.append(getResources().getString(R.string.fr_voice_say_number));
                            }else if(language == ITALIAN){
                                results.append(getResources().getString(R.string.it_voice_say_number));
                            }else if(language == GERMAN){
                                results.append(getResources().getString(R.string.de_voice_say_number));
                            }
                            
                            // With pName null the list holds candidate titles, artists, albums or
                            // contact names, read as "n. item.". With pName set it holds one
                            // contact's number types; for two English entries the text becomes the
                            // number prompt followed by "1. Call <name> at <first type>." and "2.
                            // Call <name> at <second type>.", each padded with spaces to leave a
                            // pause.
                            if(pName == null){
                                for(int i = 0; i < googleMusicSearchResults.size(); i++){
                                    results.append((i+1) + ". " + googleMusicSearchResults.get(i) + ".       " );
                                }
                            }else{
                                // No phrase is read out for Italian
                                for(int i = 0; i < googleMusicSearchResults.size(); i++){
                                    if(language == ENGLISH){
                                        results.append((i+1) + ". Call " + pName + " at " + googleMusicSearchResults.get(i) + ".       "  );
                                    }else if(language == SPANISH){
                                        // Spanish wording depends on whether the type is the
                                        // localized home label: "a la" before it and "la" before
                                        // every other type.
                                        if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.es_voice_contact_home))){
                                            results.append((i+1) + ". Llamar a " + pName + " a la " + googleMusicSearchResults.get(i) + ".       "  );
                                        }else{
                                            results.append((i+1) + ". Llamar a " + pName + " la " + googleMusicSearchResults.get(i) + ".       "  );
                                        }
                                    }else if(language == FRENCH){
                                        results.append((i+1) + ". Appel " + pName + " " + googleMusicSearchResults.get(i) + ".       "  );
                                    }else if(language == GERMAN){
                                        // German uses a full sentence per type, and only the four
                                        // localized home, mobile, work and main labels produce
                                        // one; any other label adds nothing to the spoken text but
                                        // still appears in the list.
                                        if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_home))){
                                            results.append((i+1) + ". Rufe "         + pName + " zu Hause an.       "  );
                                        }else if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_mobile))){
                                            results.append((i+1) + ". Rufe "         + pName + " auf Mobil an.       "  );
                                        }else if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_work))){
                                            results.append((i+1) + ". Rufe "         + pName + " in der Arbeit an.       "  );
                                        }else if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_main))){
                                            results.append((i+1) + ". Rufe "         + pName + " auf dem Hauptanschluss an.       "  );
                                        }
                                    }
                                }
                            }
                            // Spoken numbers start at 1 while list positions start at 0;
                            // setGoogleResults converts the spoken number word back to the 0-based
                            // index.
                            uiSetAdapter(new JK_Adapter_VoiceList(mContext, googleMusicSearchResults));
                            // RESULT tag: once the list has been read, the utterance callback
                            // posts MSG_START_COMMAND_RECOGNIZER to hear the choice.
                            tts(results.toString(),RECOGNIZER_COMMON_MODE);
                            if (language == ENGLISH){
                                uiTTS(getResources().getString(R.string.en_voice_ui_number));
                            }else if (language == SPANISH){
                                uiTTS(getResources().getString(R.string.es_voice_ui_number));
                            }else if (language == FRENCH){
                                uiTTS(getResources().getString(R.string.fr_voice_ui_number));
                            }else if (language == ITALIAN){
                                uiTTS(getResources().getString(R.string.it_voice_ui_number));
                            }else if (language == GERMAN){
                                uiTTS(getResources().getString(R.string.de_voice_ui_number));
                            }
                        }
                    }else{
                        // Recognizer returns no matching results
                        if(_GoogleMusicSearchRetry < GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MAX){
                            // Each retry posts MSG_TTS_RESULTS, which re-prompts for the same kind
                            // of search.
                            _GoogleMusicSearchRetry++;
                            if(uiHandler != null){
                                uiHandler.sendEmptyMessage(MSG_TTS_RESULTS);
                            }
                        }else{
                            // Retries are used up: the mode's "not found" sentence is spoken in
                            // POPUP mode so the activity exits after it.
                            switch(_mode) {
                            case ARTIST_MODE:
                                if(language == ENGLISH){
                                    tts(getResources().getString(R.string.en_voice_artist_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.en_voice_ui_artist_nr));
                                }else if(language == SPANISH){
                                    tts(getResources().getString(R.string.es_voice_artist_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.es_voice_ui_artist_nr));
                                }else if(language == FRENCH){
                                    tts(getResources().getString(R.string.fr_voice_artist_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.fr_voice_ui_artist_nr));
                                }else if(language == ITALIAN){
                                    tts(getResources().getString(R.string.it_voice_artist_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.it_voice_ui_artist_nr));
                                }else if(language == GERMAN){
                                    tts(getResources().getString(R.string.de_voice_artist_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.de_voice_ui_artist_nr));
                                }
                                break;
                            case ALBUM_MODE:
                                if(language == ENGLISH){
                                    tts(getResources().getString(R.string.en_voice_album_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.en_voice_ui_album_nr));
                                }else if(language == SPANISH){
                                    tts(getResources().getString(R.string.es_voice_album_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.es_voice_ui_album_nr));
                                }else if(language == FRENCH){
                                    tts(getResources().getString(R.string.fr_voice_album_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.fr_voice_ui_album_nr));
                                }else if(language == ITALIAN){
                                    tts(getResources().getString(R.string.it_voice_album_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.it_voice_ui_album_nr));
                                }else if(language == GERMAN){
                                    tts(getResources().getString(R.string.de_voice_album_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.de_voice_ui_album_nr));
                                }
                                break;
                            case PLAY_MODE:
                                if(language == ENGLISH){
                                    tts(getResources().getString(R.string.en_voice_title_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.en_voice_ui_title_nr));
                                }else if(language == SPANISH){
                                    tts(getResources().getString(R.string.es_voice_title_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.es_voice_ui_title_nr));
                                }else if(language == FRENCH){
                                    tts(getResources().getString(R.string.fr_voice_title_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.fr_voice_ui_title_nr));
                                }else if(language == ITALIAN){
                                    tts(getResources().getString(R.string.it_voice_title_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.it_voice_ui_title_nr));
                                }else if(language == GERMAN){
                                    tts(getResources().getString(R.string.de_voice_title_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.de_voice_ui_title_nr));
                                }
                                break;
                            case CONTACT_DETAILS_MODE:
                                if(language == ENGLISH){
                                    tts(getResources().getString(R.string.en_voice_contact_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.en_voice_ui_contact_nr));
                                }else if(language == SPANISH){
                                    tts(getResources().getString(R.string.es_voice_contact_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.es_voice_ui_contact_nr));
                                }else if(language == FRENCH){
                                    tts(getResources().getString(R.string.fr_voice_contact_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.fr_voice_ui_contact_nr));
                                }else if(language == ITALIAN){
                                    tts(getResources().getString(R.string.it_voice_contact_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.it_voice_ui_contact_nr));
                                }else if(language == GERMAN){
                                    tts(getResources().getString(R.string.de_voice_contact_nr),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.de_voice_ui_contact_nr));
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
            // Posted by the speech time-out timer. Cancel(false) reports 1301, shown as the
            // localized time-out toast, unless a cancel or error is already in progress.
            case MSG_TIMEOUT:{
                JK_Log.GeneralLog_v(TAG, "MSG_TIMEOUT", false);
            	// Terminate the app
            	Cancel( false);
            	break;
            }
            // Posted when an EXIT utterance finishes, when the error tone completes or fails, and
            // directly by setErrors while stopped. putExtra replaces any command stored earlier,
            // so an exit through this message always reports no action.
            case MSG_EXIT:{
            	JK_Log.GeneralLog_v(TAG, "MSG_EXIT", false);
            	// Terminate the app
           		Voice_intent.putExtra("voice_cmd", CONST_NO_ACTION);
            	end();
            	break;
            }
            // Posted by the OK button of the command-list dialog. It restarts from the launch
            // mode: both retry counters return to 0, _mode returns to _startmode, and a new
            // command recognizer plus network check lead back to MSG_START_COMMAND_RECOGNIZER.
            case MSG_CALLBACK_TEST:{
                if(getCancel() == false){
                    _iSpeechRetry = GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MIN;
                    _GoogleMusicSearchRetry = GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MIN;
                    _mode = _startmode;
                    if(language == ENGLISH){
                        uiInit(false ,getResources().getString(R.string.en_voice_ui_init));
                        uiRecordingText = getResources().getString(R.string.en_voice_say_cmd);
                    }else if(language == SPANISH){
                        uiInit(false ,getResources().getString(R.string.es_voice_ui_init));
                        uiRecordingText = getResources().getString(R.string.es_voice_say_cmd);
                    }else if(language == FRENCH){
                        uiInit(false ,getResources().getString(R.string.fr_voice_ui_init));
                        uiRecordingText = getResources().getString(R.string.fr_voice_say_cmd);
                    }else if(language == ITALIAN){
                        uiInit(false ,getResources().getString(R.string.it_voice_ui_init));
                        uiRecordingText = getResources().getString(R.string.it_voice_say_cmd);
                    }else if(language == GERMAN){
                        uiInit(false ,getResources().getString(R.string.de_voice_ui_init));
                        uiRecordingText = getResources().getString(R.string.de_voice_say_cmd);
                    }
                    if(ConfGoogleRecognizer_Command() == true){
                        checkNetwork(false,false);
                        uiBtnCmdList.setEnabled(true);
                    }
                }
                break;
            }
            // Posted by the PLAY utterance callback after a match was announced and by the accept
            // tone's completion thread; isMusicAvailable is true only if a search stored something
            // to play or call.
            case MSG_MUSIC_AVAIL_EXIT:{
            	Voice_intent.putExtra("voice_music_Avail", isMusicAvailable);
            	end();
            	break;
            }
            // Posted by the negative button of the TTS language dialog; the session ends through
            // setErrors with the TTS failure status.
            case MSG_TTS_FAILED:{
            	setErrors( PR_STATUS_TTS_FAIL, null);
            	break;
            }
            // Posted when the command recognizer reports no match (error 7) and, through
            // checkNetwork(true, true), when setGoogleResults matched nothing while the network is
            // reachable.
            case MSG_ERROR_SPEECH_FAILED:{

                if(_iSpeechRetry < GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MAX){
                    _iSpeechRetry++;

                    if(ConfGoogleRecognizer_Command() == true){

                        // _mode below PLAY_MODE means no search has started, so the user is asked
                        // for a command again; otherwise a list is on screen and the user is asked
                        // for its number again.
                        if(_mode < PLAY_MODE){
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_say_cmd_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_say_cmd));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_say_cmd_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_say_cmd));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_say_cmd_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_say_cmd));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_say_cmd_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_say_cmd));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_say_cmd_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_say_cmd));
                            }
                        }else{
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_say_number_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_ui_number));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_say_number_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_ui_number));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_say_number_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_ui_number));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_say_number_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_ui_number));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_say_number_again),RECOGNIZER_COMMON_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_ui_number));
                            }
                        }
                    }

                }else{
                    // Third failure: the "not recognised" sentence is spoken in POPUP mode and the
                    // activity exits afterwards.
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_cmd_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_ui_cmd_nr));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_cmd_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_ui_cmd_nr));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_cmd_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_ui_cmd_nr));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_cmd_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_ui_cmd_nr));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_cmd_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_ui_cmd_nr));
                    }
                }
                break;
            }
            // Posted by setGoogleResults after a spoken number set googleMusicSearchResultIndex.
            // The index is checked against the list size; a number past the end speaks the "number
            // not recognised" sentence and exits.
            case MSG_TTS_RESULTS_NUM:{
            	JK_Log.GeneralLog_v(TAG, "MSG_TTS_RESULTS_NUM", false);

                if(googleMusicSearchResultIndex < googleMusicSearchResults.size() ){
                    // The chosen text is copied out first because setSearchResult may clear or
                    // replace the list.
                    String _results = googleMusicSearchResults.get(googleMusicSearchResultIndex);
                    uiSetListSelected(googleMusicSearchResultIndex);
                    // false means no play or call was started for this choice; for title, artist
                    // and album the chosen phrase is read back in a confirmation sentence that
                    // ends the activity.
                    if(setSearchResult(false,googleMusicSearchResultIndex) == false){
                        switch(_mode) {
                        case ARTIST_MODE:
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_artist_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_ui_artist_cf));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_artist_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_ui_artist_cf));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_artist_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_ui_artist_cf));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_artist_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_ui_artist_cf));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_artist_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_ui_artist_cf));
                            }
                            break;
                        case ALBUM_MODE:
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_album_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_ui_album_cf));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_album_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_ui_album_cf));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_album_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_ui_album_cf));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_album_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_ui_album_cf));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_album_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_ui_album_cf));
                            }
                            break;
                        case PLAY_MODE:
                            if(language == ENGLISH){
                                tts(getResources().getString(R.string.en_voice_title_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.en_voice_ui_title_cf));
                            }else if(language == SPANISH){
                                tts(getResources().getString(R.string.es_voice_title_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.es_voice_ui_title_cf));
                            }else if(language == FRENCH){
                                tts(getResources().getString(R.string.fr_voice_title_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.fr_voice_ui_title_cf));
                            }else if(language == ITALIAN){
                                tts(getResources().getString(R.string.it_voice_title_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.it_voice_ui_title_cf));
                            }else if(language == GERMAN){
                                tts(getResources().getString(R.string.de_voice_title_cf) + _results + ".",POPUP_MODE);
                                uiTTS(getResources().getString(R.string.de_voice_ui_title_cf));
                            }
                            break;
                        case CONTACT_DETAILS_MODE:
                            // pName is set once setSearchResult has looked up a chosen contact;
                            // when getPhoneNum found several numbers the list now holds their
                            // types, so it is shown and read out and the command recognizer waits
                            // for a second number.
                            if(pName != null ){
                                if(ConfGoogleRecognizer_Command() == true){
                                    StringBuilder results = new StringBuilder();
                                    if(language == ENGLISH){
                                        results.append(getResources().getString(R.string.en_voice_say_number));
                                    }else if(language == SPANISH){
                                        results.append(getResources().getString(R.string.es_voice_say_number));
                                    }else if(language == FRENCH){
                                        results.append(getResources().getString(R.string.fr_voice_say_number));
                                    }else if(language == ITALIAN){
                                        results.append(getResources().getString(R.string.it_voice_say_number));
                                    }else if(language == GERMAN){
                                        results.append(getResources().getString(R.string.de_voice_say_number));
                                    }
                                    // No phrase is read out for Italian
                                    for(int i = 0; i < googleMusicSearchResults.size(); i++){
                                        if(language == ENGLISH){
                                            results.append((i+1) + ". Call " + pName + " at " + googleMusicSearchResults.get(i) + ".       " );
                                        }else if(language == SPANISH){
                                            if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.es_voice_contact_home))){
                                                results.append((i+1) + ". Llamar a " + pName + " a la " + googleMusicSearchResults.get(i) + ".       "  );
                                            }else{
                                                results.append((i+1) + ". Llamar a " + pName + " la " + googleMusicSearchResults.get(i) + ".       "  );
                                            }
                                        }else if(language == FRENCH){
                                            results.append((i+1) + ". Appel " + pName + " " + googleMusicSearchResults.get(i) + ".       "  );
                                        }else if(language == GERMAN){
                                            if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_home))){
                                                results.append((i+1) + ". Rufe "         + pName + " zu Hause an.       "  );
                                            }else if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_mobile))){
                                                results.append((i+1) + ". Rufe "         + pName + " auf Mobil an.       "  );
                                            }else if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_work))){
                                                results.append((i+1) + ". Rufe "         + pName + " in der Arbeit an.       "  );
                                            }else if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.de_voice_contact_main))){
                                                results.append((i+1) + ". Rufe "         + pName + " auf dem Hauptanschluss an.       "  );
                                            }
                                        }
                                    }
                                    uiSetAdapter(new JK_Adapter_VoiceList(mContext, googleMusicSearchResults));
                                    tts(results.toString(),RECOGNIZER_COMMON_MODE);
                                    if (language == ENGLISH){
                                        uiTTS(getResources().getString(R.string.en_voice_ui_number));
                                    }else if (language == SPANISH){
                                        uiTTS(getResources().getString(R.string.es_voice_ui_number));
                                    }else if (language == FRENCH){
                                        uiTTS(getResources().getString(R.string.fr_voice_ui_number));
                                    }else if (language == ITALIAN){
                                        uiTTS(getResources().getString(R.string.it_voice_ui_number));
                                    }else if (language == GERMAN){
                                        uiTTS(getResources().getString(R.string.de_voice_ui_number));
                                    }
                                }
                            }else{
                                // No contact name is known, so only the contact confirmation
                                // sentence is spoken and the activity exits.
                                if(language == ENGLISH){
                                    tts(getResources().getString(R.string.en_voice_contact_cf),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.en_voice_ui_contact_cf));
                                }else if(language == SPANISH){
                                    tts(getResources().getString(R.string.es_voice_contact_cf),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.es_voice_ui_contact_cf));
                                }else if(language == FRENCH){
                                    tts(getResources().getString(R.string.fr_voice_contact_cf),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.fr_voice_ui_contact_cf));
                                }else if(language == ITALIAN){
                                    tts(getResources().getString(R.string.it_voice_contact_cf),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.it_voice_ui_contact_cf));
                                }else if(language == GERMAN){
                                    tts(getResources().getString(R.string.de_voice_contact_cf),POPUP_MODE);
                                    uiTTS(getResources().getString(R.string.de_voice_ui_contact_cf));
                                }
                            }
                            break;
                        }
                    }
                }else{
                    // The spoken number points past the end of the list.
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_number_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_ui_number_nr));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_number_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_ui_number_nr));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_number_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_ui_number_nr));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_number_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_ui_number_nr));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_number_nr),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_ui_number_nr));
                    }
                }
                break;
            }
            // Posted by checkNetwork when no network is connected; ToastError shows the localized
            // network error for status 1288.
            case MSG_ERROR_DEFAULT_HEAD_SRC:{
            	setErrors( PR_STATUS_NO_DEFAULT_HEAD_SRC, null);
            	break;
            }
            case MSG_ERROR_BT_SRC_IS_OFF:{
            	// With no search flag the request becomes the power-on command (128) and the
            	// accept tone, whose completion ends the session with that command stored.
            	if(_search == 0){
            		Voice_intent.putExtra("voice_cmd", CONST_POWER_ON);
                    playAcceptTone();
            	}else{
                    if(language == ENGLISH){
                        tts(getResources().getString(R.string.en_voice_error_BT_src),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.en_voice_ui_not_support));
                    }else if(language == SPANISH){
                        tts(getResources().getString(R.string.es_voice_error_BT_src),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.es_voice_ui_not_support));
                    }else if(language == FRENCH){
                        tts(getResources().getString(R.string.fr_voice_error_BT_src),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.fr_voice_ui_not_support));
                    }else if(language == ITALIAN){
                        tts(getResources().getString(R.string.it_voice_error_BT_src),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.it_voice_ui_not_support));
                    }else if(language == GERMAN){
                        tts(getResources().getString(R.string.de_voice_error_BT_src),POPUP_MODE);
                        uiTTS(getResources().getString(R.string.de_voice_ui_not_support));
                    }
            	}
            	break;
            }
            // Both start messages rely on the matching recognizer having been rebuilt beforehand
            // by its Conf method.
            case MSG_START_COMMAND_RECOGNIZER:{
            	startGoogle_Command();
            	break;
            }
            case MSG_START_MUSIC_RECOGNIZER:{
            	startGoogle_Music_Search();
            	break;
            }
            // Posted once TTS is ready. While the command-list dialog holds state 4 the recognizer
            // is not started here; otherwise checkNetwork(false, false) posts
            // MSG_START_COMMAND_RECOGNIZER if any network is connected.
            case MSG_TIMER:{
            	if(getCancel() == false){
                    if(getVoiceState() != TRSVOICE_STATE_PROCESSING){
                        if(ConfGoogleRecognizer_Command() == true){
                            checkNetwork(false,false);
                        }
                    }
            	}
            	break;
            }
            // Posted by ConfTTS when the engine reports missing data or no support for the chosen
            // language.
            case MSG_TTS_SETTING:{
                showTTSDialog();
                break;
            }
            // Positive answer of the TTS dialog: the system TTS settings screen is opened and this
            // session ends. FLAG_ACTIVITY_NEW_TASK is required because mContext is the application
            // context, not an activity.
            case MSG_INVOKE_TTS_SOFT_SETTING:{
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                if(uiHandler != null){
                    uiHandler.sendEmptyMessage(MSG_EXIT);
                }
                break;
            }
        }
        }
    };

	/**
	 * Runs on the checkNetwork worker thread because it may open an HTTP connection. It walks the
	 * NetworkInfo array and decides on the first entry in CONNECTED state: without isCheckDNS that
	 * alone gives true; with it, a request to the public Google address must answer 200 or 202. An
	 * IOException, another response code, or no connected network gives false.
	 */
	private static boolean isNetworkAvailable(final Context context, boolean isCheckDNS) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        
        if (connectivityManager != null) {
            final NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    	
                    	// The HTTP probe runs only when the caller asks for it; otherwise a
                    	// connected network is enough.
                    	if(isCheckDNS) {
                    		try {
    							final URL url = new URL("http://www.google.com");
    							final HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
    							// 5000 ms bounds only the connection attempt; reading the response
    							// code has no timeout of its own set here.
    							urlc.setConnectTimeout(5000);
    							urlc.connect();
    							if (urlc.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
    								urlc.disconnect();
    			                    return true;
    							}else if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
    								urlc.disconnect();
    								return true;
    							}else {
    								JK_Log.GeneralLog_v(TAG, "Response Code = " + urlc.getResponseCode() + " Response Msg = " + urlc.getResponseMessage(), false);
    								urlc.disconnect();
    								return false;
    							}
                    		} catch (IOException e) {
            					// Do nothing
            					return false;
                    		} 
                    	}
                    	
                        return true;
                    }
                }        
            }
        }
        return false;
    }
	
    /**
     * Maps a recognizer tag to the language index used for localized strings. Matching is exact
     * apart from case, so unlisted regional variants fall back to 0: "es-MX" gives 1 and "de-DE"
     * gives 4, while "fr-CA" or "de-AT" give 0 and get English prompts. null also gives 0.
     */
    public static int checkLanguage(String sLang) {

        if (sLang == null ||
                sLang.equalsIgnoreCase("en-US") ||
                sLang.equalsIgnoreCase("en-GB") ||
                sLang.equalsIgnoreCase("en-001") ||

                sLang.equalsIgnoreCase("en-AU") ||
                sLang.equalsIgnoreCase("en-CA") ||
                sLang.equalsIgnoreCase("en-IN") ||
                sLang.equalsIgnoreCase("en-NZ") ||
                sLang.equalsIgnoreCase("en-ZA")) {
            return 0;
        }

        if (sLang.equalsIgnoreCase("es-ES") ||
                sLang.equalsIgnoreCase("es-US") ||
                sLang.equalsIgnoreCase("es-AR") ||
                sLang.equalsIgnoreCase("es-BO") ||
                sLang.equalsIgnoreCase("es-CL") ||
                sLang.equalsIgnoreCase("es-CO") ||
                sLang.equalsIgnoreCase("es-CR") ||
                sLang.equalsIgnoreCase("es-DO") ||
                sLang.equalsIgnoreCase("es-EC") ||
                sLang.equalsIgnoreCase("es-SV") ||
                sLang.equalsIgnoreCase("es-GT") ||
                sLang.equalsIgnoreCase("es-HN") ||
                sLang.equalsIgnoreCase("es-MX") ||
                sLang.equalsIgnoreCase("es-NI") ||
                sLang.equalsIgnoreCase("es-PA") ||
                sLang.equalsIgnoreCase("es-PY") ||
                sLang.equalsIgnoreCase("es-PE") ||
                sLang.equalsIgnoreCase("es-PR") ||
                sLang.equalsIgnoreCase("es-UY") ||
                sLang.equalsIgnoreCase("es-VE")) {
            return 1;
        }

        if (sLang.equalsIgnoreCase("fr-FR")) {
            return 2;
        }

        if (sLang.equalsIgnoreCase("it-IT")) {
            return 3;
        }

        if (sLang.equalsIgnoreCase("de-DE")) {
            return 4;
        }

        return 0;
    }

	// -------------------------------------------------------------
	// onCreate
	// -------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the launch extras are read before init(), which chooses the volume stream
		// from isBTSource, and init() runs before createList and ConfTTS because it loads the
		// language, preferences and application context they use.
		super.onCreate(savedInstanceState);
		
		JK_Log.GeneralLog_v(TAG, "onCreate", false);
		
		// Default 0 selects media-player mode; _startmode keeps the launch mode for later
		// restarts.
		_mode = getIntent().getIntExtra("Voice Mode", 0);
		_startmode = _mode;
		
		// Only car mode reads the search flag and Bluetooth-source extras; other modes keep
		// _search at 0 and isBTSource false.
		if(_startmode == 1) {
			_search = getIntent().getIntExtra("Voice Search", 0);
			isBTSource = getIntent().getBooleanExtra("Voice Is BT", false);
		}
		
		DisableRotation();
		init();

		// Checked after init so a failure can already show a toast in the configured language.
		isGoogleReconizerAvailable = checkGoogleRecognizer();
		
		// Without a matching recognition service no TTS is created; setErrors(1300) shows the
		// recognizer-unavailable toast and plays the error tone, whose completion ends the
		// activity.
		if(isGoogleReconizerAvailable) {
			createList();
			ConfTTS();
		}else {
			setErrors(1300, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the background service the voice screen is in front; onPause sends false.
		JK_BKService.sendIntentUIState(this, true);
	}

	// -------------------------------------------------------------
	// checkGoogleRecognizer
	// -------------------------------------------------------------
	private boolean checkGoogleRecognizer() {
		// Lists installed services that handle "android.speech.RecognitionService" and takes the
		// first whose package name contains "com.google.android". Its package and class name are
		// stored so both recognizers can be bound to that service explicitly; if none matches,
		// both names stay null and false is returned.
		PackageManager pm = getPackageManager();
		boolean returnthis = false;

		List<ResolveInfo> activities = pm.queryIntentServices(new Intent("android.speech.RecognitionService"), 0);
		
		if (activities.size() > 0) {
			for (int i = 0; i < activities.size(); i++) {
				ResolveInfo info = activities.get(i);
				String packageName = info.serviceInfo.applicationInfo.packageName;
				if (packageName.contains("com.google.android")) {
					returnthis = true;
					googlePackageName = info.serviceInfo.applicationInfo.packageName;
					googleServiceName = info.serviceInfo.name;
					break;
				}
			}
		}

		return returnthis;
	}

	// -------------------------------------------------------------
	// initLanguage
	// -------------------------------------------------------------
	private void initLanguage() {

		// The stored tag defaults to "en-US". UpdateGoogleLanguage runs first because
		// getLanguageText, which it calls, also sets isSearchSingleWord for character-based
		// languages; the tag then picks the string language.
		googleLanguage = prefs.getString("Voice Lang", "en-US");
		UpdateGoogleLanguage(googleLanguage);

		language = checkLanguage(googleLanguage);
	}

	// -------------------------------------------------------------
	// ConfGoogleRecognizer_Command
	// -------------------------------------------------------------
	private boolean ConfGoogleRecognizer_Command() {

		// Creates a fresh command recognizer and wires its listener; returns true only when
		// creation succeeded. It must run before every listening pass because onResults destroys
		// the recognizer. The listener moves the state 6 → 7 (ready) → 8 (speech ended) → 9
		// (results) and arms the speech time-out at each step: 5 s to start speaking, 60 s to
		// finish, 10 s for the result.
		boolean result = false;

		if (isGoogleReconizerAvailable) {
			// The previous instance is cancelled and destroyed first, so at most one command
			// recognizer exists at a time.
			if (_GoogleRecognizerCommand != null) {
				_GoogleRecognizerCommand.cancel();
				_GoogleRecognizerCommand.destroy();
			}
			// Bound explicitly to the service found by checkGoogleRecognizer rather than to the
			// device's default recognizer.
			_GoogleRecognizerCommand = SpeechRecognizer.createSpeechRecognizer(mContext, new ComponentName(googlePackageName, googleServiceName));
			if (_GoogleRecognizerCommand != null) {

				result = true;

				// State 6 marks a recognizer that is built but not yet listening; Cancel reports
				// an error in this state without touching it.
				setVoiceState(6);

				_GoogleRecognizerCommand.setRecognitionListener(new RecognitionListener() {

					@Override
					public void onBufferReceived(byte[] buffer) {
					}

					@Override
					public void onBeginningOfSpeech() {
						// The 5 s start-of-speech timer armed in onReadyForSpeech is cancelled
						// before the cancel check, so it cannot fire after speech has begun.
						cancelSpeechTimeOutTimer();

						if (getCancel()) {
							return;
						}

						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECORDING_onBeginningOfSpeech", false);

						// 60 * 1000 ms gives the user 60 s to finish speaking.
						startSpeechTimeOutTimer(60 * 1000);
					}

					@Override
					public void onEndOfSpeech() {
						// The cancel check follows the timer cancel, so a cancelled session
						// neither changes state nor re-arms a timer.
						cancelSpeechTimeOutTimer();

						if (getCancel()) {
							return;
						}

						// State 8 means the audio is complete and the result is pending; Cancel
						// cancels the recognizer in this state.
						setVoiceState(8);
						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECORDING_COMPLETE", false);

						uiProcessing();

						// 10 s for the recognizer to deliver results or an error.
						startSpeechTimeOutTimer(10 * 1000);
					}

					@Override
					public void onError(int error) {
						cancelSpeechTimeOutTimer();

						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECOGNITION_onError Error Code = " + error, false);

						// Codes are the SpeechRecognizer ERROR_ constants, 1 (network timeout)
						// through 9 (insufficient permissions) as the log texts name them. Every
						// code except no-match ends the session through setErrors with a status
						// that ToastError turns into a localized toast.
						switch (error) {
							case 9: {
								JK_Log.GeneralLog_e(TAG, "onError => Insufficient Permissions Error");
								setErrors(1297, null);
								break;
							}
							case 6: {
								JK_Log.GeneralLog_e(TAG, "onError => Speech Timeout Error");
								setErrors(1283, null);
								break;
							}
							case 1: {
								JK_Log.GeneralLog_e(TAG, "onError => Network Timeout Error");
								setErrors(1288, null);
								break;
							}
							case 2: {
								JK_Log.GeneralLog_e(TAG, "onError => Network Error");
								setErrors(1288, null);
								break;
							}
							case 4: {
								JK_Log.GeneralLog_e(TAG, "onError => Server Error");
								setErrors(1286, null);
								break;
							}
							case 5: {
								JK_Log.GeneralLog_e(TAG, "onError => Client Error");
								setErrors(1285, null);
								break;
							}
							case 3: {
								JK_Log.GeneralLog_e(TAG, "onError => Audio Error");
								setErrors(1284, null);
								break;
							}
							case 7: {
								JK_Log.GeneralLog_e(TAG, "onError => Not Match");
								if (uiHandler != null) {
									// No match is not fatal: message 6 re-prompts for the command,
									// or ends the session after two retries.
									uiHandler.sendEmptyMessage(6);
								}
								break;
							}
							case 8: {
								JK_Log.GeneralLog_e(TAG, "onError => Recognizer Busy Error");
								setErrors(1287, null);
								break;
							}
							// Any other code is only logged; the time-out timer has already been
							// cancelled above.
							default:
								// do nothing.
								break;
						}
					}

					@Override
					public void onEvent(int eventType, Bundle params) {
					}

					@Override
					public void onPartialResults(Bundle partialResults) {
					}

					@Override
					public void onReadyForSpeech(Bundle params) {

						if (getCancel()) {
							return;
						}

						// State 7 means listening; the 5 s timer cancels the session if speech
						// does not begin in time.
						setVoiceState(7);

						startSpeechTimeOutTimer(5 * 1000);

						// Tone rule: on API 16 and later with a non-Bluetooth source, the start
						// tone plays only in car mode while Bluetooth A2DP audio is on; before API
						// 16, or with a Bluetooth source, it always plays.
						if ((isBTSource == false) && (isJB == true)) {
							if (AudioCtrl.isBluetoothA2dpOn() && (isBTSource == false) && _startmode == 1) {
								playRecordingTone();
							}
						} else {
							playRecordingTone();
						}

						// Shows the microphone and the latest prompt text.
						uiRecording();
					}

					@Override
					public void onResults(Bundle results) {

						// The pending 10 s result timer is cancelled before the result is handled.
						cancelSpeechTimeOutTimer();

						// State 9: results received; Cancel reports at once in this state without
						// touching the recognizer.
						setVoiceState(9);
						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECOGNITION_COMPLETE", false);

						// RESULTS_RECOGNITION holds the candidate phrases, most confident first;
						// setGoogleResults matches them against the command arrays or the number
						// words.
						ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
						setGoogleResults(list);

						// Destroyed after each result, so the next listening pass must call
						// ConfGoogleRecognizer_Command again.
						if (_GoogleRecognizerCommand != null) {
							_GoogleRecognizerCommand.cancel();
							_GoogleRecognizerCommand.destroy();
							_GoogleRecognizerCommand = null;
						}
					}

					@Override
					public void onRmsChanged(float rmsdB) {
						// Maps the reported level to 0..1 for the microphone animation: rmsdB / 10
						// on API 16+, (rmsdB - 7) / 20 before, both clamped. Example: rmsdB 5 on
						// API 16 gives 0.5 and frame 3; rmsdB 15 on an older device gives 0.4 and
						// frame 2; negative values give frame 1.
						float level = 0;
						if (isJB == true) {
							level = Math.min(Math.max(0, rmsdB / 10), 1);
						} else {
							level = Math.min(Math.max(0, (rmsdB - 7) / 20), 1);
						}

						// Five bands of width 0.2 pick one of five frames; each band's upper edge
						// belongs to it, so exactly 0.4 is frame 2.
						if (level <= 0.2) {
							uiMic.setBackgroundResource(R.drawable.mic_anime1);
						} else if (0.2 < level && level <= 0.4) {
							uiMic.setBackgroundResource(R.drawable.mic_anime2);
						} else if (0.4 < level && level <= 0.6) {
							uiMic.setBackgroundResource(R.drawable.mic_anime3);
						} else if (0.6 < level && level <= 0.8) {
							uiMic.setBackgroundResource(R.drawable.mic_anime4);
						} else if (0.8 < level && level <= 1) {
							uiMic.setBackgroundResource(R.drawable.mic_anime5);
						}

					}
				});
			} else {
				setErrors(1299, null);
			}
		} else {
			setErrors(1300, null);
		}

		return result;
	}

	// -------------------------------------------------------------
	// ConfGoogleRecognizer_MusicSearch
	// -------------------------------------------------------------
	private void ConfGoogleRecognizer_MusicSearch() {

		// Same construction and timing as the command recognizer, but for the free-text search
		// step: it returns nothing, passes its raw results to MSG_GOOGLE_RESULTS and turns
		// no-match into SearchnoMatch. It must be rebuilt before each MSG_START_MUSIC_RECOGNIZER
		// because onResults destroys it.
		if (isGoogleReconizerAvailable) {
			if (_GoogleRecognizerMusicSearch != null) {
				_GoogleRecognizerMusicSearch.cancel();
				_GoogleRecognizerMusicSearch.destroy();
			}
			// Bound explicitly to the same service as the command recognizer.
			_GoogleRecognizerMusicSearch = SpeechRecognizer.createSpeechRecognizer(mContext, new ComponentName(googlePackageName, googleServiceName));
			if (_GoogleRecognizerMusicSearch != null) {
				
				// State 6 here is later overwritten by tts (10, then 11) and by the START
				// completion (12), the state startGoogle_Music_Search requires before it listens.
				setVoiceState(6);

				_GoogleRecognizerMusicSearch.setRecognitionListener(new RecognitionListener() {

					@Override
					public void onBufferReceived(byte[] buffer) {

					}

					@Override
					public void onBeginningOfSpeech() {
						cancelSpeechTimeOutTimer();

						if (getCancel()) {
							return;
						}

						startSpeechTimeOutTimer(60 * 1000);
					}

					@Override
					public void onEndOfSpeech() {
						cancelSpeechTimeOutTimer();

						if (getCancel()) {
							return;
						}

						setVoiceState(8);

						uiProcessing();

						startSpeechTimeOutTimer(10 * 1000);
					}

					@Override
					public void onError(int error) {

						cancelSpeechTimeOutTimer();

						switch (error) {
							case 9: {
								JK_Log.GeneralLog_e(TAG, "onError => Insufficient Permissions Error");
								setErrors(1297, null);
								break;
							}
							case 6: {
								JK_Log.GeneralLog_e(TAG, "onError => Speech Timeout Error");
								setErrors(1283, null);
								break;
							}
							case 1: {
								JK_Log.GeneralLog_e(TAG, "onError => Network Timeout Error");
								setErrors(1288, null);
								break;
							}
							case 2: {
								JK_Log.GeneralLog_e(TAG, "onError => Network Error");
								setErrors(1288, null);
								break;
							}
							case 4: {
								JK_Log.GeneralLog_e(TAG, "onError => Server Error");
								setErrors(1286, null);
								break;
							}
							case 5: {
								JK_Log.GeneralLog_e(TAG, "onError => Client Error");
								setErrors(1285, null);
								break;
							}
							case 3: {
								JK_Log.GeneralLog_e(TAG, "onError => Audio Error");
								setErrors(1284, null);
								break;
							}
							case 7: {
								JK_Log.GeneralLog_e(TAG, "onError => Not Match");
								// No match during a search re-prompts twice through SearchnoMatch
								// before the not-found sentence is spoken.
								SearchnoMatch();
								break;
							}
							case 8: {
								JK_Log.GeneralLog_e(TAG, "onError => Recognizer Busy Error");
								setErrors(1287, null);
								break;
							}
							default:
								// do nothing.
								break;
						}
					}

					@Override
					public void onEvent(int eventType, Bundle params) {

					}

					@Override
					public void onPartialResults(Bundle partialResults) {

					}

					@Override
					public void onReadyForSpeech(Bundle params) {

						// Same cancel guard, state, 5 s timer and tone rule as the command
						// recognizer.
						if (getCancel()) {
							return;
						}

						setVoiceState(7);

						startSpeechTimeOutTimer(5 * 1000);

						if ((isBTSource == false) && (isJB == true)) {
							if (AudioCtrl.isBluetoothA2dpOn() && (isBTSource == false) && _startmode == 1) {
								playRecordingTone();
							}
						} else {
							playRecordingTone();
						}

						uiRecording();
					}

					@Override
					public void onResults(Bundle results) {
						cancelSpeechTimeOutTimer();

						setVoiceState(9);

						// The raw list replaces the previous candidates before MSG_GOOGLE_RESULTS
						// (2) is posted to score them.
						googleMusicSearchResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
						if (uiHandler != null) {
							uiHandler.sendEmptyMessage(2);
						}
						if (_GoogleRecognizerMusicSearch != null) {
							_GoogleRecognizerMusicSearch.cancel();
							_GoogleRecognizerMusicSearch.destroy();
							_GoogleRecognizerMusicSearch = null;
						}
					}

					@Override
					public void onRmsChanged(float rmsdB) {
						float level = 0;
						if (isJB == true) {
							level = Math.min(Math.max(0, rmsdB / 10), 1);
						} else {
							level = Math.min(Math.max(0, (rmsdB - 7) / 20), 1);
						}

						if (level <= 0.2) {
							uiMic.setBackgroundResource(R.drawable.mic_anime1);
						} else if (0.2 < level && level <= 0.4) {
							uiMic.setBackgroundResource(R.drawable.mic_anime2);
						} else if (0.4 < level && level <= 0.6) {
							uiMic.setBackgroundResource(R.drawable.mic_anime3);
						} else if (0.6 < level && level <= 0.8) {
							uiMic.setBackgroundResource(R.drawable.mic_anime4);
						} else if (0.8 < level && level <= 1) {
							uiMic.setBackgroundResource(R.drawable.mic_anime5);
						}

					}
				});
			} else {
				setErrors(1299, null);
			}
		} else {
			setErrors(1300, null);
		}
	}

	/////////////////////////////////////////////////////////
	// Overrided Methods 
	/////////////////////////////////////////////////////////

	@Override
	public void onBackPressed(){
		
		// Back acts as a user cancel: Cancel(true) ends with status 1280, which setErrors does not
		// toast, and the error tone then closes the activity.
		Cancel(true); 
	}
	/*
	 *　@see android.app.Activity#onTouchEvent(MotionEvent event)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch released on the activity's own surface, outside views that consume it, cancels
		// the session the same way; returning false leaves the event otherwise unhandled.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			JK_Log.GeneralLog_v(TAG, "cancel click", false);
			Cancel(true); 
		}
		return false;
	}

	/////////////////////////////////////////////////////////
	// Private Methods 
	/////////////////////////////////////////////////////////

	/**
	 * TextTo Speech
	 */
	private void ConfTTS(){

		// Creates the TTS engine asynchronously, and nothing else starts until onInit. On success
		// with a usable language it registers the utterance listener and posts MSG_TIMER (14),
		// which starts command recognition; a missing language posts 15 for the settings dialog;
		// initialisation failure ends through setErrors(1298). State 5 lets Cancel shut the engine
		// down if the user cancels before onInit.
		setVoiceState(5); 

		// Initialize Android TTS.
		_syn = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
			/**
			 * Known Status Codes :<br>
			 * TextToSpeech.SUCCESS 成功<br>
			 * TextToSpeech.ERROR　エラー,
			 */
			public void onInit (int status){
				
				// Ignore the callback once a cancel has been requested
				if (getCancel()) return;
				
				if (status == TextToSpeech.SUCCESS) {
					
		        	JK_Log.GeneralLog_v(TAG, "TTS Engine = " + _syn.getDefaultEngine(), false); 
		        	
		        	int setresult;
		        	if (_syn.getDefaultEngine().equalsIgnoreCase("com.google.android.tts") 
		        			||_syn.getDefaultEngine().equalsIgnoreCase("com.svox.pico")) {

		        		setresult = _syn.setLanguage(getLocale(googleLanguage));
		        	}else{
		        		setresult = _syn.setLanguage(getLocale(googleLanguage));
		        	}

		            // Either value posts MSG_TTS_SETTING (15), which asks whether to open the TTS
		            // settings, after a short toast.
		            if (setresult == TextToSpeech.LANG_MISSING_DATA || setresult == TextToSpeech.LANG_NOT_SUPPORTED) {
		                // Language data is missing or the language is not supported.
		            	JK_Log.GeneralLog_e(TAG, "TTS Language not available");

		    			Toast.makeText(getBaseContext(), "TTS Language not available", 
		    					Toast.LENGTH_SHORT).show();
		            	
		    			if (uiHandler != null) uiHandler.sendEmptyMessage(15);
		            } else {

		            	// Android 4.0.3 (API 15) or later
		            	if(Build.VERSION.SDK_INT >= 15){
		            		
		            		// UtteranceProgressListener is used from API 15; older versions use
		            		// the completed listener below, whose registration result is checked
		            		// against ERROR.
		            		_syn.setOnUtteranceProgressListener(new UtteranceProgressListener() {
								@Override
								public void onStart(String uttId) {	}

								@Override
								public void onDone(String uttId) {
									// An utterance ID turns into the next step only while the
									// state is still 11, the value tts() sets just before speak; a
									// cancel, a newer step or destruction in between makes the
									// completion do nothing. START → MSG_START_MUSIC_RECOGNIZER
									// (3), RESULT → MSG_START_COMMAND_RECOGNIZER (4), PLAY →
									// MSG_MUSIC_AVAIL_EXIT (5), EXIT → MSG_EXIT (7).
									if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.START")){

										if (getCancel()) return;
										if (getVoiceState() != 11) return;

										// $$ app destroyed?
										if (isDestroyed) return;
										
										// State 12 is what startGoogle_Music_Search requires, so
										// only a finished prompt lets the search pass begin.
										setVoiceState(12);
										if (uiHandler != null) uiHandler.sendEmptyMessage(3);

									}
									else if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.RESULT")) {

										if (getCancel()) return;
										if (getVoiceState() != 11) return;

										// $$ app destroyed?
										if (isDestroyed) return;

										setVoiceState(12);
										if (uiHandler != null) uiHandler.sendEmptyMessage(4);

									}
									else if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.PLAY")) {

										if (getCancel()) return;
										if (getVoiceState() != 11) return;

										// $$ app destroyed?
										if (isDestroyed) return;

										setVoiceState(12);
										if (uiHandler != null) uiHandler.sendEmptyMessage(5);

									}
									else if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.EXIT")) {

										if (getCancel()) return;
										if (getVoiceState() != 11) return;
										
										// $$ app destroyed?
										if (isDestroyed) return;
										
										setVoiceState(12);
										if (uiHandler != null) uiHandler.sendEmptyMessage(7);
									}
								}

								@Override
								public void onError(String uttId) {
									// An utterance that fails to speak ends the session with the
									// TTS failure status.
									JK_Log.GeneralLog_e(TAG, "TTS Initialize Failed");			
									setErrors(1298, null);
								}	
							});
		            	}

		            	// Older Android versions
		            	else if(_syn.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
							@Override
							public void onUtteranceCompleted(String uttId) {
								// Same ID-to-message mapping and guards as onDone above, for
								// engines before API 15.
								if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.START")){
									
									if (getCancel()) return;
									if (getVoiceState() != 11) return;
									
									// $$ app destroyed?
									if (isDestroyed) return;
									
									setVoiceState(12);
									if (uiHandler != null) uiHandler.sendEmptyMessage(3);
								}
								else if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.RESULT")) {
									
									if (getCancel()) return;
									if (getVoiceState() != 11) return;
									
									// $$ app destroyed?
									if (isDestroyed) return;
									
									setVoiceState(12);
									if (uiHandler != null) uiHandler.sendEmptyMessage(4);
									
								}
								else if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.PLAY")) {
									
									if (getCancel()) return;
									if (getVoiceState() != 11) return;
									
									// $$ app destroyed?
									if (isDestroyed) return;
									
									setVoiceState(12);
									if (uiHandler != null) uiHandler.sendEmptyMessage(5);
									
								}
								else if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.EXIT")) {
									
									if (getCancel()) return;
									if (getVoiceState() != 11) return;
									
									// $$ app destroyed?
									if (isDestroyed) return;
									
									setVoiceState(12);
									if (uiHandler != null) uiHandler.sendEmptyMessage(7);
								}
							}
		            	}) == TextToSpeech.ERROR )
		            	
		            	{
		            		JK_Log.GeneralLog_e(TAG, "TTS Initialize Failed");			
		            		setErrors(1298, null);
		            		return;
		            	}
		            	
						// Posts MSG_TIMER (14) to start the first command listening pass.
						if (uiHandler != null) uiHandler.sendEmptyMessage(14);

					}

				} else {
					// Initialization failed.
					JK_Log.GeneralLog_e(TAG, "TTS Initialize Failed");			
					setErrors(1298, null);
					
				}
			}
		});
	}
	/**
	 * Speaks the text through the Android text-to-speech engine
	 * 
	 * @param Texts
	 * @param mode
	 */
	private void tts(String Texts, int mode) {
		// Speaks one prompt and tags it so its completion can drive the next step. The state goes
		// to 10 while the parameters are built and to 11 just before speak, and the utterance
		// callbacks act only in state 11. Modes 0-3 map to the START, RESULT, PLAY and EXIT IDs;
		// any other mode leaves the ID null so no completion matches it.
		HashMap<String, String> _thHashMap = new HashMap<String, String>();

		setVoiceState(10);

		// （TTS のシンテーゼ完了をコールバック通知を受けるための utterance ID を設定する）
		String _uttId = null;
		if (mode == 0) {
			_uttId = "com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.START";
		}
		else if (mode == 1) {
			_uttId = "com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.RESULT";
		}
		else if (mode == 2) {
			_uttId = "com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.PLAY";
		}
		else if (mode == 3) {
			_uttId = "com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.EXIT";
		}
		
		_thHashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, _uttId);

		// The stream matches the one init() gives the volume keys and the one the tones play on.
		if(isBTSource){
			// Music stream when the source is Bluetooth
			_thHashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		} else {
			// Alarm stream otherwise
			_thHashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
		}

		// Cancel disposal
		if (getCancel()) return;

		// State 11 marks speech in progress. speak then uses queue mode 0,
		// TextToSpeech.QUEUE_FLUSH, so a new prompt replaces anything still queued.
		setVoiceState(11);

		//Send message for text to speech
		_syn.speak(Texts,
				0,
				_thHashMap);
	}

	/**
	 * Starts voice recognition using Google Search engine
	 * 
	 */
	private void startGoogle_Command() {
		// Starts a listening pass on the command recognizer built by ConfGoogleRecognizer_Command.
		// The intent asks for web-search language modelling in googleLanguage with at most 5
		// candidates. The pass is skipped after a cancel or while the command-list dialog holds
		// state 4; otherwise the 60 s timer is armed, and onReadyForSpeech later replaces it with
		// the 5 s start-of-speech limit.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				googleLanguage);

		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				"com.renvetro.jkts.jvcremoteapp.openlink.voicectrl");

		// uiInit(false, ...) shows the help button while waiting, unless a result list is on
		// screen.
		if(language == 0){
			uiInit(false,getResources().getString(R.string.en_voice_ui_init));
		}else if(language == 1){
			uiInit(false,getResources().getString(R.string.es_voice_ui_init));
		}else if(language == 2){
			uiInit(false,getResources().getString(R.string.fr_voice_ui_init));
		}else if(language == 3){
			uiInit(false,getResources().getString(R.string.it_voice_ui_init));
		}else if(language == 4){
			uiInit(false,getResources().getString(R.string.de_voice_ui_init));
		}

		// cancel disposal
		if (getCancel()) return;

		// State 4 means the command-list dialog is open; listening resumes only after its OK
		// button.
		if (getVoiceState() == 4) return;

		_GoogleRecognizerCommand.startListening(intent);

		// State 7 is set here as well as in onReadyForSpeech, so Cancel treats the pass as active
		// even before audio is ready.
		setVoiceState(7);

		// 60000L ms = 60 s; later callbacks re-arm it with shorter limits.
		startSpeechTimeOutTimer(60000L);
	}

	/**
	 * Starts voice recognition for music search
	 * 
	 */
	private void startGoogle_Music_Search() {
		// Starts the free-text search pass on the music recognizer. Unlike the command pass it
		// runs only in state 12, the value left by a completed START prompt, so a stale
		// MSG_START_MUSIC_RECOGNIZER after any other step does nothing. uiInit(true, ...) keeps
		// the help button hidden during searches.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				googleLanguage);

		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				"com.renvetro.jkts.jvcremoteapp.openlink.voicectrl");

		if(language == 0){
			uiInit(true,getResources().getString(R.string.en_voice_ui_init));
		}else if(language == 1){
			uiInit(true,getResources().getString(R.string.es_voice_ui_init));
		}else if(language == 2){
			uiInit(true,getResources().getString(R.string.fr_voice_ui_init));
		}else if(language == 3){
			uiInit(true,getResources().getString(R.string.it_voice_ui_init));
		}else if(language == 4){
			uiInit(true,getResources().getString(R.string.de_voice_ui_init));
		}

		// cancel disposal
		if (getCancel()) return;

		if (getVoiceState() != 12) return;

		_GoogleRecognizerMusicSearch.startListening(intent);

		setVoiceState(7);

		startSpeechTimeOutTimer(60000L);
	}

	@SuppressWarnings("deprecation")
	/**
	 * Cancels any process that is currently running.
	 * 
	 * @param isOperatinCancelMode
	 *            cancel button is pressed or not
	 */
	private void Cancel(boolean isOperatinCancelMode){

		// Ends the session once, whatever stage it is in; a second call, or a call after
		// setErrors, does nothing. The flag is set first so callbacks already under way stop
		// advancing. true reports 1280 (no toast), false reports 1301 (time-out toast). Example:
		// Back while a prompt is spoken reads state 11, stops and shuts down the engine, leaves
		// the switch and reports 1280, so the error tone plays and the activity exits.
		if(getCancel() || isError) return;

		// キャンセルの指示を保持する
		setCancel(true);
		
		int stepCancel = getVoiceState();
		
		JK_Log.GeneralLog_v(TAG, "Cancel State = " + stepCancel, false);

		// States 0-3 and 6-9 report at once; 4, 10 and 12 need no release; 11 stops speech and
		// then shares 5's shutdown; 7 and 8 cancel both recognizers first; any other state, such
		// as -1 before TTS exists or 13 during end(), reports nothing.
		switch(stepCancel)
		{
		case 0:
		case 1:
		case 2:
		case 3:
			if(isOperatinCancelMode) setErrors(1280, null);
			else setErrors(1301, null);
			return;

		case 4:
		case 10:
		case 12:
			break;

		// Speech in progress is stopped before the engine is shut down in the next case.
		case 11:
			// Stop the speech in progress
			_syn.stop();
			//No break

		case 5:
			//Close TTS Instance
			if(_syn != null) {
				_syn.shutdown(); 
				_syn = null;
			}
			break;

		// A pass is listening or processing, so both recognizers are cancelled before reporting;
		// end() destroys them later.
		case 7:
		case 8:
			//Close Google Recording　Instance
			if (_GoogleRecognizerCommand != null)_GoogleRecognizerCommand.cancel();
			if (_GoogleRecognizerMusicSearch != null)_GoogleRecognizerMusicSearch.cancel();
			//No break

		case 6:
		case 9:
			if (isOperatinCancelMode)
				setErrors(1280, null);
			else
				setErrors(1301, null);
			return;
		
		default :
			return;
		}

		// States 4, 5, 10, 11 and 12 reach this point after their cleanup.
		if(isOperatinCancelMode) setErrors(1280, null);
		else setErrors(1301, null);
	}

	/**
	 * Locks the screen to its current orientation
	 */
	private void DisableRotation() {

				// Locks the orientation the screen has now; by default a rotation would recreate
				// the activity and rerun onCreate in the middle of a session. On API 9+ the sensor
				// variants (6, 7) still allow either direction within the same orientation.
				int orientation = getResources().getConfiguration().orientation;		
				JK_Log.GeneralLog_v(TAG, "Screen Orientation = " + orientation, false);
				//Landscape width ＞ height
				//portrait width ＜ height

		int Temp_Reque = 0; // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// fixed for the next screen "Landscape"
			if(android.os.Build.VERSION.SDK_INT >= 9) {
				Temp_Reque = 6; //ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			} else {
				// deprecated
				Temp_Reque = 0; // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		} else {
			// fixed for the next screen "Portrait"
			if(android.os.Build.VERSION.SDK_INT >= 9) {
				Temp_Reque = 7; //ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			} else {
				// deprecated
				Temp_Reque = 1; //ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
		}
		setRequestedOrientation(Temp_Reque);
	}

	
	/*
	 *　display　initialize
	 */
	private void init() {
		// Builds the screen and the shared objects the rest of the class uses: audio manager,
		// views, API-level flag, application context, preferences, language, the help-button
		// listener and the initial prompt text. onCreate must read the launch extras before
		// calling it.
		JK_Log.GeneralLog_v(TAG, "Init...", false);
		
		AudioCtrl = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// playRecordingTone mutes the microphone and relies on a timer to unmute it, so the
		// session starts by making sure it is not left muted.
		if(AudioCtrl.isMicrophoneMute()){
			AudioCtrl.setMicrophoneMute(false);
		}

		if(isBTSource){
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} else {
			setVolumeControlStream(AudioManager.STREAM_ALARM);
		}

		
		setContentView(R.layout.voice_cmd);

		uiTexttitle = (TextView) findViewById(R.id.voice_text_title);
		uiTextLanguage = (TextView) findViewById(R.id.voice_google_language);
		uiBtnCmdList = (Button) findViewById(R.id.voice_btn_cmdlist);
		uiList = (ListView) findViewById(R.id.voice_list);

		uiProgressBar = (ProgressBar) findViewById(R.id.voie_progress);
		uiMic = (ImageView) findViewById(R.id.voice_mic);
		uiLogo = (ImageView) findViewById(R.id.voice_ispeech_logo);
		uiTTS = (ImageView) findViewById(R.id.voice_tts);

		// The layout must give voice_tts an AnimationDrawable, or this cast fails; uiTTS starts it
		// whenever a prompt is spoken.
		AnimeTTS = (AnimationDrawable) uiTTS.getDrawable();

		uiListLayout = (RelativeLayout) findViewById(R.id.voice_list_layout);
		uiListLayout.setVisibility(View.GONE);
		
		uiBtnCmdListLayout = (FrameLayout)findViewById(R.id.voice_Frame_base_lower);
		uibottom		= (ImageView) findViewById(R.id.voice_Image_base_lower);

		// Android Version 4.1 or higher (Jelly bean)
		isJB 	= Build.VERSION.SDK_INT >= 16;
		
		// From here on the ui* helpers are allowed to touch the views.
		isDestroyed = false;
		// The application context outlives this activity; the recognizers, the TTS engine and the
		// media and contact queries use it.
		mContext = getApplicationContext();

		// CHECK preference datas.
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = prefs.edit();

		// initialise LANGUAGE setting
		initLanguage();
		
		// Command list (Help) button event receiver
		uiBtnCmdList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The help button pauses recognition: it drops the time-out, cancels an active
				// command pass (states 7 and 8) and sets state 4 so MSG_TIMER and
				// startGoogle_Command will not start listening while the dialog is open. The
				// dialog cannot be dismissed except by OK, which posts MSG_CALLBACK_TEST (10) to
				// restart the session.
				if(getCancel()) return;

				// 音声認識のタイムアウトタイマーを止める
				cancelSpeechTimeOutTimer();
				
				// 音声認識とめる
				int chkState = getVoiceState();
				if( chkState == 7 || chkState == 8) {
					if(_GoogleRecognizerCommand!=null) _GoogleRecognizerCommand.cancel();
				}

				setVoiceState(4);
				
				if(language == 0){
					uiInit(true,getResources().getString(R.string.en_voice_ui_wait));
				}else if(language == 1){
					uiInit(true,getResources().getString(R.string.es_voice_ui_wait));
				}else if(language == 2){
					uiInit(true,getResources().getString(R.string.fr_voice_ui_wait));
				}else if(language == 3){
					uiInit(true,getResources().getString(R.string.it_voice_ui_wait));
				}else if(language == 4){
					uiInit(true,getResources().getString(R.string.de_voice_ui_wait));
				}
			
				
				android.app.AlertDialog.Builder alert = new AlertDialog.Builder(JK_Voice.this);
				alert.setCancelable(false);			
				
				String	Mes= null;
				if(language == 0){
					alert.setTitle(getResources().getString(R.string.en_voice_ui_cmd_list));
					alert.setMessage(R.string.voice_commandlist);
					Mes	= getResources().getString(R.string.en_voice_ui_ok);
				}else if(language == 1){
					alert.setTitle(getResources().getString(R.string.es_voice_ui_cmd_list));
					alert.setMessage(R.string.es_voice_commandlist);
					Mes	= getResources().getString(R.string.es_voice_ui_ok);
				}else if(language == 2){
					alert.setTitle(getResources().getString(R.string.fr_voice_ui_cmd_list));
					alert.setMessage(R.string.fr_voice_commandlist);
					Mes	= getResources().getString(R.string.fr_voice_ui_ok);
				}else if(language == 3){
					alert.setTitle(getResources().getString(R.string.it_voice_ui_cmd_list));
					alert.setMessage(R.string.it_voice_commandlist);
					Mes	= getResources().getString(R.string.it_voice_ui_ok);
				}else if(language == 4){
					alert.setTitle(getResources().getString(R.string.de_voice_ui_cmd_list));
					alert.setMessage(R.string.de_voice_commandlist);
					Mes	= getResources().getString(R.string.de_voice_ui_ok);
				}

				alert.setPositiveButton(Mes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if (uiHandler != null) uiHandler.sendEmptyMessage(10);
					}
				});
			
				alert.show();
				
			}
		});

		if(language == 0)
			uiRecordingText = getResources().getString(R.string.en_voice_say_cmd);
		else if(language == 1)
			uiRecordingText = getResources().getString(R.string.es_voice_say_cmd);
		else if(language == 2)
			uiRecordingText = getResources().getString(R.string.fr_voice_say_cmd);
		else if(language == 3)
			uiRecordingText = getResources().getString(R.string.it_voice_say_cmd);
		else if(language == 4)
			uiRecordingText = getResources().getString(R.string.de_voice_say_cmd);
		
		// Initial screen: spinner and, since no list is visible yet, the help button; the title
		// keeps the text the layout defines.
		uiInit(false,null);

	}
	/**
	 * general ui initialisation
	 * 
	 * @param isMessage
	 * @param text
	 */
	private void uiInit(boolean isMessage, String text){

		// prevention 
		if(isDestroyed) return;

		// Resets the screen to the waiting layout. The help button appears only when isMessage is
		// false and no result list is visible; otherwise an enabled button is disabled and hidden
		// and the lower base image shown in its place. A non-null text becomes the title.
		Boolean blnBtnCmdList = (isMessage==false) && (uiListLayout.getVisibility() != View.VISIBLE);

		// Command list button state
		if(blnBtnCmdList) {
			uiBtnCmdList.setEnabled(true);
			uibottom.setVisibility(View.INVISIBLE);
			if(language == 0){
				uiBtnCmdList.setText(R.string.en_voice_ui_help);
			}else if(language == 1){
				uiBtnCmdList.setText(R.string.es_voice_ui_help);
			}else if(language == 2){
				uiBtnCmdList.setText(R.string.fr_voice_ui_help);
			}else if(language == 3){
				uiBtnCmdList.setText(R.string.it_voice_ui_help);
			}else if(language == 4){
				uiBtnCmdList.setText(R.string.de_voice_ui_help);
			}
			uiBtnCmdList.setVisibility(View.VISIBLE);
			
			uiBtnCmdListLayout.setVisibility(View.VISIBLE);
		}
		else {
			// Only an enabled button is hidden, so repeated calls leave an already hidden layout
			// alone.
			if(uiBtnCmdList.isEnabled())
			{
				uiBtnCmdList.setEnabled(false);
				uiBtnCmdList.setVisibility(View.GONE);
				
				uiBtnCmdListLayout.setVisibility(View.GONE);
				uibottom.setVisibility(View.VISIBLE);
			}
		}

		// The waiting layout hides the language label, microphone, logo and speaking animation and
		// shows the spinner.
		uiTextLanguage.setVisibility(View.GONE);

        uiMic.setVisibility(View.INVISIBLE);
        uiLogo.setVisibility(View.INVISIBLE);			

        uiTTS.setVisibility(View.INVISIBLE);

		// Messageの指定があれば表示
        if(text != null) uiTexttitle.setText(text);
        
        uiProgressBar.setVisibility(View.VISIBLE);
        
        setVisible(true);
	}

	/**
	 * Voice ui
	 */
	private void uiRecording() {
		// Listening layout: microphone and language label visible, spinner and speaking animation
		// hidden, title set to the latest prompt.
		if( !isDestroyed ) {
			uiProgressBar.setVisibility(View.INVISIBLE);
			uiTTS.setVisibility(View.INVISIBLE);
			uiMic.setVisibility(View.VISIBLE);
			uiTexttitle.setText(uiRecordingText);
			uiTextLanguage.setVisibility( View.VISIBLE );
			uiLogo.setVisibility( View.INVISIBLE );
			setVisible( true );
		}
	}

	/**
	 * Layout after speech ends while the recognizer works: help button disabled and hidden,
	 * localized "processing" title, spinner shown.
	 */
	private void uiProcessing() {
		if( !isDestroyed ){
			if(uiBtnCmdList.isEnabled()) {
				uiBtnCmdList.setEnabled(false);
			}
			uiBtnCmdList.setVisibility(View.GONE);
			if(language == 0) {
				uiTexttitle.setText(getResources().getString(R.string.en_voice_ui_process));
			}
			else if(language == 1) {
				uiTexttitle.setText(getResources().getString(R.string.es_voice_ui_process));
			}
			else if(language == 2) {
				uiTexttitle.setText(getResources().getString(R.string.fr_voice_ui_process));
			}
			else if(language == 3) {
				uiTexttitle.setText(getResources().getString(R.string.it_voice_ui_process));
			}
			else if(language == 4) {
				uiTexttitle.setText(getResources().getString(R.string.de_voice_ui_process));
			}
			uibottom.setVisibility(View.VISIBLE);
			uiBtnCmdListLayout.setVisibility(View.GONE);
			uiMic.setVisibility(View.INVISIBLE);
			uiLogo.setVisibility( View.INVISIBLE );
			uiTTS.setVisibility(View.INVISIBLE);
			uiTextLanguage.setVisibility( View.GONE );
			uiProgressBar.setVisibility( View.VISIBLE );
			setVisible( true );
		}
	}

	/**
	 * Speaking layout: the prompt becomes the title and is kept as uiRecordingText for the next
	 * listening pass. The animation start is posted to the view so it runs after this layout
	 * change has been applied.
	 */
	private void uiTTS( String str ) {
		if( !isDestroyed ){
			uiTexttitle.setText(str);
			uiRecordingText = str;
			uiTextLanguage.setVisibility( View.GONE );
			uiMic.setVisibility( View.INVISIBLE );
			uiProgressBar.setVisibility( View.INVISIBLE );
			uiLogo.setVisibility( View.INVISIBLE );
			uiTTS.setVisibility( View.VISIBLE );
			uiTTS.post(new Runnable() {
				public void run() {
					if	( AnimeTTS != null ) {
						AnimeTTS.start();
					}
				}
			});
			setVisible( true );
		}
	}

	/**
	 * Shows the candidate list; while it is visible uiInit keeps the help button hidden.
	 */
	private void uiSetAdapter(ListAdapter adapter) {
		if( !isDestroyed ){
			uiListLayout.setVisibility(View.VISIBLE);
			uiList.setAdapter(adapter);
		}
	}

	/**
	 * index is used as a child position of the ListView, so it selects one of the row views the
	 * list currently holds.
	 */
	private void uiSetListSelected(int index) {
		if( !isDestroyed ){
			uiList.getChildAt(index).setSelected(true);
		}
	}

	/**
	 * Hides the window before end() finishes the activity.
	 */
	private void uiDismiss() {
		if( !isDestroyed ) {
			setVisible( false );
		}
	}

	/**
	 * Synchronized on the activity so callbacks on other threads see the flag written by Cancel.
	 */
	private synchronized boolean getCancel() {
		return isCancel;
	}

	private synchronized void setCancel( boolean flag ) {
		isCancel = flag;
	}

	/**
	 * Voice state
	 * @return voice state
	 */
	private int getVoiceState() {
		synchronized (mutex) {
			return mState;
		}
	}

	/**
	 * Set voice state
	 */
	private void setVoiceState(int state) {
		synchronized (mutex) {
			//Change state
			mState = state;
		}
	}

	/**
	 * Loads command vocabularies for the launch mode and language. Mode 0 needs only media-player,
	 * repeat/shuffle, search and number words; mode 1 also loads car-mode, listen and preset
	 * words, because setGoogleResults checks those first and then falls into the mode-0 checks.
	 * Other modes load nothing, leaving every array null.
	 */
	private void createList(){
		switch(_mode){
			// Media player mode
			case 0:
				if(language == 0) {
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.en_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.en_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.en_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.en_search_num);
				}
				else if(language == 1) {
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.es_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.es_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.es_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.es_search_num);
				}
				else if(language == 2) {
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.fr_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.fr_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.fr_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.fr_search_num);
				}
				else if(language == 3) {
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.it_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.it_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.it_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.it_search_num);
				}
				else if(language == 4) {
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.de_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.de_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.de_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.de_search_num);
				}
				break;

			// Car mode
			case 1:
				if(language == 0) {
					carmode_cmd			=	getResources().getStringArray(R.array.en_carmode_cmd);
					listen_cmd			=	getResources().getStringArray(R.array.en_listen_cmd);
					pst_cmd 			= 	getResources().getStringArray(R.array.en_pst_cmd);
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.en_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.en_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.en_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.en_search_num);
				}
				else if(language == 1) {
					carmode_cmd			=	getResources().getStringArray(R.array.es_carmode_cmd);
					listen_cmd			=	getResources().getStringArray(R.array.es_listen_cmd);
					pst_cmd 			= 	getResources().getStringArray(R.array.es_pst_cmd);
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.es_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.es_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.es_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.es_search_num);
				}
				else if(language == 2) {
					carmode_cmd			=	getResources().getStringArray(R.array.fr_carmode_cmd);
					listen_cmd			=	getResources().getStringArray(R.array.fr_listen_cmd);
					pst_cmd 			= 	getResources().getStringArray(R.array.fr_pst_cmd);
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.fr_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.fr_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.fr_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.fr_search_num);
				}
				else if(language == 3) {
					carmode_cmd			=	getResources().getStringArray(R.array.it_carmode_cmd);
					listen_cmd			=	getResources().getStringArray(R.array.it_listen_cmd);
					pst_cmd 			= 	getResources().getStringArray(R.array.it_pst_cmd);
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.it_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.it_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.it_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.it_search_num);
				}
				else if(language == 4) {
					carmode_cmd			=	getResources().getStringArray(R.array.de_carmode_cmd);
					listen_cmd			=	getResources().getStringArray(R.array.de_listen_cmd);
					pst_cmd 			= 	getResources().getStringArray(R.array.de_pst_cmd);
					mediaplayermode_cmd	= 	getResources().getStringArray(R.array.de_mediaplayermode_cmd);
					rpt_shf_cmd 		= 	getResources().getStringArray(R.array.de_rpt_shf_cmd);
					search_cmd			= 	getResources().getStringArray(R.array.de_search_cmd);
					search_num			= 	getResources().getStringArray(R.array.de_search_num);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Single exit path: moves to state 13 so onStop will not cancel again, stops the tone thread,
	 * speech timer and network thread, unmutes the microphone, hides the window, releases TTS,
	 * both recognizers and all six cursors, then empties and drops uiHandler so later posts from
	 * timers or threads are ignored. The result intent is set before finish(); after onDestroy
	 * only finish() runs.
	 */
	private void end() {
		if( !isDestroyed ){
			setVoiceState(13);
			if( mErrorThread != null ) {
				mErrorThread.interrupt();
				try {
					// Interrupting the accept-tone thread during its 100 ms sleep skips that
					// thread's exit message, so the handler does not receive a second exit.
					mErrorThread.join(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			cancelSpeechTimeOutTimer();
			cancelNetworkThread();
			// The recording tone may have muted the microphone with its unmute timer still
			// pending, so it is unmuted before leaving.
			if(AudioCtrl.isMicrophoneMute()) {
				AudioCtrl.setMicrophoneMute(false);
			}
			uiDismiss();
			JK_Log.GeneralLog_v(TAG,  "End of Recognition Process",false );
			if( _syn != null ) {
				if (_syn.isSpeaking()) {
					_syn.stop();
				}
				_syn.shutdown();
				_syn = null;
			}
			if(_GoogleRecognizerCommand != null) {
				_GoogleRecognizerCommand.destroy();
				_GoogleRecognizerCommand = null;
			}
			if(_GoogleRecognizerMusicSearch != null) {
				_GoogleRecognizerMusicSearch.destroy();
				_GoogleRecognizerMusicSearch = null;
			}
			if(title_cur != null) {
				title_cur.close();
				title_cur = null;
			}
			if(artist_cur != null) {
				artist_cur.close();
				artist_cur = null;
			}
			if(album_cur != null) {
				album_cur.close();
				album_cur = null;
			}
			if(music_cur != null) {
				music_cur.close();
				music_cur = null;
			}
			if(pname_cur != null) {
				pname_cur.close();
				pname_cur = null;
			}
			if(pnum_cur != null) {
				pnum_cur.close();
				pnum_cur = null;
			}
			// Removing callbacks discards queued messages such as a second exit, and nulling the
			// field makes each sender's null check drop any later message.
			if(uiHandler != null) {
				uiHandler.removeCallbacksAndMessages(null);
				uiHandler = null;
			}
			setResult( RESULT_OK, Voice_intent );
			JK_Log.GeneralLog_v(TAG,  "Activity Finish", false );
		}
		// finish() runs even when isDestroyed is already true.
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JK_Log.GeneralLog_v(TAG,  "onStop", false );
		// Leaving the screen while a session runs counts as a user cancel; isStop makes setErrors
		// post MSG_EXIT directly instead of playing the error tone. State 13 means end() is
		// already finishing.
		if (getVoiceState() != 13) {
			isStop = true;
			Cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JK_Log.GeneralLog_v(TAG,  "onDestroy", false );
		// isDestroyed is set first so callbacks arriving during teardown skip UI work and the
		// utterance callbacks stop advancing. The engine and recognizers are stopped here too, for
		// a destroy that was not preceded by end(), and the handler is emptied and dropped.
		isDestroyed = true;
		if( _syn != null ) {
			_syn.stop();
			_syn.shutdown();
		}
		cancelSpeechTimeOutTimer();
		if(_GoogleRecognizerCommand != null) {
			_GoogleRecognizerCommand.destroy();
		}
		if(_GoogleRecognizerMusicSearch != null) {
			_GoogleRecognizerMusicSearch.destroy();
		}
		if(title_cur != null) {
			title_cur.close();
			title_cur = null;
		}
		if(artist_cur != null) {
			artist_cur.close();
			artist_cur = null;
		}
		if(album_cur != null) {
			album_cur.close();
			album_cur = null;
		}
		if(music_cur != null) {
			music_cur.close();
			music_cur = null;
		}
		if(uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		//Report the UI state to the background service.
		JK_BKService.sendIntentUIState( this, false );
	}

	// Error
	private void setErrors( int EventCode, String ValueCode ){
		// Common error exit. isError blocks later Cancel calls. Status 1280, the user-cancel code,
		// shows no toast; every other code goes to ToastError. Normally the error tone plays and
		// its listeners post MSG_EXIT; once onStop has set isStop, MSG_EXIT is posted immediately
		// instead.
		isError = true;
		if( EventCode != 1280 ) {
			ToastError( EventCode );
		}
		if( !isStop ) {
			playErrorTone();
		}else{
			if(uiHandler != null) {
				uiHandler.sendEmptyMessage(7);
			}
		}
	}

	//Display error.
	private  void ToastError(int speech_error){
		// Maps a status code to a localized message and shows it as a short toast; a code without
		// a case leaves the message null and nothing is shown. For example 1283, the recognizer's
		// speech time-out, and 1301, from Cancel(false), use different strings.
		String errorMessage = null;
		switch (speech_error) {
			case 1288:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_network);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_network);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_network);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_network);
				}
				break;

			case 1285:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_client);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_client);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_client);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_client);
				}
				break;

			case 1283:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_speech_timeout);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_speech_timeout);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_speech_timeout);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_speech_timeout);
				}
				break;

			case 1286:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_server);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_server);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_server);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_server);
				}
				break;

			case 1284:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_audio);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_audio);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_audio);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_audio);
				}
				break;

			case 1287:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_busy);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_busy);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_busy);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_busy);
				}
				break;

			case 1282:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_not_match);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_not_match);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_not_match);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_not_match);
				}
				break;

			case 1301:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_timeout);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_timeout);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_timeout);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_timeout);
				}
				break;

			case 1300:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_recognizer_NA);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_recognizer_NA);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_recognizer_NA);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_recognizer_NA);
				}
				break;

			case 1297:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_permissions);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_permissions);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_permissions);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_permissions);
				}
				break;

			case 1298:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_tts_init);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_tts_init);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_tts_init);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_tts_init);
				}
				break;

			case 1299:
				if(language == 0) {
					errorMessage = getResources().getString(R.string.en_voice_error_recognizer_init);
				}
				else if (language == 1) {
					errorMessage = getResources().getString(R.string.es_voice_error_recognizer_init);
				}
				else if (language == 2) {
					errorMessage = getResources().getString(R.string.fr_voice_error_recognizer_init);
				}
				else if (language == 4) {
					errorMessage = getResources().getString(R.string.de_voice_error_recognizer_init);
				}
				break;
			default:
				break;
		}
		if(errorMessage != null) {
			Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tries to resolve the phrases into one thing to play or call. With isSearchMode true it scans
	 * every phrase; with false it uses only the phrase at index, chosen from the list the user was
	 * shown. It returns true after storing the choice in preferences, setting isMusicAvailable and
	 * speaking the result in PLAY mode, whose completion ends the session; false leaves the list
	 * narrowed to candidates, replaced, or cleared.
	 */
	private boolean setSearchResult(boolean isSearchMode, int index) {
		//High Score List
		//[0]:ResultIndex
		//[1]:Score
		//[2]:String Length
		ArrayList<Integer> highScoreResultIndex = new ArrayList<Integer>();
		ArrayList<Float> highScoreResult = new ArrayList<Float>();
		ArrayList<Integer> highScoreResultValue = new ArrayList<Integer>();
		float titleScore, artistScore, albumScore;
		// language: 0 = en, 1 = es, 2 = fr, 3 = it, 4 = de
		switch (_mode) {
			// Title mode. A phrase plays directly when getScore reaches 1.6; a score from 0.8 up
			// makes it a candidate if it has more than 3 characters, or at any length in
			// character-based languages. Example: "one two three four five" matching 3 titles
			// scores 1.0 + 0.8 = 1.8 and plays; "two words" matching 1 title scores 0.4 + 1 = 1.4
			// and becomes a candidate.
			case 2: // title
				if(isSearchMode){
					// title_cur is reassigned for every phrase and closed at the end of each pass.
					for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
	        			// Search Title to match the voice recognition.
	        			this.title_cur = VoiceSearchUtils.Search_Title_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			// Calculate the total score of the search results.
	        			if(this.title_cur != null && this.title_cur.moveToFirst() ){
	        				titleScore = getScore(this.googleMusicSearchResults.get(i),this.title_cur);
		        			// Set high score 1.6f,if under the high score but up to solid score is a high score result.
		        			if(titleScore >= 1.6f){
		        				// If you find a match in a single piece of data, it will be played directly.
		        				if(title_cur.getCount() == 1){
		        					// One matching title: its exact title from the cursor is
		        					// stored and read back.
		        					JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i), false);
		        					title_cur.moveToFirst();
		        					
		        					editor.putString("Search Mode", "title");
		        					editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
									editor.commit();
		        					
		        					this.isMusicAvailable = true;
		
		        					StringBuilder builder = new StringBuilder();
		        					if(this.language == 0){
		        						builder.append(getResources().getString(R.string.en_voice_result_title));
		        						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        					}else if(this.language == 1){
		        						builder.append(getResources().getString(R.string.es_voice_result_title));
		        						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        					}else if(this.language == 2){
		        						builder.append(getResources().getString(R.string.fr_voice_result_title));
		        						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        					}else if(this.language == 3){
		        						builder.append(getResources().getString(R.string.it_voice_result_title));
		        						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        					}else if(this.language == 4){
		        						builder.append(getResources().getString(R.string.de_voice_result_title));
		        						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        					}
		        					builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
		        					tts(builder.toString(), 2);	
		        				}else{
									// Several matching titles: the spoken phrase itself is stored
									// and the "contains" sentence is used.
									JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i) + " Cur Count = " + title_cur.getCount(), false);
		        					
									editor.putString("Search Mode", "title");
		        					editor.putString("Search What", this.googleMusicSearchResults.get(i));
									editor.commit();
		        					
									this.isMusicAvailable = true;
									
									StringBuilder builder = new StringBuilder();
		        					if(this.language == 0){
		        						builder.append(getResources().getString(R.string.en_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        					}else if(this.language == 1){
		        						builder.append(getResources().getString(R.string.es_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        					}else if(this.language == 2){
		        						builder.append(getResources().getString(R.string.fr_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        					}else if(this.language == 3){
		        						builder.append(getResources().getString(R.string.it_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        					}else if(this.language == 4){
		        						builder.append(getResources().getString(R.string.de_voice_result_title_contain));
		        						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        					}
		        					builder.append(this.googleMusicSearchResults.get(i)+".");
		        					tts(builder.toString(), 2);
		        				}
								// The cursor is closed before each return so no title cursor
								// outlives the call.
								title_cur.close();
								title_cur = null;
		        				return true;
		        			}else{
		                		// If under the high score but up to Referral score, it will be deposited in the comparison result list and examine the next conditions.
		        				if(titleScore >= 0.8f && this.googleMusicSearchResults.get(i).length() > 3 && this.isSearchSingleWord == false){
									// highScoreResultIndex, highScoreResult and
									// highScoreResultValue grow in step, one entry per candidate:
									// its position in the phrase list, its score and its length in
									// characters.
									highScoreResultIndex.add(i);
									highScoreResult.add(titleScore);
									highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());
								}else{
									if(titleScore >= 0.8f && this.isSearchSingleWord == true){
										highScoreResultIndex.add(i);
										highScoreResult.add(titleScore);
										highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());	
									}
								}
								title_cur.close();
								title_cur = null;
								JK_Log.GeneralLog_v(TAG, "Title " + i + " Score = " + titleScore + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
		        			}
	        			}else{
							JK_Log.GeneralLog_v(TAG, "Title " + i + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}
	        			// Closes the cursor on the path where no row was found.
	        			if(title_cur != null){
	        				title_cur.close();
	        				title_cur = null;
	        			}
					}
					
					// The highScoreResultIndex == 1 will play directly.
					if(highScoreResultIndex.size() > 0){
						// Exactly one candidate: it is searched again and decided by how many
						// titles it matches.
						if(highScoreResultIndex.size() == 1){
							int tmepIndex = highScoreResultIndex.get(0);
							
							// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
							this.title_cur = VoiceSearchUtils.Search_Title_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
							if(this.title_cur != null && this.title_cur.moveToFirst()){
								// The phrase is split on spaces to tell single-word phrases from
								// longer ones.
								String[] result = this.googleMusicSearchResults.get(tmepIndex).split(" ");
								if(this.title_cur.getCount() == 1){
									// A unique title plays if the phrase has several words or the
									// language is character-based; a single word must equal one
									// whole word of that title, otherwise the list is cleared and
									// nothing is offered.
									if(result.length > 1 || this.isSearchSingleWord == true){
				    					JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex) 
				    							+ " Score = " + highScoreResult.get(highScoreResultIndex.indexOf(tmepIndex)) , false);
		        						title_cur.moveToFirst();
		        						
		        						editor.putString("Search Mode", "title");
			        					editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
										editor.commit();
									
										this.isMusicAvailable = true;

										StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_title));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_title));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_title));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_title));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_title));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
		        						tts(builder.toString(), 2);	
										this.title_cur.close();
										this.title_cur = null;
										return true;
									}else{
										this.title_cur.moveToFirst();
										String[] title_cur_result = title_cur.getString(title_cur.getColumnIndexOrThrow("title")).split(" ");
										for(int j = 0; j < title_cur_result.length; j++){
											if(title_cur_result[j].equalsIgnoreCase(result[0])){
												JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex) 
					    								+ " Score = " + highScoreResult.get(highScoreResultIndex.indexOf(tmepIndex)) , false);
					        					
												editor.putString("Search Mode", "title");
					    						editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
					    						editor.commit();	
					    						
												this.isMusicAvailable = true;
												
												this.title_cur.moveToFirst();
				
												StringBuilder builder = new StringBuilder();
				        						if(this.language == 0){
				        							builder.append(getResources().getString(R.string.en_voice_result_title));
				        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
				        						}else if(this.language == 1){
				        							builder.append(getResources().getString(R.string.es_voice_result_title));
				        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
				        						}else if(this.language == 2){
				        							builder.append(getResources().getString(R.string.fr_voice_result_title));
				        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
				        						}else if(this.language == 3){
				        							builder.append(getResources().getString(R.string.it_voice_result_title));
				        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
				        						}else if(this.language == 4){
				        							builder.append(getResources().getString(R.string.de_voice_result_title));
				        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
				        						}
				        						builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
				        						tts(builder.toString(), 2);	
												title_cur.close();
												title_cur = null;
												return true;
											}
										}
		        						this.googleMusicSearchResults.clear();
										if(title_cur != null){
											title_cur.close();
											title_cur = null;
										}
										return false;
									}
								}else{
									// The candidate matches several titles: the list is cut down
									// to that phrase, if it has at least 3 characters, so the
									// caller offers it as a one-item list.
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Cur Count = " + title_cur.getCount(), false);
        							ArrayList<String> tmpResult = new ArrayList<String>();
									if(highScoreResultIndex.size() == 1 && highScoreResultValue.get(0) >= 3){
										tmpResult.add(this.googleMusicSearchResults.get(tmepIndex));
										JK_Log.GeneralLog_v(TAG, "Result 0 newResult = " + (String) tmpResult.get(0), false);
									}
									this.googleMusicSearchResults = tmpResult;
									this.googleMusicSearchResultIndex = 0;
									this.title_cur.close();
									this.title_cur = null;
									return false;
								}
							}else{
								if(this.title_cur != null){
									this.title_cur.close();
									this.title_cur = null;
								}
							}
						}else if(highScoreResultIndex.size() > 1){
							// Keep the candidates long enough to offer as a list.
							ArrayList<String> tmpResult = new ArrayList<String>();
							for(int i = 0; i < highScoreResultIndex.size(); i++){
								if(highScoreResultValue.get(i) >= 3){
									tmpResult.add(this.googleMusicSearchResults.get(highScoreResultIndex.get(i)));
									JK_Log.GeneralLog_v(TAG, "Result " + i + " newResult = " + (String) tmpResult.get(tmpResult.size() - 1), false);
								}
							}
							// The index restarts at 0 because the list has been replaced.
							this.googleMusicSearchResults = tmpResult;
							this.googleMusicSearchResultIndex = 0;
							return false;
						}
					}
				}else{
        			// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
        			this.title_cur = VoiceSearchUtils.Search_Title_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
					// A spoken number chose this phrase. It is searched again with the same
					// unique-title and single-word rules as the scan above, while several matches
					// are settled by the phrase length or by counting titles.
					if(this.title_cur != null && this.title_cur.moveToFirst()){
						String[] voice_result = this.googleMusicSearchResults.get(index).split(" ");
						if(this.title_cur.getCount() == 1){
							if(voice_result.length > 1 || this.isSearchSingleWord == true){
		    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index), false);
        						title_cur.moveToFirst();
        						
        						editor.putString("Search Mode", "title");
		    					editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
        						editor.commit();
        						
        						this.isMusicAvailable = true;
								
								StringBuilder builder = new StringBuilder();
        						if(this.language == 0){
        							builder.append(getResources().getString(R.string.en_voice_result_title));
        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
        						}else if(this.language == 1){
        							builder.append(getResources().getString(R.string.es_voice_result_title));
        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
        						}else if(this.language == 2){
        							builder.append(getResources().getString(R.string.fr_voice_result_title));
        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
        						}else if(this.language == 3){
        							builder.append(getResources().getString(R.string.it_voice_result_title));
        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
        						}else if(this.language == 4){
        							builder.append(getResources().getString(R.string.de_voice_result_title));
        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
        						}
        						builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
        						tts(builder.toString(), 2);
        						
        						// The chosen row is highlighted only if a list was shown.
        						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.title_cur.close();
								this.title_cur = null;
								return true;
							}else{
								this.title_cur.moveToFirst();
								String[] title_cur_result = title_cur.getString(title_cur.getColumnIndexOrThrow("title")).split(" ");
								for(int j = 0; j < title_cur_result.length; j++){
									if(title_cur_result[j].equalsIgnoreCase(voice_result[0])){
										JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " 
	    										+ this.googleMusicSearchResults.get(index), false);
	        									
	        							title_cur.moveToFirst();
	        							
	        							editor.putString("Search Mode", "title");
	        							editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
	        							editor.commit();
	        							
	        							this.isMusicAvailable = true;
	        								
	        							StringBuilder builder = new StringBuilder();
	        							if(this.language == 0){
	        								builder.append(getResources().getString(R.string.en_voice_result_title));
	        								uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	        							}else if(this.language == 1){
	        								builder.append(getResources().getString(R.string.es_voice_result_title));
	        								uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	        							}else if(this.language == 2){
	        								builder.append(getResources().getString(R.string.fr_voice_result_title));
	        								uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	        							}else if(this.language == 3){
	        								builder.append(getResources().getString(R.string.it_voice_result_title));
	        								uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
	        							}else if(this.language == 4){
	        								builder.append(getResources().getString(R.string.de_voice_result_title));
	        								uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	        							}
	        							builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
	        							tts(builder.toString(), 2);
	        							
	        							if( uiList.getCount() != 0)
        		                        	uiSetListSelected(googleMusicSearchResultIndex);
										this.title_cur.close();
										this.title_cur = null;
	        							return true;
									}
								}
        						this.googleMusicSearchResults.clear();
								if(title_cur != null){
									title_cur.close();
									title_cur = null;
								}
								return false;
							}
						}else{
							// Several titles match: a multi-word phrase, or any phrase in a
							// character-based language, is stored as the phrase to play with the
							// "contains" wording.
							if(voice_result.length > 1 || this.isSearchSingleWord == true){
								JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index) 
										+ " Cur Count = " + title_cur.getCount(), false);
                            	
                            	editor.putString("Search Mode", "title");
    							editor.putString("Search What", this.googleMusicSearchResults.get(index));
		    					editor.commit();
		    					
								this.isMusicAvailable = true;
								
								StringBuilder builder = new StringBuilder();
		    					if(this.language == 0){
		    						builder.append(getResources().getString(R.string.en_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		    					}else if(this.language == 1){
		    						builder.append(getResources().getString(R.string.es_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		    					}else if(this.language == 2){
		    						builder.append(getResources().getString(R.string.fr_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		    					}else if(this.language == 3){
		    						builder.append(getResources().getString(R.string.it_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		    					}else if(this.language == 4){
		    						builder.append(getResources().getString(R.string.de_voice_result_title_contain));
		    						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		    					}
		    					builder.append(this.googleMusicSearchResults.get(index)+".");
		    					tts(builder.toString(), 2);
		    					
							    if( uiList.getCount() != 0)
			                    	uiSetListSelected(googleMusicSearchResultIndex);
								this.title_cur.close();
								this.title_cur = null;
								return true;
							}else{
								// Count the titles that contain the single spoken word.
								int resultCount = 0;
								// For a single word each title is split on spaces and counted once
								// if any of its words equals the spoken word, ignoring case.
								// Example: "blue" against "Blue Sky", "Deep Blue Sea" and "Bluest"
								// counts 2. A count of 1 takes the title-based branch below, a
								// larger count the phrase-based one, and 0 clears the list.
								do{
									String[] title_cur_result = title_cur.getString(title_cur.getColumnIndexOrThrow("title")).split(" ");
									for(int j = 0; j < title_cur_result.length; j++){
										if(title_cur_result[j].equalsIgnoreCase(voice_result[0])){
											resultCount++;
											break;
										}
									}
								}while(this.title_cur.moveToNext());
								
								if(resultCount == 1){
									JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " 
    										+ this.googleMusicSearchResults.get(index), false);        									
        							title_cur.moveToFirst();
        							
        							editor.putString("Search Mode", "title");
        							editor.putString("Search What", title_cur.getString(title_cur.getColumnIndexOrThrow("title")));
        							editor.commit();
        							
        							this.isMusicAvailable = true;
        							
        							StringBuilder builder = new StringBuilder();
        							if(this.language == 0){
        								builder.append(getResources().getString(R.string.en_voice_result_title));
        								uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
        							}else if(this.language == 1){
        								builder.append(getResources().getString(R.string.es_voice_result_title));
        								uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
        							}else if(this.language == 2){
        								builder.append(getResources().getString(R.string.fr_voice_result_title));
        								uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
        							}else if(this.language == 3){
        								builder.append(getResources().getString(R.string.it_voice_result_title));
        								uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
        							}else if(this.language == 4){
        								builder.append(getResources().getString(R.string.de_voice_result_title));
        								uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
        							}
        							builder.append(title_cur.getString(title_cur.getColumnIndexOrThrow("title"))+".");
        							tts(builder.toString(), 2);
        							
        							if( uiList.getCount() != 0)
        		                    	uiSetListSelected(googleMusicSearchResultIndex);
									this.title_cur.close();
									this.title_cur = null;
        							return true;
                                }else if(resultCount != 0){
									JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index) 
											+ " Cur Count = " + title_cur.getCount(), false);
                                	
                                	editor.putString("Search Mode", "title");
	    							editor.putString("Search What", this.googleMusicSearchResults.get(index));
    		    					editor.commit();
    		    					
									this.isMusicAvailable = true;
									
									StringBuilder builder = new StringBuilder();
    		    					if(this.language == 0){
    		    						builder.append(getResources().getString(R.string.en_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
    		    					}else if(this.language == 1){
    		    						builder.append(getResources().getString(R.string.es_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
    		    					}else if(this.language == 2){
    		    						builder.append(getResources().getString(R.string.fr_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
    		    					}else if(this.language == 3){
    		    						builder.append(getResources().getString(R.string.it_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
    		    					}else if(this.language == 4){
    		    						builder.append(getResources().getString(R.string.de_voice_result_title_contain));
    		    						uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
    		    					}
    		    					builder.append(this.googleMusicSearchResults.get(index)+".");
    		    					tts(builder.toString(), 2);
    		    					
    							    if( uiList.getCount() != 0)
    			                    	uiSetListSelected(googleMusicSearchResultIndex);
									this.title_cur.close();
									this.title_cur = null;
	        						return true;
								}else{
	        						this.googleMusicSearchResults.clear();
									if(title_cur != null){
										title_cur.close();
										title_cur = null;
									}
									return false;
								}
							}

						}
					}else{
						if(this.title_cur != null){
							this.title_cur.close();
							this.title_cur = null;
						}
					}
        			
				}
				break;
			// Artist mode works like title mode with a direct threshold of 1.4, but a direct match
			// is played only if Search_Artist_Music_Cursor also finds at least one track for the
			// phrase; otherwise the scan moves on to the next phrase.
			case 3: // artist
				if(isSearchMode){
	        		for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
	        			// Search artist to match the voice recognition.
	        			this.artist_cur = VoiceSearchUtils.Search_Artist_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			// Calculate the total score of the search results.
	        			if(this.artist_cur != null && this.artist_cur.moveToFirst() ){
	        				artistScore = getScore(this.googleMusicSearchResults.get(i),this.artist_cur);
		        			// Set high score 1.4f,if under the high score but up to solid score is a high score result.
		        			if(artistScore >= 1.4f){
		        				// If you find a match in a single piece of data, it will be played directly.
		        				if(this.artist_cur.getCount() == 1){
		        					JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i), false);
		        					
		        					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					// The artist has at least one track, so the request can be
		        					// stored and announced.
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        						
		        						editor.putString("Search Mode", "artist");
		    	    					editor.putString("Search What", artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist")));
    		        					editor.commit();
    		        					
		        						this.isMusicAvailable = true;
		        						
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_artist));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist"))+".");
										// The announcement is built before the cursor is closed
										// because the artist name is read from it.
										this.artist_cur.close();
										this.artist_cur = null;
		        						tts(builder.toString(), 2);
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}else{
									JK_Log.GeneralLog_v(TAG, "Result " + i + " artist_cur Count = " + artist_cur.getCount(), false);        					
		        					
									this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        						
		        						editor.putString("Search Mode", "artist");
		        						editor.putString("Search What", this.googleMusicSearchResults.get(i));
	    		        				editor.commit();
	    		        				
		        						this.isMusicAvailable = true;
		        					
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_artist_contain));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(this.googleMusicSearchResults.get(i)+".");
		        						this.artist_cur.close();
		        						this.artist_cur = null;
		        						tts(builder.toString(), 2);
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}
		        			}else{
		                		// If under the high score but up to Referral score, it will be deposited in the comparison result list and examine the next conditions.
		        				if(artistScore >= 0.8f && this.googleMusicSearchResults.get(i).length() > 3 && this.isSearchSingleWord == false){
		        					highScoreResultIndex.add(i);
		    						highScoreResult.add(new Float(artistScore));
		    						highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());
		    					}else{
									if(artistScore >= 0.8f && this.isSearchSingleWord == true){
										highScoreResultIndex.add(i);
										highScoreResult.add(new Float(artistScore));
										highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());	
									}
								}
		        			}
							this.artist_cur.close();
							this.artist_cur = null;
							JK_Log.GeneralLog_v(TAG, "Artist " + i + " Score = " + artistScore + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}else{
							JK_Log.GeneralLog_v(TAG, "Artist " + i + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}
						if(this.artist_cur != null){
							this.artist_cur.close();
							this.artist_cur = null;
						}
	        		}
	        		
	 				// The highScoreResultIndex == 1 will play directly.
	    			if(highScoreResultIndex.size() > 0){
						if(highScoreResultIndex.size() == 1){
							int tmepIndex = highScoreResultIndex.get(0);
							
							// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
							this.artist_cur = VoiceSearchUtils.Search_Artist_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
							if(this.artist_cur != null &&this.artist_cur.moveToFirst()){
								if(this.artist_cur.getCount() == 1){
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex), false);
									
			    					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
			    					if(this.music_cur != null && this.music_cur.moveToFirst()){
			    						this.music_cur.close();
			    						this.music_cur = null;
			    						
			    						editor.putString("Search Mode", "artist");
			    						editor.putString("Search What", artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist")));
		    		        			editor.commit();
		    		        			
			    						this.isMusicAvailable = true;
										
			    						StringBuilder builder = new StringBuilder();
			    						if(this.language == 0){
			    							builder.append(getResources().getString(R.string.en_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
			    						}else if(this.language == 1){
			    							builder.append(getResources().getString(R.string.es_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
			    						}else if(this.language == 2){
			    							builder.append(getResources().getString(R.string.fr_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
			    						}else if(this.language == 3){
			    							builder.append(getResources().getString(R.string.it_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
			    						}else if(this.language == 4){
			    							builder.append(getResources().getString(R.string.de_voice_result_artist));
			    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
			    						}
			    						builder.append(artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist"))+".");
			    						tts(builder.toString(), 2);
										this.artist_cur.close();
										this.artist_cur = null;
										return true;
			    					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
			    					}
								}else{
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " artist_cur Count = " + artist_cur.getCount(), false);
									ArrayList<String> tmpResult = new ArrayList<String>();
									// Unlike title mode, a character-based language keeps the
									// candidate whatever its length.
									if(isSearchSingleWord == true || highScoreResultValue.get(0) >= 3){
										tmpResult.add(this.googleMusicSearchResults.get(tmepIndex));
										JK_Log.GeneralLog_v(TAG, "Result 0 newResult = " + tmpResult.get(0), false);
									}
									this.googleMusicSearchResults = tmpResult;
									this.googleMusicSearchResultIndex = 0;
									this.artist_cur.close();
									this.artist_cur = null;
									return false;
								}
							}
							if(this.artist_cur != null){
								this.artist_cur.close();
								this.artist_cur = null;
							}
						}else if(highScoreResultIndex.size() > 1){
							// Keep the candidates long enough to offer as a list.
							ArrayList<String> tmpResult = new ArrayList<String>();
							for(int i = 0; i < highScoreResultIndex.size(); i++){
								if(highScoreResultValue.get(i) >= 3){
									tmpResult.add(this.googleMusicSearchResults.get(highScoreResultIndex.get(i)));
									JK_Log.GeneralLog_v(TAG, "Result " + i + " newResult = " + (String) tmpResult.get(tmpResult.size() - 1), false);
								}
							}
							this.googleMusicSearchResults = tmpResult;
							this.googleMusicSearchResultIndex = 0;
							return false;
						}
					}
			    }else{
        			// After compared to register results, it will play the result if it had a unifying artist, album, playlists, browse results.
        			this.artist_cur = VoiceSearchUtils.Search_Artist_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
					// A chosen artist phrase is searched again: a unique artist stores its exact
					// name, several store the phrase, and either needs at least one track.
					if(this.artist_cur != null && this.artist_cur.moveToFirst()){
						if(this.artist_cur.getCount() == 1){
	    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index), false);
							
	    					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    						
    		        			editor.putString("Search Mode", "artist");
    		        			editor.putString("Search What", artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist")));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_artist));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(artist_cur.getString(artist_cur.getColumnIndexOrThrow("artist"))+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.artist_cur.close();
								this.artist_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}else{
	    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index)
										+ " artist_cur Count = " + artist_cur.getCount(), false);
							
	    					this.music_cur = VoiceSearchUtils.Search_Artist_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    						
    		        			editor.putString("Search Mode", "artist");
    	    					editor.putString("Search What", this.googleMusicSearchResults.get(index));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_artist_contain));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(this.googleMusicSearchResults.get(index)+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.artist_cur.close();
								this.artist_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}
					}
					if(this.artist_cur != null){
						this.artist_cur.close();
						this.artist_cur = null;
					}
        			
			   	}
				// A path that did not return true leaves no candidates; the list is cleared again
				// after the switch as well.
				this.googleMusicSearchResults.clear();
				break;
            // Album mode mirrors artist mode with Search_Album_Cursor and
            // Search_Album_Music_Cursor, the same 1.4 and 0.8 thresholds, and "album" as the
            // stored search mode.
            case 4: // album
            	if(isSearchMode){
	        		for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
	        			// Search album to match the voice recognition.
	        			this.album_cur = VoiceSearchUtils.Search_Album_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			// Calculate the total score of the search results.
	        			if(this.album_cur != null && this.album_cur.moveToFirst()){
	        				albumScore = getScore(this.googleMusicSearchResults.get(i),album_cur);
			        		// Set high score 1.4f,if under the high score but up to solid score is a high score result.
	        				
	        				if(albumScore >= 1.4f){
		        				// If you find a match in a single piece of data, it will be played directly.
		        				if(album_cur.getCount() == 1){
		        					JK_Log.GeneralLog_v(TAG, "Result " + i + " Play => google = " + this.googleMusicSearchResults.get(i), false);
		        					
		        					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        				    	
		        						editor.putString("Search Mode", "album");
	    			        			editor.putString("Search What", album_cur.getString(album_cur.getColumnIndexOrThrow("album")));
	    			        			editor.commit();
	    			        			
		        						this.isMusicAvailable = true;
		        						
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_album));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_album));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_album));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_album));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_album));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(album_cur.getString(album_cur.getColumnIndexOrThrow("album"))+".");
		        						tts(builder.toString(), 2);
										this.album_cur.close();
										this.album_cur = null;
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}else{
									JK_Log.GeneralLog_v(TAG, "Result " + i + " album_cur Count = " + album_cur.getCount(), false);
		        					
		        					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
		        					if(this.music_cur != null && this.music_cur.moveToFirst()){
		        						this.music_cur.close();
		        						this.music_cur = null;
		        						
		        						editor.putString("Search Mode", "album");
		    	    					editor.putString("Search What", this.googleMusicSearchResults.get(i));
		        		        		editor.commit();
		        		        		
		        						this.isMusicAvailable = true;
		        						
		        						StringBuilder builder = new StringBuilder();
		        						if(this.language == 0){
		        							builder.append(getResources().getString(R.string.en_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
		        						}else if(this.language == 1){
		        							builder.append(getResources().getString(R.string.es_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
		        						}else if(this.language == 2){
		        							builder.append(getResources().getString(R.string.fr_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
		        						}else if(this.language == 3){
		        							builder.append(getResources().getString(R.string.it_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
		        						}else if(this.language == 4){
		        							builder.append(getResources().getString(R.string.de_voice_result_album_contain));
		        							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
		        						}
		        						builder.append(this.googleMusicSearchResults.get(i)+".");
		        						tts(builder.toString(), 2);
										this.album_cur.close();
										this.album_cur = null;
										return true;
		        					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
		        					}
		        				}
		        			}else{
		        				// If under the high score but up to Referral score, it will be deposited in the comparison result list and examine the next conditions.
		        				if(albumScore >= 0.8f && this.googleMusicSearchResults.get(i).length() > 3 && this.isSearchSingleWord == false){
		        					highScoreResultIndex.add(i);
		    						highScoreResult.add(new Float(albumScore));
		    						highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());
		    					}else{
									if(albumScore >= 0.8f && this.isSearchSingleWord == true){
										highScoreResultIndex.add(i);
										highScoreResult.add(new Float(albumScore));
										highScoreResultValue.add(this.googleMusicSearchResults.get(i).length());	
									}
								}
		        			}
							JK_Log.GeneralLog_v(TAG, "Album " + i + " Score = " + albumScore + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}else{
							JK_Log.GeneralLog_v(TAG, "Album " + i + " googleMusicSearchResults = " + this.googleMusicSearchResults.get(i), false);
	        			}
						if(this.album_cur != null){
							this.album_cur.close();
							this.album_cur = null;
						}
	        		}
				
	 				// The highScoreResultIndex == 1 will play directly.
					if(highScoreResultIndex.size() > 0){
						if(highScoreResultIndex.size() == 1){
							int tmepIndex = highScoreResultIndex.get(0);
							
							// After compared to register results, it will play the result if it had a unifying album, album, playlists, browse results.
							this.album_cur = VoiceSearchUtils.Search_Album_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
							if(this.album_cur != null &&this.album_cur.moveToFirst()){
								if(this.album_cur.getCount() == 1){
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " Play => google = " + this.googleMusicSearchResults.get(tmepIndex), false);
									
			    					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(tmepIndex));
			    					if(this.music_cur != null && this.music_cur.moveToFirst()){
			    						this.music_cur.close();
			    						this.music_cur = null;
			    				    	
			    						editor.putString("Search Mode", "album");
			    						editor.putString("Search What", album_cur.getString(album_cur.getColumnIndexOrThrow("album")));
		    		        			editor.commit();
		    		        			
			    						this.isMusicAvailable = true;
										
			    						StringBuilder builder = new StringBuilder();
			    						if(this.language == 0){
			    							builder.append(getResources().getString(R.string.en_voice_result_album));
			    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
			    						}else if(this.language == 1){
			    							builder.append(getResources().getString(R.string.es_voice_result_album));
			    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
			    						}else if(this.language == 2){
			    							builder.append(getResources().getString(R.string.fr_voice_result_album));
			    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
			    						}else if(this.language == 3){
			    							builder.append(getResources().getString(R.string.it_voice_result_album));
			    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
			    						}else if(this.language == 4){
			    							builder.append(getResources().getString(R.string.de_voice_result_album));
			    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
			    						}
			    						builder.append(album_cur.getString(album_cur.getColumnIndexOrThrow("album"))+".");
			    						tts(builder.toString(), 2);
										this.album_cur.close();
										this.album_cur = null;
										return true;
			    					}else{
										if(this.music_cur != null){
											this.music_cur.close();
											this.music_cur = null;
										}
			    					}
								}else{						
									JK_Log.GeneralLog_v(TAG, "Result " + tmepIndex + " album_cur Count = " + album_cur.getCount(), false);
									ArrayList<String> tmpResult = new ArrayList<String>();
									// By operator precedence this holds for any character-based
									// language or for a candidate of at least 3 characters.
									if(isSearchSingleWord == true || highScoreResultValue.get(0) >= 3 && isSearchSingleWord != true){
										tmpResult.add(this.googleMusicSearchResults.get(tmepIndex));
										JK_Log.GeneralLog_v(TAG, "Result 0 newResult = " + tmpResult.get(0), false);
									}
									this.googleMusicSearchResults = tmpResult;
									this.googleMusicSearchResultIndex = 0;
									this.album_cur.close();
									this.album_cur = null;
									return false;
								}
							}
							if(this.album_cur != null){
								this.album_cur.close();
								this.album_cur = null;
							}
						}else if(highScoreResultIndex.size() > 1){
							// Keep the candidates long enough to offer as a list.
							ArrayList<String> tmpResult = new ArrayList<String>();
							for(int i = 0; i < highScoreResultIndex.size(); i++){
								if(highScoreResultValue.get(i) >= 3){
									tmpResult.add(this.googleMusicSearchResults.get(highScoreResultIndex.get(i)));
									JK_Log.GeneralLog_v(TAG, "Result " + i + " newResult = " + (String) tmpResult.get(tmpResult.size() - 1), false);
								}
							}
							this.googleMusicSearchResults = tmpResult;
							this.googleMusicSearchResultIndex = 0;
							return false;
						}
					}
            	}else{
        			// After compared to register results, it will play the result if it had a unifying album, album, playlists, browse results.
        			this.album_cur = VoiceSearchUtils.Search_Album_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
					// A chosen album phrase is searched again with the same unique and
					// several-match rules as the artist case.
					if(this.album_cur != null && this.album_cur.moveToFirst()){
						if(this.album_cur.getCount() == 1){
	    					JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index), false);
							
		    				this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    				    	
    		        			editor.putString("Search Mode", "album");
    		        			editor.putString("Search What", album_cur.getString(album_cur.getColumnIndexOrThrow("album")));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_album));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_album));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_album));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_album));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_album));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(album_cur.getString(album_cur.getColumnIndexOrThrow("album"))+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.album_cur.close();
								this.album_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}else{
							JK_Log.GeneralLog_v(TAG, "Result " + index + " Play => google = " + this.googleMusicSearchResults.get(index) 
									+ " album_cur Count = " + album_cur.getCount(), false);        				    	
	    					this.music_cur = VoiceSearchUtils.Search_Album_Music_Cursor(this.mContext, this.googleMusicSearchResults.get(index));
	    					if(this.music_cur != null && this.music_cur.moveToFirst()){
	    						this.music_cur.close();
	    						this.music_cur = null;
	    						
    		        			editor.putString("Search Mode", "album");
    	    					editor.putString("Search What", this.googleMusicSearchResults.get(index));
    		        			editor.commit();
    		        			
	    						this.isMusicAvailable = true;
	    						
	    						StringBuilder builder = new StringBuilder();
	    						if(this.language == 0){
	    							builder.append(getResources().getString(R.string.en_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.en_voice_ui_playing_song));
	    						}else if(this.language == 1){
	    							builder.append(getResources().getString(R.string.es_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.es_voice_ui_playing_song));
	    						}else if(this.language == 2){
	    							builder.append(getResources().getString(R.string.fr_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.fr_voice_ui_playing_song));
	    						}else if(this.language == 3){
	    							builder.append(getResources().getString(R.string.it_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.it_voice_ui_playing_song));		
	    						}else if(this.language == 4){
	    							builder.append(getResources().getString(R.string.de_voice_result_album_contain));
	    							uiTTS(getResources().getString(R.string.de_voice_ui_playing_song));
	    						}
	    						builder.append(this.googleMusicSearchResults.get(index)+".");
	    						tts(builder.toString(), 2);
	    						
	    						if( uiList.getCount() != 0)
                                	uiSetListSelected(googleMusicSearchResultIndex);
								this.album_cur.close();
								this.album_cur = null;
	        					return true;
	    					}else{
								if(this.music_cur != null){
									this.music_cur.close();
									this.music_cur = null;
								}
	    					}
						}
					}
					if(this.album_cur != null){
						this.album_cur.close();
						this.album_cur = null;
					}
        		}
				this.googleMusicSearchResults.clear();
                break;
            // Contact mode. Each phrase is looked up as a contact name, first as spoken and then
            // with "%" put in front of it. The first phrase that finds any contact decides the
            // outcome: one contact goes to getPhoneNum, several replace the list with the names
            // that share a word with the phrase.
            case 5: // contact
            	if(isSearchMode){
            		for(int i = 0; i < this.googleMusicSearchResults.size(); i++){
                		this.pname_cur = VoiceSearchUtils.Search_Phone_Name_Cursor(this.mContext, this.googleMusicSearchResults.get(i));
	        			if(this.pname_cur != null && this.pname_cur.moveToFirst()){
	        				if(this.pname_cur.getCount() == 1){
	        					// getPhoneNum returns true only when the contact has exactly one
	        					// number and it has been announced; false means several numbers,
	        					// with the list now holding their types and pName set, or no
	        					// number at all.
	        					if(this.getPhoneNum(pname_cur) == true){
	        						if(this.pname_cur != null){
	        							this.pname_cur.close();
	        							this.pname_cur = null;
	        						}
	        						return true;
	        					}else{
	        						if(this.pname_cur != null){
	        							this.pname_cur.close();
	        							this.pname_cur = null;
	        						}
	        						return false;
	        					}
	        				}else{
	        					// Replace the results with the contact names sharing a word with the spoken name.
	        					String[] googleMusicResult = this.googleMusicSearchResults.get(i).split(" ");
	        					// The words of the phrase are kept in googleMusicResult before the
	        					// list is cleared and refilled from the cursor.
	        					this.googleMusicSearchResults.clear();
	        					this.googleMusicSearchResultIndex = 0;
	        					 
	        					// Each contact row is added at most once, since a match pushes
	        					// both inner loop counters to their limits. Example: the phrase
	        					// "alpha beta" against rows "Alpha One", "Gamma Beta" and "Delta
	        					// Two" keeps the first two names. Collection stops once 5 names
	        					// are held while more rows remain.
	        					for(int cursorIndex = 0; cursorIndex < this.pname_cur.getCount(); cursorIndex++){
	        						String[] artContactName = this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME)).split(" ");
		        					for(int name = 0; name < googleMusicResult.length; name++){
		        						for(int ContactName = 0; ContactName < artContactName.length; ContactName++){
		        							if((googleMusicResult[name]).compareToIgnoreCase(artContactName[ContactName]) == 0){
		        								this.googleMusicSearchResults.add((this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME))));
		        								ContactName = artContactName.length;
		        								name = googleMusicResult.length;
		        							}
		        						}
		        					}
		        					if(this.pname_cur.getCount() > this.googleMusicSearchResults.size()){
		        						if(this.googleMusicSearchResults.size() == 5){
		        							JK_Log.GeneralLog_v(TAG, "More than 5 possible", false);
		        							break;
		        						}
		        					}
	        						// The cursor is advanced by hand because the loop counts rows
	        						// rather than moving the cursor.
	        						this.pname_cur.moveToNext();
	        					}
	        					if(this.pname_cur != null){
		        					this.pname_cur.close();
		        					this.pname_cur = null;
	        					}
	        					return false;
	        				}
	        			}else{
	        				// No contact matched the phrase as spoken, so the lookup is retried
	        				// with "%" prepended.
	        				this.pname_cur = VoiceSearchUtils.Search_Phone_Name_Cursor(this.mContext, "%" + this.googleMusicSearchResults.get(i));
	    	        		if(this.pname_cur != null && this.pname_cur.moveToFirst()){
	    	        			if(this.pname_cur.getCount() == 1){
	    	        				if(this.getPhoneNum(pname_cur) == true){
	    	        					if(this.pname_cur != null){
	    	        						this.pname_cur.close();
	    	        						this.pname_cur = null;
	    	        					}
	    	        					return true;
	    	        				}else{
	    	        					if(this.pname_cur != null){
	        	        					this.pname_cur.close();
	        	        					this.pname_cur = null;
	        	        				}
	    	        					return false;
	    	        				}
	    	        			}else{
		        					String[] googleMusicResult = this.googleMusicSearchResults.get(i).split(" ");
		        					this.googleMusicSearchResults.clear();
		        					this.googleMusicSearchResultIndex = 0;
		        					 
		        					for(int cursorIndex = 0; cursorIndex < this.pname_cur.getCount(); cursorIndex++){
		        						String[] artContactName = this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME)).split(" ");
			        					for(int name = 0; name < googleMusicResult.length; name++){
			        						for(int ContactName = 0; ContactName < artContactName.length; ContactName++){
			        							if((googleMusicResult[name]).compareToIgnoreCase(artContactName[ContactName]) == 0){
			        								this.googleMusicSearchResults.add((this.pname_cur.getString(pname_cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME))));
			        								ContactName = artContactName.length;
			        								name = googleMusicResult.length;
			        							}
			        						}
			        					}
			        					if(this.pname_cur.getCount() > this.googleMusicSearchResults.size()){
			        						if(this.googleMusicSearchResults.size() == 5){
			        							JK_Log.GeneralLog_v(TAG, "More than 5 possible", false);
			        							break;
			        						}
			        					}
			        					this.pname_cur.moveToNext();
		        					} 
		        					if(this.pname_cur != null){
			        					this.pname_cur.close();
			        					this.pname_cur = null;
		        					}
		        					return false;
	    	        			}
	    	        		}else{
	    	        			if(this.pname_cur != null){
									this.pname_cur.close();
									this.pname_cur = null;
								}
	    	        		}
	        			}
                	}
            	}else{
                	// pName set means the list shows one contact's number types and pnum_cur is
                	// still open from getPhoneNum; index picks the cursor row in the same order.
                	if(pName != null){
            			if(this.pnum_cur != null && this.pnum_cur.moveToFirst()){
            				// The chosen row must exist; an index past the last number falls
            				// through to the final clear and returns false.
            				if(this.pnum_cur.getCount() > index){
            					if(this.pnum_cur.moveToPosition(index) == true){
            						try{
            							this.editor.putString("Phone num",	this.pnum_cur.getString(this.pnum_cur.getColumnIndexOrThrow(Phone.NUMBER)));
                        			}catch(IllegalArgumentException e){
                    					JK_Log.e(e.getMessage());
                    					pName = null;
                    					return false;
                    				}
            		    			this.editor.commit();

            		    			this.isMusicAvailable = true;
            		    			
            					    StringBuilder builder = new StringBuilder();
            					    if(this.language == 0){
            					    	builder.append(getResources().getString(R.string.en_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.en_voice_ui_calling));
            					    }else if(this.language == 1){
            					    	builder.append(getResources().getString(R.string.es_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.es_voice_ui_calling));
            					    }else if(this.language == 2){
            					    	builder.append(getResources().getString(R.string.fr_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.fr_voice_ui_calling));
            					    }else if(this.language == 3){
            					    	builder.append(getResources().getString(R.string.it_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.it_voice_ui_calling));
            					    }else if(this.language == 4){
            					    	builder.append(getResources().getString(R.string.de_voice_result_contact));
            					    	uiTTS(getResources().getString(R.string.de_voice_ui_calling));
            					    }           		        		
            		        		// The spoken result joins the contact name and the chosen type
            		        		// label, as in "<name> at <type>.".
            		        		builder.append(pName + " at " + this.googleMusicSearchResults.get(index)+".");
									tts(builder.toString(), 2);
									
									if( uiList.getCount() != 0)
	                                	uiSetListSelected(index);
            					    if(this.pnum_cur != null){
										this.pnum_cur.close();
										this.pnum_cur = null;
            					    }
            						return true;
            					}
            				}
            			}
                	}else{
                		// A chosen contact name becomes pName and is looked up again; getPhoneNum
                		// then either announces the only number or replaces the list with the
                		// number types.
                		pName = this.googleMusicSearchResults.get(index);
    					this.pname_cur = VoiceSearchUtils.Search_Phone_Name_Cursor(this.mContext, pName);
    					if(this.pname_cur != null && this.pname_cur.moveToFirst()){
    						if(this.getPhoneNum(pname_cur) == true){
    	        				if(this.pname_cur != null){
    	        					this.pname_cur.close();
    	        					this.pname_cur = null;
    	        				}
								return true;
							}else{
                                if(this.pname_cur != null){
        							this.pname_cur.close();
        							this.pname_cur = null;
                                }
								return false;
							}
    					}
                	}
            	}
            	break;
        }
		// Reached by every case that did not return: no candidates remain.
		this.googleMusicSearchResults.clear();
		return false;
	}

    /**
     * Reads the lookup key at the contact cursor's current row and queries its phone numbers into
     * pnum_cur. No numbers: closes it and returns false. One number: stores it as "Phone num",
     * announces the contact in PLAY mode and returns true. Several: sets pName, fills the list
     * with one localized type label per number in cursor order, leaves pnum_cur open for the later
     * choice and returns false.
     */
    private boolean getPhoneNum(Cursor cur) {
        int col_lokup;
        int col_dname;
        int col_type;
        String lookkey;

        col_lokup = cur.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY);

        // Get lookup key and search phone number cursor
        lookkey = cur.getString(col_lokup);
        // Numbers are found by the contact's lookup key rather than by its name.
        pnum_cur = VoiceSearchUtils.Search_Phone_Num_Cursor(mContext, lookkey);

        if (pnum_cur == null || !pnum_cur.moveToFirst()) {
            // No data
            if (pnum_cur != null) {
                pnum_cur.close();
                pnum_cur = null;
            }
            return false;
        }

        if (pnum_cur.getCount() == 1) {
            // One data in phone number
            // Register phone number to SharedPreferences
            editor.putString("Phone num", pnum_cur.getString(pnum_cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            JK_Log.GeneralLog_v(TAG, "Phone num = " + pnum_cur.getString(pnum_cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)), false);
            editor.commit();
            isMusicAvailable = true;

            StringBuilder builder = new StringBuilder();
            if(language == 0) {
                builder.append(getResources().getString(R.string.en_voice_result_contact));
                uiTTS(getResources().getString(R.string.en_voice_ui_calling));
            }else if(language == 1){
                builder.append(getResources().getString(R.string.es_voice_result_contact));
                uiTTS(getResources().getString(R.string.es_voice_ui_calling));
            }else if(language == 2){
                builder.append(getResources().getString(R.string.fr_voice_result_contact));
                uiTTS(getResources().getString(R.string.fr_voice_ui_calling));
            }else if(language == 3){
                builder.append(getResources().getString(R.string.it_voice_result_contact));
                uiTTS(getResources().getString(R.string.it_voice_ui_calling));
            }else if(language == 4){
                builder.append(getResources().getString(R.string.de_voice_result_contact));
                uiTTS(getResources().getString(R.string.de_voice_ui_calling));
            }
            col_dname = cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
            // The announcement reads the display name from the contact cursor, not from the number
            // cursor.
            tts(builder.append(cur.getString(col_dname) + ".").toString(), 2);
            if (uiList.getCount() != 0) {
                uiSetListSelected(googleMusicSearchResultIndex);
            }
            pnum_cur.close();
            pnum_cur = null;
            return true;
        } else {
            // Two or more data in phone number
            col_dname = cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
            pName = cur.getString(col_dname);

            // List and index are reset so the type labels start at position 0, matching the
            // pnum_cur rows a spoken number will pick.
            googleMusicSearchResults.clear();
            googleMusicSearchResultIndex = 0;

            col_type = pnum_cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE);
            // moveToFirst above already placed the cursor on row 0, and each pass reads the
            // current row and then advances. Rows of a type other than home, work, mobile or main
            // add the phone's own label for that type, so the list stays in row order.
            for(int i = 0; i < pnum_cur.getCount(); i++) {
                switch ((pnum_cur.getInt(col_type))) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        if(language == 0) {
                            googleMusicSearchResults.add(getResources().getString(R.string.en_voice_contact_home));
                        }else if(language == 1){
                            googleMusicSearchResults.add(getResources().getString(R.string.es_voice_contact_home));
                        }else if(language == 2){
                            googleMusicSearchResults.add(getResources().getString(R.string.fr_voice_contact_home));
                        }else if(language == 3){
                            googleMusicSearchResults.add(getResources().getString(R.string.it_voice_contact_home));
                        }else if(language == 4){
                            googleMusicSearchResults.add(getResources().getString(R.string.de_voice_contact_home));
                        }
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        if(language == 0) {
                            googleMusicSearchResults.add(getResources().getString(R.string.en_voice_contact_work));
                        }else if(language == 1){
                            googleMusicSearchResults.add(getResources().getString(R.string.es_voice_contact_work));
                        }else if(language == 2){
                            googleMusicSearchResults.add(getResources().getString(R.string.fr_voice_contact_work));
                        }else if(language == 3){
                            googleMusicSearchResults.add(getResources().getString(R.string.it_voice_contact_work));
                        }else if(language == 4){
                            googleMusicSearchResults.add(getResources().getString(R.string.de_voice_contact_work));
                        }
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        if(language == 0) {
                            googleMusicSearchResults.add(getResources().getString(R.string.en_voice_contact_mobile));
                        }else if(language == 1){
                            googleMusicSearchResults.add(getResources().getString(R.string.es_voice_contact_mobile));
                        }else if(language == 2){
                            googleMusicSearchResults.add(getResources().getString(R.string.fr_voice_contact_mobile));
                        }else if(language == 3){
                            googleMusicSearchResults.add(getResources().getString(R.string.it_voice_contact_mobile));
                        }else if(language == 4){
                            googleMusicSearchResults.add(getResources().getString(R.string.de_voice_contact_mobile));
                        }
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                        if(language == 0) {
                            googleMusicSearchResults.add(getResources().getString(R.string.en_voice_contact_main));
                        }else if(language == 1){
                            googleMusicSearchResults.add(getResources().getString(R.string.es_voice_contact_main));
                        }else if(language == 2){
                            googleMusicSearchResults.add(getResources().getString(R.string.fr_voice_contact_main));
                        }else if(language == 3){
                            googleMusicSearchResults.add(getResources().getString(R.string.it_voice_contact_main));
                        }else if(language == 4){
                            googleMusicSearchResults.add(getResources().getString(R.string.de_voice_contact_main));
                        }
                        break;
                    default :
                        googleMusicSearchResults.add(Phone.getTypeLabel(getResources(), pnum_cur.getInt(col_type), pnum_cur.getString(pnum_cur.getColumnIndexOrThrow(Phone.LABEL))).toString());
                        break;
                }
                pnum_cur.moveToNext();
            }
        }
        return false;
    }

    /**
     * Scores a match from the phrase length and the number of rows found. The first part is 0.2
     * per word, or per character in character-based languages, capped at 1.0 from 5 up; the second
     * adds 1 for one row, 0.8 for 2-4, 0.6 for 5-9, 0.4 for 10-14, 0.2 for 15-19 and nothing from
     * 20. Example: three words with 7 rows give 0.6 + 0.6 = 1.2, a candidate but no direct match.
     */
    private float getScore(String xmlFile, Cursor cur2) {
        float score = 0;
        if (isSearchSingleWord){
            if(xmlFile.length() >= 5){
                score = 1.0f;
            }else{
                score = (float) (xmlFile.length()) * 0.2f ;
            }
        }else{
            if(xmlFile.split(" ").length >= 5){
                score = 1.0f;
            }else{
                score = (float)(xmlFile.split(" ").length) * 0.2f ;
            }
        }

        if (cur2.getCount() == 1) {
            score = score+1;
        } else if (cur2.getCount() < 5) {
            score = (float) (score+0.8);
        } else if (cur2.getCount() < 10) {
            score = (float) (score+0.6);
        } else if (cur2.getCount() < 15) {
            score = (float) (score+0.4);
        } else if (cur2.getCount() < 20) {
            score = (float) (score+0.2);
        }
        return score;
    }

    /**
     * Interprets the command recognizer's phrases. In modes 0 and 1 it looks for a device command:
     * a match writes a numeric "voice_cmd" and plays the accept tone, whose completion ends the
     * session, while a search command switches _mode and posts MSG_FIRST_TTS. In modes 2-5 it
     * looks for a list number and posts MSG_TTS_RESULTS_NUM. A list with no match, including a
     * null or empty one, ends in checkNetwork(true, true).
     */
    private void setGoogleResults(ArrayList<String> xmlResults) {

        if (xmlResults != null && xmlResults.size() > 0) {
            // check opt cmd
            switch (_mode) {
            // Car mode first tries the preset phrases and the listen words; without a match it
            // falls through to the media-player commands of mode 0.
            case 1: {
                for (int j = 1; j < carmode_cmd.length; j++) {
                    String data = carmode_cmd[j];
                    for (int l = 0; l < xmlResults.size(); l++) {
                        if (xmlResults.get(l).toUpperCase().contains(data) && (j == 0 || j == 1)) {
                            for (int p = 0; p < xmlResults.size(); p++) {
                                String[] tmpcmd = xmlResults.get(l).toUpperCase().split(" ");
                                for (int q = 0; q < pst_cmd.length; q++) {
                                    String pst = pst_cmd[q];
                                    for (int k = 0; k < tmpcmd.length; k++) {
                                        if (tmpcmd[k].equals(pst)) {
                                            // pst_cmd positions are grouped into six commands: 0-1
                                            // → 64, 2-7 → 65, 8-10 → 66, 11-13 → 67, 14-15 → 68,
                                            // 16-17 → 69; the toast text uses one entry from each
                                            // group.
                                            switch (q) {
                                            case 0:
                                            case 1:
                                                Voice_intent.putExtra("voice_cmd", 64);
                                                ToastResult(carmode_cmd[0] + " " + pst_cmd[1]);
                                                playAcceptTone();
                                                return;
                                            case 2:
                                            case 3:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 7:
                                                Voice_intent.putExtra("voice_cmd", 65);
                                                ToastResult(carmode_cmd[0] + " " + pst_cmd[3]);
                                                playAcceptTone();
                                                return;
                                            case 8:
                                            case 9:
                                            case 10:
                                                Voice_intent.putExtra("voice_cmd", 66);
                                                ToastResult(carmode_cmd[0] + " " + pst_cmd[9]);
                                                playAcceptTone();
                                                return;
                                            case 11:
                                            case 12:
                                            case 13:
                                                Voice_intent.putExtra("voice_cmd", 67);
                                                ToastResult(carmode_cmd[0] + " " + pst_cmd[12]);
                                                playAcceptTone();
                                                return;
                                            case 14:
                                            case 15:
                                                Voice_intent.putExtra("voice_cmd", 68);
                                                ToastResult(carmode_cmd[0] + " " + pst_cmd[15]);
                                                playAcceptTone();
                                                return;
                                            case 16:
                                            case 17:
                                                Voice_intent.putExtra("voice_cmd", 69);
                                                ToastResult(carmode_cmd[0] + " " + pst_cmd[17]);
                                                playAcceptTone();
                                                return;
                                            default:
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Listen words must equal a whole word of the upper-cased phrase. Positions map as
                // 0 → 1, 1 → 5, 2 → 2, 3-8 → 6, 9-10 → 7, 11 → 8, 12 → 9, 13-14 → 4 and 15-16 → 3;
                // earlier phrases and earlier array positions win.
                for (int l = 0; l < xmlResults.size(); l++) {
                    String[] tmpcmd = xmlResults.get(l).toUpperCase().split(" ");
                    for (int j = 0; j < listen_cmd.length; j++) {
                        String data = listen_cmd[j];
                        for (int k = 0; k < tmpcmd.length; k++) {

                            if (tmpcmd[k].equals(data)) {
                                switch (j) {
                                case 0:
                                    Voice_intent.putExtra("voice_cmd", 1);

                                    ToastResult(listen_cmd[0]);
                                    playAcceptTone();
                                    return;
                                case 1:
                                    Voice_intent.putExtra("voice_cmd", 5);

                                    ToastResult(listen_cmd[1]);
                                    playAcceptTone();
                                    return;
                                case 2:
                                    Voice_intent.putExtra("voice_cmd", 2);

                                    ToastResult(listen_cmd[2]);
                                    playAcceptTone();
                                    return;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    Voice_intent.putExtra("voice_cmd", 6);

                                    ToastResult(listen_cmd[3]);
                                    playAcceptTone();
                                    return;
                                case 9:
                                case 10:
                                    Voice_intent.putExtra("voice_cmd", 7);

                                    ToastResult(listen_cmd[9]);
                                    playAcceptTone();
                                    return;
                                case 11:
                                    Voice_intent.putExtra("voice_cmd", 8);

                                    ToastResult(listen_cmd[11]);
                                    playAcceptTone();
                                    return;
                                case 12:
                                    Voice_intent.putExtra("voice_cmd", 9);

                                    ToastResult(listen_cmd[12]);
                                    playAcceptTone();
                                    return;
                                case 13:
                                case 14:
                                    Voice_intent.putExtra("voice_cmd", 4);

                                    ToastResult(listen_cmd[13]);
                                    playAcceptTone();
                                    return;
                                case 15:
                                case 16:
                                    Voice_intent.putExtra("voice_cmd", 3);

                                    ToastResult(listen_cmd[15]);
                                    playAcceptTone();
                                    return;
                                default:
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // falls through
            case 0: {
                // Media-player entries match by substring, so an entry also matches inside a
                // longer phrase, and because the array is the outer loop the first listed entry
                // found in any phrase wins. Entries 0 and 1 are direct commands (256, 257); 2 and
                // 3 also need a repeat/shuffle word; 4 needs a search word; 5 starts a contact
                // search.
                for (int j = 0; j < mediaplayermode_cmd.length; j++) {
                    String data = mediaplayermode_cmd[j];
                    for (int l = 0; l < xmlResults.size(); l++) {

                        if (xmlResults.get(l).toUpperCase().contains(data)) {

                            if (j == 0) {
                                Voice_intent.putExtra("voice_cmd", 256);
                                ToastResult(data);
                                playAcceptTone();
                                return;
                            } else if (j == 1) {
                                Voice_intent.putExtra("voice_cmd", 257);
                                ToastResult(data);
                                playAcceptTone();
                                return;
                            } else if (j == 2) {
                                // For entry 2, rpt_shf_cmd positions 0-3 give 32, 35, 33 and 34.
                                for (int k = 0; k < xmlResults.size(); k++) {
                                    String tmpcmd = xmlResults.get(l).toUpperCase();
                                    for (int m = 0; m < rpt_shf_cmd.length; m++) {
                                        String sub = rpt_shf_cmd[m];
                                        if (tmpcmd.contains(sub)) {
                                            if (m == 0) {
                                                Voice_intent.putExtra("voice_cmd", 32);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            } else if (m == 1) {
                                                Voice_intent.putExtra("voice_cmd", 35);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            } else if (m == 2) {
                                                Voice_intent.putExtra("voice_cmd", 33);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            } else if (m == 3) {
                                                Voice_intent.putExtra("voice_cmd", 34);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else if (j == 3) {
                                // For entry 3, positions 0, 1 and 3 give 48, 50 and 49; position 2
                                // selects nothing here.
                                for (int k = 0; k < xmlResults.size(); k++) {
                                    String tmpcmd = xmlResults.get(l).toUpperCase();
                                    for (int m = 0; m < rpt_shf_cmd.length; m++) {
                                        String sub = rpt_shf_cmd[m];
                                        if (tmpcmd.contains(sub)) {
                                            if (m == 0) {
                                                Voice_intent.putExtra("voice_cmd", 48);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            } else if (m == 1) {
                                                Voice_intent.putExtra("voice_cmd", 50);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            } else if (m == 3) {
                                                Voice_intent.putExtra("voice_cmd", 49);
                                                ToastResult(data + " " + sub);
                                                playAcceptTone();
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else if (j == 4) {
                                // Search words 0 and 1 start a title search (96, mode 2), 2 an
                                // artist search (97, mode 3) and 3 an album search (98, mode 4).
                                // No tone plays; MSG_FIRST_TTS speaks the search prompt instead.
                                for (int k = 0; k < xmlResults.size(); k++) {
                                    String tmpcmd = xmlResults.get(l).toUpperCase();
                                    for (int m = 0; m < search_cmd.length; m++) {
                                        if (tmpcmd.contains(search_cmd[m])) {
                                            if (m == 0 || m == 1) {
                                                Voice_intent.putExtra("voice_cmd", 96);
                                                _mode = 2;
                                                if (uiHandler != null) {
                                                    uiHandler.sendEmptyMessage(0);
                                                }
                                                ToastResult(data + " " + search_cmd[0]);
                                                return;
                                            } else if (m == 2) {
                                                Voice_intent.putExtra("voice_cmd", 97);
                                                _mode = 3;
                                                if (uiHandler != null) {
                                                    uiHandler.sendEmptyMessage(0);
                                                }
                                                ToastResult(data + " " + search_cmd[2]);
                                                return;
                                            } else if (m == 3) {
                                                Voice_intent.putExtra("voice_cmd", 98);
                                                _mode = 4;
                                                if (uiHandler != null) {
                                                    uiHandler.sendEmptyMessage(0);
                                                }
                                                ToastResult(data + " " + search_cmd[3]);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else if (j == 5) {
                                // Entry 5 starts a contact search with "voice_cmd" 129 and mode 5.
                                Voice_intent.putExtra("voice_cmd", 129);
                                _mode = 5;
                                if (uiHandler != null) {
                                    uiHandler.sendEmptyMessage(0);
                                }
                                ToastResult(data);
                                return;
                            }
                        }
                    }
                }
                break;
            }
            default: {
                // Modes 2-5 expect a list number; a mode below 2 goes straight to the network
                // check.
                if (_mode < 2) {
                    break;
                }
                // Select a list entry by the spoken number
                for (int l = 0; l < xmlResults.size(); l++) {
                    String cmd = xmlResults.get(l).toUpperCase();

                    // search_num[16] anywhere in a phrase cancels quietly: status 1280 shows no
                    // toast and the error tone ends the session. The array therefore needs at
                    // least 17 entries for modes 2-5.
                    if (cmd.contains(search_num[16])) {
                        setErrors(1280, null);
                        return;
                    }
                    int i = 0;
                    // The whole phrase must equal a number word, ignoring case, and the last array
                    // entry is left out of this match. Positions group into list indexes: 0-1 → 0,
                    // 2-7 → 1, 8-10 → 2, 11-13 → 3, 14-15 → 4, any later position is used as the
                    // index itself. Example: a phrase equal to search_num[9] selects index 2, the
                    // third row.
                    for (i = 0; i < search_num.length - 1; i++) {
                        String data = search_num[i];
                        if (cmd.equalsIgnoreCase(data)) {
                            int j = 0;
                            switch (i) {
                            case 0:
                            case 1:
                                j = 0;
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                j = 1;
                                break;
                            case 8:
                            case 9:
                            case 10:
                                j = 2;
                                break;
                            case 11:
                            case 12:
                            case 13:
                                j = 3;
                                break;
                            case 14:
                            case 15:
                                j = 4;
                                break;
                            default:
                                j = i;
                                break;
                            }
                            googleMusicSearchResultIndex = j;
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessage(8);
                            }
                            return;
                        }
                    }
                }

                break;
            }
            }
        }
        // Re-prompts through message 6 when the network answers the HTTP probe, or reports the
        // network error through message 11.
        checkNetwork(true, true);
    }

	/**
	 * Called when the search recognizer reports no match. The first two calls re-prompt through
	 * MSG_TTS_RESULTS (1); after that the mode's not-found sentence is spoken in EXIT mode (3) so
	 * the activity ends once it has been said. The counter is shared with the retry branch of
	 * MSG_GOOGLE_RESULTS.
	 */
	private void SearchnoMatch() {
		if( _GoogleMusicSearchRetry < 2 ) {
			_GoogleMusicSearchRetry++;
			if( this.uiHandler != null ) {
				this.uiHandler.sendEmptyMessage( 1 );
			}
		} else {
			// Tell the user that the search found no match
			switch( _mode ) {
				case 4:
					if( language == 0 ) {
						tts( getResources().getString( R.string.en_voice_album_nr ), 3 );
						uiTTS( getResources().getString( R.string.en_voice_ui_album_nr ) );
					} else if( language == 1 ) {
						tts( getResources().getString( R.string.es_voice_album_nr ), 3 );
						uiTTS( getResources().getString( R.string.es_voice_ui_album_nr ) );
					} else if( language == 2 ) {
						tts( getResources().getString( R.string.fr_voice_album_nr ), 3 );
						uiTTS( getResources().getString( R.string.fr_voice_ui_album_nr ) );
					} else if( language == 3 ) {
						tts( getResources().getString( R.string.it_voice_album_nr ), 3 );
						uiTTS( getResources().getString( R.string.it_voice_ui_album_nr ) );
					} else if( language == 4 ) {
						tts( getResources().getString( R.string.de_voice_album_nr ), 3 );
						uiTTS( getResources().getString( R.string.de_voice_ui_album_nr ) );
					}
					break;
				case 3:
					if( language == 0 ) {
						tts( getResources().getString( R.string.en_voice_artist_nr ), 3 );
						uiTTS( getResources().getString( R.string.en_voice_ui_artist_nr ) );
					} else if( language == 1 ) {
						tts( getResources().getString( R.string.es_voice_artist_nr ), 3 );
						uiTTS( getResources().getString( R.string.es_voice_ui_artist_nr ) );
					} else if( language == 2 ) {
						tts( getResources().getString( R.string.fr_voice_artist_nr ), 3 );
						uiTTS( getResources().getString( R.string.fr_voice_ui_artist_nr ) );
					} else if( language == 3 ) {
						tts( getResources().getString( R.string.it_voice_artist_nr ), 3 );
						uiTTS( getResources().getString( R.string.it_voice_ui_artist_nr ) );
					} else if( language == 4 ) {
						tts( getResources().getString( R.string.de_voice_artist_nr ), 3 );
						uiTTS( getResources().getString( R.string.de_voice_ui_artist_nr ) );
					}
					break;
				case 2:
					if( language == 0 ) {
						tts( getResources().getString( R.string.en_voice_title_nr ), 3 );
						uiTTS( getResources().getString( R.string.en_voice_ui_title_nr ) );
					} else if( language == 1 ) {
						tts( getResources().getString( R.string.es_voice_title_nr ), 3 );
						uiTTS( getResources().getString( R.string.es_voice_ui_title_nr ) );
					} else if( language == 2 ) {
						tts( getResources().getString( R.string.fr_voice_title_nr ), 3 );
						uiTTS( getResources().getString( R.string.fr_voice_ui_title_nr ) );
					} else if( language == 3 ) {
						tts( getResources().getString( R.string.it_voice_title_nr ), 3 );
						uiTTS( getResources().getString( R.string.it_voice_ui_title_nr ) );
					} else if( language == 4 ) {
						tts( getResources().getString( R.string.de_voice_title_nr ), 3 );
						uiTTS( getResources().getString( R.string.de_voice_ui_title_nr ) );
					}
					break;
				case 5:
					if( language == 0 ) {
						tts( getResources().getString( R.string.en_voice_contact_nr ), 3 );
						uiTTS( getResources().getString( R.string.en_voice_ui_contact_nr ) );
					} else if( language == 1 ) {
						tts( getResources().getString( R.string.es_voice_contact_nr ), 3 );
						uiTTS( getResources().getString( R.string.es_voice_ui_contact_nr ) );
					} else if( language == 2 ) {
						tts( getResources().getString( R.string.fr_voice_contact_nr ), 3 );
						uiTTS( getResources().getString( R.string.fr_voice_ui_contact_nr ) );
					} else if( language == 3 ) {
						tts( getResources().getString( R.string.it_voice_contact_nr ), 3 );
						uiTTS( getResources().getString( R.string.it_voice_ui_contact_nr ) );
					} else if( language == 4 ) {
						tts( getResources().getString( R.string.de_voice_contact_nr ), 3 );
						uiTTS( getResources().getString( R.string.de_voice_ui_contact_nr ) );
					}
					break;
			}

		}
	}

	/**
	 * Plays the start-of-recording tone. It is called from onReadyForSpeech, so the recognizer is
	 * already listening; the microphone is muted only after prepare() succeeds and is unmuted 500
	 * ms after the tone completes. On a caught exception the player is released and dropped.
	 */
	private void playRecordingTone() {
		JK_Log.GeneralLog_v( TAG, "playRecordingTone", false );

		if( mPlayer != null ) {
			if( mPlayer.isPlaying() ) {
				// Seeking to the end and stopping cuts off a tone still playing before its player
				// is released and replaced.
				mPlayer.seekTo( mPlayer.getDuration() );
				mPlayer.stop();
			}
			mPlayer.release();
		}
		// The player is built with the activity, asked for audio focus before start, and gives
		// focus back in its completion listener.
		mPlayer = new NotificationMediaPlayer( this );

		try {
			mPlayer.setDataSource( mContext, Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.tone_recordingstart ) );
			if( isBTSource ) {
				mPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
			} else {
				mPlayer.setAudioStreamType( AudioManager.STREAM_ALARM );
			}
			mPlayer.setLooping( false );
			mPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {

				public void onCompletion( MediaPlayer mp ) {
					mPlayer.giveUpAudioFocus();
					JK_Log.GeneralLog_v( TAG, "Recording Tone onComplete", false );
					JK_Log.GeneralLog_v( TAG, "onCompletion " + System.currentTimeMillis(), false );
					// The mic was muted while the tone played; unmute it
					// shortly after the tone has ended

					// Stop the tone if it is still playing
					if( mp.isPlaying() ) {
						JK_Log.GeneralLog_v( TAG, "Recording Tone onComplete -> Still Playing...", false );
						mp.stop();
					}
					if( timer != null ) {
						timer.cancel();
						timer.purge();
					}
					timer = new Timer();
					// The task runs on the timer's own thread, unmutes the microphone and cancels
					// its timer, so one unmute is pending at a time.
					timer.schedule( new TimerTask() {

						@Override
						public void run() {
							AudioCtrl.setMicrophoneMute( false );
							timer.cancel();
							timer.purge();
							timer = null;
						}
					}, 500 );

				}
			} );
			mPlayer.prepare();
			// Muted after prepare(), so a failure in setDataSource or prepare leaves the
			// microphone as it was.
			AudioCtrl.setMicrophoneMute( true );
			mPlayer.tryToGetAudioFocus();
			mPlayer.start();

		} catch( IllegalArgumentException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( SecurityException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( IllegalStateException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( IOException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	/**
	 * Plays the accept tone after a recognised command; its completion and its error listener both
	 * lead to MSG_MUSIC_AVAIL_EXIT (5), so the session ends with the stored command. Setup
	 * exceptions only release the player.
	 */
	private void playAcceptTone() {
		JK_Log.GeneralLog_v( TAG, "playAcceptTone", false );

		if( mPlayer != null ) {
			if( mPlayer.isPlaying() ) {
				mPlayer.seekTo( mPlayer.getDuration() );
				mPlayer.stop();
			}
			mPlayer.release();
		}
		mPlayer = new NotificationMediaPlayer( this );

		try {
			mPlayer.setDataSource( mContext, Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.tone_recordingaccept ) );
			if( isBTSource ) {
				mPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
			} else {
				mPlayer.setAudioStreamType( AudioManager.STREAM_ALARM );
			}
			mPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {

				public void onCompletion( MediaPlayer mp ) {
					mPlayer.giveUpAudioFocus();
					JK_Log.GeneralLog_v( TAG, "Accept Tone onComplete", false );
					// The 100 ms pause runs on a separate thread so the completion callback
					// returns before the player is stopped and released. An interrupt from end()
					// lands in the catch, which skips both the release and the exit message.
					mErrorThread = new Thread() {

						public void run() {
							try {
								sleep( 100 );

								if( mPlayer != null ) {
									mPlayer.stop();
									mPlayer.release();
									mPlayer = null;
								}

								mErrorThread = null;

								if( uiHandler != null ) {
									uiHandler.sendEmptyMessage( 5 );
								}

							} catch( InterruptedException e ) {
								JK_Log.GeneralLog_e( TAG, "", e );
							}
						}
					};

					mErrorThread.start();

				}
			} );

			// On a playback error focus is given back, the player released and the exit still
			// requested, so a failed tone does not leave the session waiting.
			mPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError( MediaPlayer mp, int what, int extra ) {

					mPlayer.giveUpAudioFocus();
					JK_Log.GeneralLog_v( TAG, "Accept Tone onError", false );

					mPlayer.release();
					mPlayer = null;
					if( uiHandler != null ) {
						uiHandler.sendEmptyMessage( 5 );
					}
					return false;
				}
			} );

			mPlayer.prepare();
			mPlayer.tryToGetAudioFocus();
			mPlayer.start();

		} catch( IllegalArgumentException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( SecurityException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( IllegalStateException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( IOException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	/**
	 * Plays the cancel tone for setErrors; its completion and error listeners post MSG_EXIT (7).
	 * Unlike the accept tone, an interrupted sleep still releases the player and posts the exit;
	 * end() clears the handler queue right after its join.
	 */
	private void playErrorTone() {
		JK_Log.GeneralLog_v( TAG, "playErrorTone", false );

		if( mPlayer != null ) {
			if( mPlayer.isPlaying() ) {
				mPlayer.seekTo( mPlayer.getDuration() );
				mPlayer.stop();
			}
			mPlayer.release();
		}
		mPlayer = new NotificationMediaPlayer( this );

		try {
			mPlayer.setDataSource( mContext, Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.tone_recordingcancel ) );

			if( isBTSource ) {
				mPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
			} else {
				mPlayer.setAudioStreamType( AudioManager.STREAM_ALARM );
			}
			mPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {

				public void onCompletion( MediaPlayer mp ) {
					mPlayer.giveUpAudioFocus();
					JK_Log.GeneralLog_v( TAG, "Error Tone onComplete", false );
					mErrorThread = new Thread() {

						public void run() {
							try {
								sleep( 100 );
							} catch( InterruptedException e ) {
								JK_Log.GeneralLog_e( TAG, "", e );
							}

							if( mPlayer != null ) {
								mPlayer.stop();
								mPlayer.release();
								mPlayer = null;
							}

							if( uiHandler != null ) {
								uiHandler.sendEmptyMessage( 7 );
							}
							mErrorThread = null;
						}
					};
					mErrorThread.start();

				}
			} );

			mPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError( MediaPlayer mp, int what, int extra ) {

					mPlayer.giveUpAudioFocus();
					JK_Log.GeneralLog_v( TAG, "Error Tone onError", false );

					mPlayer.release();
					mPlayer = null;
					if( uiHandler != null ) {
						uiHandler.sendEmptyMessage( 7 );
					}
					return false;
				}
			} );

			mPlayer.prepare();
			mPlayer.tryToGetAudioFocus();
			mPlayer.start();

		} catch( IllegalArgumentException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( SecurityException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( IllegalStateException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch( IOException e ) {
			JK_Log.GeneralLog_e( TAG, "", e );
			if( mPlayer != null ) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	/**
	 * Checks connectivity off the main thread and reports through the handler. (false, false) is
	 * used before a command pass, and a connected network posts MSG_START_COMMAND_RECOGNIZER (4).
	 * (true, true) follows an unmatched command, and a reachable HTTP probe posts
	 * MSG_ERROR_SPEECH_FAILED (6) to re-prompt. Either way a failed check posts 11, the network
	 * error. Any earlier check is interrupted and joined first.
	 */
	private void checkNetwork( final boolean checkhttp, final boolean isRecogComplete ) {
		JK_Log.GeneralLog_v( TAG, "checkNetwork", false );
		cancelNetworkThread();
		mNetworkThread = new Thread() {

			public void run() {
				if( isNetworkAvailable( mContext, checkhttp ) ) {
					if( isRecogComplete ) {
						if( uiHandler != null ) {
							uiHandler.sendEmptyMessage( 6 );
						}
					} else {
						if( uiHandler != null ) {
							uiHandler.sendEmptyMessage( 4 );
						}
					}
				} else {
					if( uiHandler != null ) {
						uiHandler.sendEmptyMessage( 11 );
					}
				}
				// The thread clears the field itself once it has reported.
				mNetworkThread = null;
			}
		};

		mNetworkThread.start();
	}

	/**
	 * Waits at most 500 ms for the earlier check to finish.
	 */
	private void cancelNetworkThread() {
		if( mNetworkThread != null ) {
			mNetworkThread.interrupt();
			try {
				mNetworkThread.join( 500 );
			} catch( InterruptedException e ) {
				JK_Log.GeneralLog_e( TAG, "NetworkThread join", e );
			}
		}
	}

	/**
	 * Only logs each supported language tag.
	 */
	private void updateSupportedLanguages( ArrayList<String> languages ) {
		for( int index = 0; index < languages.size(); index++ ) {
			JK_Log.GeneralLog_v( TAG, "Languages = " + languages.get( index ), false );
		}
	}

    /**
     * Returns the display name for a recognizer tag, or null for a tag not listed. As a side
     * effect the Chinese, Japanese and Korean tags set isSearchSingleWord, which is why
     * initLanguage calls it before any search is scored.
     */
    private String getLanguageText(String language)
    {
        String languageText = null;

        if (language.equalsIgnoreCase("en-US"))
        {
            languageText = "English (US)";
        }
        else if (language.equalsIgnoreCase("en-GB"))
        {
            languageText = "English (UK)";
        }
        else if (language.equalsIgnoreCase("en-001"))
        {
            languageText = "English (Generic)";
        }
        else if (language.equalsIgnoreCase("cmn-Hans-CN"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Mandarin (China, Simplified)";
        }
        else if (language.equalsIgnoreCase("cmn-Hans-HK"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Mandarin (Hong Kong, Simplified)";
        }
        else if (language.equalsIgnoreCase("cmn-Hant-TW"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Mandarin (Taiwan, Traditional)";
        }
        else if (language.equalsIgnoreCase("yue-Hant-HK"))
        {
            isSearchSingleWord = true;
            languageText = "Chinese, Yue (Hong Kong, Traditional)";
        }
        else if (language.equalsIgnoreCase("ja-JP"))
        {
            isSearchSingleWord = true;
            languageText = "Japanese (Japan)";
        }
        else if (language.equalsIgnoreCase("ko-KR"))
        {
            isSearchSingleWord = true;
            languageText = "Korean (South Korea)";
        }
        else if (language.equalsIgnoreCase("es-ES"))
        {
            languageText = "Spanish (Spain)";
        }
        else if (language.equalsIgnoreCase("es-US"))
        {
            languageText = "Spanish (US)";
        }
        else if (language.equalsIgnoreCase("af-ZA"))
        {
            languageText = "Afrikaans (South Africa)";
        }
        else if (language.equalsIgnoreCase("ar-EG"))
        {
            languageText = "Arabic (Egypt)";
        }
        else if (language.equalsIgnoreCase("ar-IL"))
        {
            languageText = "Arabic (Israel)";
        }
        else if (language.equalsIgnoreCase("ar-JO"))
        {
            languageText = "Arabic (Jordan)";
        }
        else if (language.equalsIgnoreCase("ar-KW"))
        {
            languageText = "Arabic (Kuwait)";
        }
        else if (language.equalsIgnoreCase("ar-LB"))
        {
            languageText = "Arabic (Lebanon)";
        }
        else if (language.equalsIgnoreCase("ar-QA"))
        {
            languageText = "Arabic (Qatar)";
        }
        else if (language.equalsIgnoreCase("ar-SA"))
        {
            languageText = "Arabic (Saudi Arabia)";
        }
        else if (language.equalsIgnoreCase("ar-AE"))
        {
            languageText = "Arabic (United Arab Emirates)";
        }
        else if (language.equalsIgnoreCase("cs-CZ"))
        {
            languageText = "Czech (Czech Republic)";
        }
        else if (language.equalsIgnoreCase("nl-NL"))
        {
            languageText = "Dutch (Netherlands)";
        }
        else if (language.equalsIgnoreCase("en-AU"))
        {
            languageText = "English (Australia)";
        }
        else if (language.equalsIgnoreCase("en-CA"))
        {
            languageText = "English (Canada)";
        }
        else if (language.equalsIgnoreCase("en-IN"))
        {
            languageText = "English (India)";
        }
        else if (language.equalsIgnoreCase("en-NZ"))
        {
            languageText = "English (New Zealand)";
        }
        else if (language.equalsIgnoreCase("en-ZA"))
        {
            languageText = "English (South Africa)";
        }
        else if (language.equalsIgnoreCase("fr-FR"))
        {
            languageText = "French (France)";
        }
        else if (language.equalsIgnoreCase("de-DE"))
        {
            languageText = "German (Germany)";
        }
        else if (language.equalsIgnoreCase("iw-IL"))
        {
            languageText = "Hebrew (Israel)";
        }
        else if (language.equalsIgnoreCase("id-ID"))
        {
            languageText = "Indonesian (Indonesia)";
        }
        else if (language.equalsIgnoreCase("zu-ZA"))
        {
            languageText = "isiZulu (South Africa)";
        }
        else if (language.equalsIgnoreCase("it-IT"))
        {
            languageText = "Italian (Italy)";
        }
        else if (language.equalsIgnoreCase("ms-MY"))
        {
            languageText = "Malay (Malaysia)";
        }
        else if (language.equalsIgnoreCase("pl-PL"))
        {
            languageText = "Polish (Poland)";
        }
        else if (language.equalsIgnoreCase("pt-BR"))
        {
            languageText = "Portuguese (Brazil)";
        }
        else if (language.equalsIgnoreCase("ru-RU"))
        {
            languageText = "Russian (Russia)";
        }
        else if (language.equalsIgnoreCase("es-AR"))
        {
            languageText = "Spanish (Argentina)";
        }
        else if (language.equalsIgnoreCase("es-BO"))
        {
            languageText = "Spanish (Bolivia)";
        }
        else if (language.equalsIgnoreCase("es-CL"))
        {
            languageText = "Spanish (Chile)";
        }
        else if (language.equalsIgnoreCase("es-CO"))
        {
            languageText = "Spanish (Colombia)";
        }
        else if (language.equalsIgnoreCase("es-CR"))
        {
            languageText = "Spanish (Costa Rica)";
        }
        else if (language.equalsIgnoreCase("es-DO"))
        {
            languageText = "Spanish (Dominican Republic)";
        }
        else if (language.equalsIgnoreCase("es-EC"))
        {
            languageText = "Spanish (Ecuador)";
        }
        else if (language.equalsIgnoreCase("es-SV"))
        {
            languageText = "Spanish (El Salvador)";
        }
        else if (language.equalsIgnoreCase("es-GT"))
        {
            languageText = "Spanish (Guatemala)";
        }
        else if (language.equalsIgnoreCase("es-HN"))
        {
            languageText = "Spanish (Honduras)";
        }
        else if (language.equalsIgnoreCase("es-MX"))
        {
            languageText = "Spanish (Mexico)";
        }
        else if (language.equalsIgnoreCase("es-NI"))
        {
            languageText = "Spanish (Nicaragua)";
        }
        else if (language.equalsIgnoreCase("es-PA"))
        {
            languageText = "Spanish (Panama)";
        }
        else if (language.equalsIgnoreCase("es-PY"))
        {
            languageText = "Spanish (Paraguay)";
        }
        else if (language.equalsIgnoreCase("es-PE"))
        {
            languageText = "Spanish (Peru)";
        }
        else if (language.equalsIgnoreCase("es-PR"))
        {
            languageText = "Spanish (Puerto Rico)";
        }
        else if (language.equalsIgnoreCase("es-UY"))
        {
            languageText = "Spanish (Uruguay)";
        }
        else if (language.equalsIgnoreCase("es-VE"))
        {
            languageText = "Spanish (Venezuela)";
        }
        else if (language.equalsIgnoreCase("tr-TR"))
        {
            languageText = "Turkish (Turkey)";
        }
        else if (language.equalsIgnoreCase("Latin"))
        {
            languageText = "Latin";
        }
        
        return languageText;
    }
    
    /**
     * Shows the language name on the listening screen; uiTextLanguage must already be bound, which
     * init does before initLanguage.
     */
    private void UpdateGoogleLanguage(String language)
    {        
        String languageText = getLanguageText(language);
        
        uiTextLanguage.setText(languageText);
    }
    
    
    private void ToastResult(String result)
    {
    }
    
    /**
     * Called from the timer's own task as well as from the main thread; it cancels, purges and
     * forgets the timer, and does nothing when none is armed.
     */
    private void cancelSpeechTimeOutTimer()
    {
        if (speechTimeOutTimer != null)
        {
            speechTimeOutTimer.cancel();
            speechTimeOutTimer.purge();
            speechTimeOutTimer = null;
        }
    }
    
    /**
     * Replaces any armed time-out with a one-shot timer. When it fires, the timer thread posts
     * MSG_TIMEOUT (13), which cancels the session with the time-out status. Callers pass 5 s
     * before speech, 60 s during it and 10 s while waiting for results.
     */
    private void startSpeechTimeOutTimer(long milliseconds)
    {
        cancelSpeechTimeOutTimer();
        
        speechTimeOutTimer = new Timer();
        speechTimeOutTimer.schedule(new TimerTask()
        {
            
            @Override
            public void run()
            {
                // Notify the UI that speech timed out
                if (uiHandler != null)
                {
                    uiHandler.sendEmptyMessage(13);
                }
                cancelSpeechTimeOutTimer();
            }
        }, milliseconds);
    }
        
    /**
     * Reads the result extras of a recognizer details broadcast: supported languages are logged,
     * and a preferred language that differs from googleLanguage updates the label. Both updates
     * are posted to uiHandler and are skipped once it is null; only the label changes, not
     * googleLanguage or language.
     */
    private class SupportedLanguageBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            JK_Log.GeneralLog_v(TAG, "Receiving broadcast " + intent, false);

            final Bundle extra = getResultExtras(true);

            // A non-OK result code is only logged; the extras are still read.
            if (getResultCode() != Activity.RESULT_OK)
            {
                JK_Log.GeneralLog_v(TAG, "Receiving broadcast -> ResultCode != RESULT_OK ", false);
            }

            if (extra != null)
            {
                // Update supported languages
                if (extra.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES) && uiHandler != null)
                {
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            updateSupportedLanguages(extra.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES));
                        }
                    });
                }
                // Update google language
                if (extra.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE) && uiHandler != null)
                {
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            String language = extra.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);

                            JK_Log.GeneralLog_v(TAG, "Receiving broadcast -> language = " + language, false);

                            // Update Google Language if the new value differs from the current one
                            if (!language.equalsIgnoreCase(googleLanguage))
                            {
                                // Only the displayed language name is updated here.
                                UpdateGoogleLanguage(language);
                            }
                        }
                    });
                }
            }
            else
            {
                JK_Log.GeneralLog_v(TAG, "Receiving broadcast -> extra is null", false);
            }
        }
    };
    
    /**
     * Maps a recognizer tag to the Locale given to TextToSpeech.setLanguage. UK, US and Canadian
     * English get their regional Locales, other English tags plain English, every listed Spanish
     * variant Spain Spanish, and French, Italian and German their country Locales. null or any
     * other tag gives Locale.US; for example "es-MX" yields es_ES and "pt-BR" yields en_US.
     */
    private Locale getLocale(String language)
    {
        Locale locale = null;
        
        if (language != null)
        {
            if (language.equalsIgnoreCase("en-GB"))
            {
                locale = Locale.UK;
            }
            else if (language.equalsIgnoreCase("en-US"))
            {
                locale = Locale.US;
            }
            else if (language.equalsIgnoreCase("en-CA"))
            {
                locale = Locale.CANADA;
            }
            else if (language.equalsIgnoreCase("en-001"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-AU"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-IN"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-NZ"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("en-ZA"))
            {
                locale = Locale.ENGLISH;
            }
            else if (language.equalsIgnoreCase("es-ES")
                     || language.equalsIgnoreCase("es-US")
                     || language.equalsIgnoreCase("es-AR")
                     || language.equalsIgnoreCase("es-BO")
                     || language.equalsIgnoreCase("es-CL")
                     || language.equalsIgnoreCase("es-CO")
                     || language.equalsIgnoreCase("es-CR")
                     || language.equalsIgnoreCase("es-DO")
                     || language.equalsIgnoreCase("es-EC")
                     || language.equalsIgnoreCase("es-SV")
                     || language.equalsIgnoreCase("es-GT")
                     || language.equalsIgnoreCase("es-HN")
                     || language.equalsIgnoreCase("es-MX")
                     || language.equalsIgnoreCase("es-NI")
                     || language.equalsIgnoreCase("es-PA")
                     || language.equalsIgnoreCase("es-PY")
                     || language.equalsIgnoreCase("es-PE")
                     || language.equalsIgnoreCase("es-PR")
                     || language.equalsIgnoreCase("es-UY")
                     || language.equalsIgnoreCase("es-VE")
                    )
            {
                locale = new Locale("es", "ES");
            }
            else if (language.equalsIgnoreCase("fr-FR"))
            {
                locale = Locale.FRANCE;
            }
            else if (language.equalsIgnoreCase("it-IT"))
            {
                locale = Locale.ITALY;
            }
            else if (language.equalsIgnoreCase("de-DE"))
            {
                locale = Locale.GERMANY;
            }
            else
            {
                locale = Locale.US;
            }
        }
        else
        {
            locale = Locale.US;
        }
        return locale;
    }
    
    /**
     * Asks whether to open the TTS settings when the engine lacks the chosen language. The dialog
     * cannot be cancelled, so one of its buttons answers: yes posts 16, which opens the settings
     * and exits, and no posts 17, which ends with the TTS failure status. The title starts with
     * the language name from getLanguageText.
     */
    private void showTTSDialog()
    {
        AlertDialog.Builder builder;

        String title = null;
        String message = null;
        String OK = null;
        String NO = null;
        
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        
        if (language == 0)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 1)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 2)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 3)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }
        else if (language == 4)
        {
            title = getLanguageText(googleLanguage) + " " + getResources().getString(R.string.en_voice_tts_DL_title);
            message = getResources().getString(R.string.en_voice_tts_DL_msg);
            OK = getResources().getString(R.string.en_voice_ui_ok);
            NO = getResources().getString(R.string.en_voice_ui_no);
        }

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(OK, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Report the positive answer to the UI
                if (uiHandler != null)
                {
                    uiHandler.sendEmptyMessage(16);
                }
            }
        });

        builder.setNegativeButton(NO, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Report the negative answer to the UI
                if (uiHandler != null)
                {
                    uiHandler.sendEmptyMessage(17);
                }
            }
        });
        builder.show();
    }
	
}
