package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The no-argument Handler constructor used below binds to the Looper of the thread that creates
 * the activity, which is the main thread, and is deprecated on newer API levels.
 */
@SuppressWarnings("deprecation")
public class JK_Voice extends Activity {

    protected static final String TAG = JK_Voice.class.getSimpleName();
    private Context mContext = null;
    /**
     * Collects the extras "voice_cmd" and "voice_music_Avail" set by the exit and error paths of
     * the handler below.
     */
    private final Intent Voice_intent = new Intent();
    /**
     * Stays null until search results are stored. MSG_TTS_RESULTS_NUM reads it by
     * googleMusicSearchResultIndex, so it must be set before a number is chosen.
     */
    private ArrayList<String> googleMusicSearchResults = null;

    /**
     * Both counters run from GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MIN to _MAX and are reset together
     * only by MSG_CALLBACK_TEST. _iSpeechRetry counts failed recognitions and
     * _GoogleMusicSearchRetry counts empty result sets.
     */
    private int     _iSpeechRetry = 0;
    private int     _GoogleMusicSearchRetry = 0;
    /**
     * A 0-based position in googleMusicSearchResults, one less than the number spoken in the list
     * prompt.
     */
    private int     googleMusicSearchResultIndex = 0;

    /**
     * Expected to be 0 to 4, matching the ENGLISH to GERMAN constants of the handler.
     */
    private int     language = 0;
    private boolean isMusicAvailable = false;

    private final String TTS_KEY             = "com.renvetro.jkts.jvcremoteapp.openlink.voicectrl";

    private String uiRecordingText = null;
    private String googleLanguage = null;
    
    private TextView uiTexttitle = null;
    private TextView uiTextLanguage = null;
    private Button   uiBtnCmdList = null;
    private ProgressBar uiProgressBar = null;
    private ImageView uiMic = null;
    private ImageView uiLogo = null;
    private ImageView uiTTS = null;
    private ImageView uibottom = null;
    private ListView uiList = null;
    private RelativeLayout uiListLayout = null;
    private FrameLayout uiBtnCmdListLayout = null;
    private AnimationDrawable AnimeTTS = null;

    private Cursor title_cur = null;
	private Cursor artist_cur = null;
	private Cursor album_cur = null;
	private Cursor music_cur = null;
	private Cursor pname_cur = null;
	private Cursor pnum_cur = null;
	
	private String googlePackageName = null;
	private String googleServiceName = null;

	/**
	 * When non-null, result lists are read as numbers to call for this contact, not as titles.
	 */
	private String pName = null;

    private Timer timer = null;
    private Timer speechTimeOutTimer = null;

	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
   	/**
   	 * -1 means no mode has been set yet. _mode is overwritten with _startmode on every
   	 * MSG_CALLBACK_TEST, and _search set to 0 enables the normal search and power-on paths of the
   	 * handler.
   	 */
   	private int _mode = -1;
   	private int _search = 0;
   	private int _startmode = -1;
    private final Object mutex = new Object();

    // Drives the voice flow: spoken prompts per language and mode, recognition results, retries and exit.
    private Handler uiHandler = new Handler(){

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

        // Every prompt branch tests only these five values. Any other language value makes the
        // handler speak and show nothing, while the recognizer setup and retry counting still run.
        private static final int ENGLISH = 0;
        private static final int SPANISH = 1;
        private static final int FRENCH  = 2;
        private static final int ITALIAN = 3;
        private static final int GERMAN  = 4;

        // These are the values compared against _mode. The value -1 held before the first
        // MSG_CALLBACK_TEST is below PLAY_MODE and so counts as command mode in
        // MSG_ERROR_SPEECH_FAILED.
        private static final int PLAY_MODE            = 2;
        private static final int ARTIST_MODE          = 3;
        private static final int ALBUM_MODE           = 4;
        private static final int CONTACT_DETAILS_MODE = 5;

        // Passed as the second tts argument to choose what follows the spoken text. POPUP_MODE is
        // used for every terminal message: errors, not-recognized and confirmations.
        private static final int RECOGNIZER_MUSIC_MODE  = 0;
        private static final int RECOGNIZER_COMMON_MODE = 1;
        private static final int POPUP_MODE             = 3;

        // The retry counters restart from this value at each MSG_CALLBACK_TEST. With the "< MAX"
        // test and the increment after it, a counter runs 0, 1, 2, so there are at most two
        // re-prompts. The third failure gives up with a popup.
        private static final int GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MIN = 0;
        private static final int GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MAX = 2;

        // Written as the "voice_cmd" extra of Voice_intent. MSG_EXIT writes CONST_NO_ACTION, and
        // MSG_ERROR_BT_SRC_IS_OFF writes CONST_POWER_ON when _search is 0.
        private static final int CONST_NO_ACTION = 0;
        private static final int CONST_POWER_ON  = 128;

        // Status codes handed to setErrors by MSG_ERROR_DEFAULT_HEAD_SRC and MSG_TTS_FAILED.
        private static final int PR_STATUS_NO_DEFAULT_HEAD_SRC = 1288;
        private static final int PR_STATUS_TTS_FAIL            = 1298;

        // The getVoiceState() value during which MSG_TIMER leaves the session alone.
        private static final int TRSVOICE_STATE_PROCESSING = 4;

        @Override
        public void handleMessage(Message msg){

            // Every message constant above has a case. Any other "what" value is ignored.
            switch(msg.what){
            case MSG_FIRST_TTS:{
                // Contact mode is checked before _search, so it always gets the contact prompt
                // whatever _search holds.
                if(_mode == CONTACT_DETAILS_MODE){

                    // The music-search recognizer is configured before the prompt, whose tts mode
                    // RECOGNIZER_MUSIC_MODE names that recognizer as the follow-up.
                    ConfGoogleRecognizer_MusicSearch();

                    if(language == ENGLISH){
                        // The spoken prompt gets a trailing period that the on-screen text does
                        // not. The second tts argument selects the follow-up:
                        // RECOGNIZER_MUSIC_MODE, RECOGNIZER_COMMON_MODE or POPUP_MODE.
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
                    // With _search at 0, the prompt for the current search mode is spoken. Any
                    // other value speaks the default-headset error and shows the "not supported"
                    // text.
                    if(_search == 0){
                        ConfGoogleRecognizer_MusicSearch();

                        // Only ARTIST_MODE, ALBUM_MODE and PLAY_MODE have a first prompt here. Any
                        // other _mode configures the music recognizer but speaks nothing.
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
            case MSG_TTS_RESULTS:{

                ConfGoogleRecognizer_MusicSearch();

                switch(_mode) {
                case ARTIST_MODE:
                    if(language == ENGLISH){
                        // The re-prompt speaks the "_again" wording, while the screen keeps
                        // showing the original prompt text.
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
            case MSG_GOOGLE_RESULTS:{
            	JK_Log.GeneralLog_v(TAG, "MSG_GOOGLE_RESULTS", false);

                // The results are spoken, re-prompted or reported as not found only when
                // setSearchResult(true, 0) returns false. When it returns true, this message does
                // nothing more.
                if(setSearchResult(true,0) == false){
                    // A null list and an empty list are treated alike, as "no match", and both go
                    // to the retry branch below.
                    if(googleMusicSearchResults != null &&
                            googleMusicSearchResults.size() != 0){

                        // The numbered list is spoken and shown only when the command recognizer
                        // configures successfully. If it returns false, nothing is spoken or
                        // displayed and no retry is queued.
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
                            
                            // A non-null pName switches the entries to "call <name> at <label>"
                            // phrasing. In that case the list holds the labels for one contact's
                            // numbers, not search titles.
                            if(pName == null){
                                // Entries are numbered from 1, while googleMusicSearchResultIndex
                                // is 0-based. With results A, B and C the prompt is followed by
                                // "1. A.       2. B.       3. C.       ".
                                for(int i = 0; i < googleMusicSearchResults.size(); i++){
                                    // The same separator, a period and seven spaces, ends every
                                    // entry in all the list prompts of this handler. Keep them
                                    // uniform if the text is changed.
                                    results.append((i+1) + ". " + googleMusicSearchResults.get(i) + ".       " );
                                }
                            }else{
                                // No phrase is read out for Italian
                                for(int i = 0; i < googleMusicSearchResults.size(); i++){
                                    if(language == ENGLISH){
                                        results.append((i+1) + ". Call " + pName + " at " + googleMusicSearchResults.get(i) + ".       "  );
                                    }else if(language == SPANISH){
                                        // Only the label equal to es_voice_contact_home gets "a
                                        // la". Every other label gets "la".
                                        if(googleMusicSearchResults.get(i).equalsIgnoreCase(getResources().getString(R.string.es_voice_contact_home))){
                                            results.append((i+1) + ". Llamar a " + pName + " a la " + googleMusicSearchResults.get(i) + ".       "  );
                                        }else{
                                            results.append((i+1) + ". Llamar a " + pName + " la " + googleMusicSearchResults.get(i) + ".       "  );
                                        }
                                    }else if(language == FRENCH){
                                        results.append((i+1) + ". Appel " + pName + " " + googleMusicSearchResults.get(i) + ".       "  );
                                    }else if(language == GERMAN){
                                        // German speaks a fixed phrase per label and ignores the
                                        // label text itself. A label that matches none of the four
                                        // strings adds nothing, so its number is skipped in the
                                        // spoken list but still appears in the on-screen list.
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
                            // The adapter is set before tts so the on-screen list matches the
                            // numbers being read out.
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
                        // Recognizer returns no matching results
                        if(_GoogleMusicSearchRetry < GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MAX){
                            // Each empty result set costs one retry, and MSG_TTS_RESULTS
                            // re-prompts with the "again" wording. After two retries, the
                            // mode-specific "not recognized" popup is spoken instead.
                            _GoogleMusicSearchRetry++;
                            // The re-prompt is queued rather than run inline, so it is handled
                            // after the current message returns.
                            if(uiHandler != null){
                                uiHandler.sendEmptyMessage(MSG_TTS_RESULTS);
                            }
                        }else{
                            // Only the four search modes have a "not recognized" message. For any
                            // other _mode, the exhausted retry ends silently.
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
            // A timeout goes through Cancel(false) rather than end(), so no result extra is set
            // here.
            case MSG_TIMEOUT:{
                JK_Log.GeneralLog_v(TAG, "MSG_TIMEOUT", false);
            	// Terminate the app
            	Cancel( false);
            	break;
            }
            case MSG_EXIT:{
            	JK_Log.GeneralLog_v(TAG, "MSG_EXIT", false);
            	// Terminate the app
           		Voice_intent.putExtra("voice_cmd", CONST_NO_ACTION);
            	// The "voice_cmd" extra is set before end(), the same order MSG_MUSIC_AVAIL_EXIT
            	// uses for its own extra.
            	end();
            	break;
            }
            case MSG_CALLBACK_TEST:{
                // Nothing is reset or started once getCancel() reports true.
                if(getCancel() == false){
                    // Both retry counters are reset and _mode is restored from _startmode, so
                    // every new session starts with the full retry budget and its starting mode.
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
                        // The command-list button is enabled only after the command recognizer is
                        // configured and checkNetwork has been called.
                        uiBtnCmdList.setEnabled(true);
                    }
                }
                break;
            }
            case MSG_MUSIC_AVAIL_EXIT:{
            	// Only the music-availability flag is added on this exit path, with no "voice_cmd"
            	// value.
            	Voice_intent.putExtra("voice_music_Avail", isMusicAvailable);
            	end();
            	break;
            }
            case MSG_TTS_FAILED:{
            	setErrors( PR_STATUS_TTS_FAIL, null);
            	break;
            }
            case MSG_ERROR_SPEECH_FAILED:{

                if(_iSpeechRetry < GOOGLE_SPEECH_FAILURE_RETRY_COUNT_MAX){
                    _iSpeechRetry++;

                    // A retry is spent even when the recognizer fails to configure. In that case
                    // no prompt is spoken and no further retry is queued from here.
                    if(ConfGoogleRecognizer_Command() == true){

                        // A _mode below PLAY_MODE, including the initial -1, is re-prompted for a
                        // spoken command. PLAY_MODE and above are re-prompted for a list number,
                        // because by then a result list is being chosen from.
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
                    // Once _iSpeechRetry reaches the maximum, only the command-not-recognized
                    // popup is spoken. The counter is not reset here.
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
            case MSG_TTS_RESULTS_NUM:{
            	JK_Log.GeneralLog_v(TAG, "MSG_TTS_RESULTS_NUM", false);

                // Only the upper bound is checked. An index at or past the end speaks the
                // number-not-recognized popup instead of a confirmation.
                if(googleMusicSearchResultIndex < googleMusicSearchResults.size() ){
                    String _results = googleMusicSearchResults.get(googleMusicSearchResultIndex);
                    // The chosen row is highlighted before setSearchResult is asked to act on the
                    // same 0-based index.
                    uiSetListSelected(googleMusicSearchResultIndex);
                    // A confirmation or follow-up is spoken only when setSearchResult(false,
                    // index) returns false. On true, this message ends without speaking.
                    if(setSearchResult(false,googleMusicSearchResultIndex) == false){
                        switch(_mode) {
                        case ARTIST_MODE:
                            if(language == ENGLISH){
                                // The spoken confirmation appends the chosen entry text and a
                                // period. The screen shows only the fixed confirmation text.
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
                            // In contact mode, a non-null pName means the chosen entry led to a
                            // contact whose numbers must now be picked. The numbered call prompt
                            // is built again over googleMusicSearchResults. A null pName speaks
                            // the contact confirmation popup instead.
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
            case MSG_ERROR_DEFAULT_HEAD_SRC:{
            	setErrors( PR_STATUS_NO_DEFAULT_HEAD_SRC, null);
            	break;
            }
            case MSG_ERROR_BT_SRC_IS_OFF:{
            	// With _search at 0, a source that is off produces a power-on request in the
            	// result intent and the accept tone, not an error. Any other _search value speaks
            	// the BT-source error popup.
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
            case MSG_START_COMMAND_RECOGNIZER:{
            	startGoogle_Command();
            	break;
            }
            case MSG_START_MUSIC_RECOGNIZER:{
            	startGoogle_Music_Search();
            	break;
            }
            case MSG_TIMER:{
            	if(getCancel() == false){
                    // A timer tick restarts the command flow only when the session is not
                    // cancelled and getVoiceState() is not TRSVOICE_STATE_PROCESSING. This keeps a
                    // tick from interrupting an ongoing recognition.
                    if(getVoiceState() != TRSVOICE_STATE_PROCESSING){
                        if(ConfGoogleRecognizer_Command() == true){
                            checkNetwork(false,false);
                        }
                    }
            	}
            	break;
            }
            case MSG_TTS_SETTING:{
                showTTSDialog();
                break;
            }
            case MSG_INVOKE_TTS_SOFT_SETTING:{
                Intent intent = new Intent();
                // Opens the system text-to-speech settings screen. FLAG_ACTIVITY_NEW_TASK is
                // required when startActivity is called on a Context that is not an Activity.
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // The voice screen exits right after the settings screen is launched and does not
                // wait for the user to return.
                if(uiHandler != null){
                    uiHandler.sendEmptyMessage(MSG_EXIT);
                }
                break;
            }
        }
        }
    };

}
