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
import com.renvetro.jkts.jvcremoteapp.tools.NotificationMediaPlayer;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Voice control screen. Holds the message, state and text-to-speech
 * constants, plus the fields for the voice recognizers, speech output,
 * command lists, media cursors, UI views and preferences.
 */
public class JK_Voice extends Activity {

	@SuppressWarnings("unused")
	protected static final String TAG = JK_Voice.class.getSimpleName();
	/**
	 * A compile-time constant, so code guarded by it is fixed when compiled and changing it takes
	 * a rebuild.
	 */
	protected static final boolean isUseGoogleLang = false;
	/**
	 * Compile-time false, so branches testing it are left out of the compiled code.
	 */
	protected static final boolean DEBUG = false;
	
	/**
	 * Message codes run 0 to 17 with no gaps or repeats; a new code needs an unused number so it
	 * cannot be taken for an existing one.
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
	 * State codes run 0 to 13 and reuse numbers already taken by the message codes, so compare a
	 * state only against these constants.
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
	 * These reuse 0 to 3 from the sets above; keep them to their own comparisons.
	 */
	private static final int TTS_START = 0;
	private static final int TTS_RESULT = 1;
	private static final int TTS_PLAY = 2;
	private static final int TTS_EXIT = 3;
	
	private String[] listen_cmd = null;
	private String[] search_cmd = null;
	private String[] search_num = null;
	private String[] rpt_shf_cmd = null;
	private String[] pst_cmd = null;
	private String[] carmode_cmd = null;
	private String[] mediaplayermode_cmd = null;
	
	private ArrayList<String> googleMusicSearchResults = null;
	
	private AudioManager AudioCtrl = null;
	
	private NotificationMediaPlayer mPlayer = null;
	private Context mContext = null;
	private Thread mErrorThread = null;
	private Thread mNetworkThread = null;
	
	/**
	 * Final fixes only the reference; the intent's action and extras can still be changed.
	 */
	private final Intent Voice_intent = new Intent();

	/**
	 * -1 matches no state constant, so no state test succeeds before the first assignment.
	 */
	private int mState = -1;
	private int _mode = -1;
	private int _search = 0;
	private int _startmode = -1;
	
	private int _iSpeechRetry = 0;
	private int _GoogleMusicSearchRetry = 0;
	
	private int googleMusicSearchResultIndex = 0;
	
	private int language = 0;

	private boolean isDestroyed = true;
	private boolean isStop = false;
	private boolean isGoogleReconizerAvailable = false;
	private boolean isSearchSingleWord =  false;
	private boolean isError = false;
	private boolean isCancel = false;
	private boolean isBTSource = false;
	private boolean isMusicAvailable = false;
	private boolean isJB = false;
	
	private SpeechRecognizer _GoogleRecognizerCommand = null;
	private SpeechRecognizer _GoogleRecognizerMusicSearch = null;
	
	private TextToSpeech _syn = null;
	
	/**
	 * Blank final: every constructor must assign it exactly once, or the class will not compile.
	 */
	private final String TTS_KEY;
	
	private TextView uiTexttitle;
	private TextView uiTextLanguage;
	private Button uiBtnCmdList;
	private ProgressBar uiProgressBar;
	private ImageView uiMic;
	private ImageView uiLogo;
	private ImageView uiTTS;
	private ImageView uibottom;
	private ListView uiList;
	private String googleLanguage;
	private RelativeLayout uiListLayout;
	private FrameLayout uiBtnCmdListLayout;
	private AnimationDrawable AnimeTTS;
	private Cursor title_cur;
	private Cursor artist_cur;
	private Cursor album_cur;
	private Cursor music_cur;
	private Cursor pname_cur;
	private Cursor pnum_cur;
	private String googlePackageName;
	private String googleServiceName;
	
	private String uiRecordingText;
	private String pName;
	
	private Timer timer;
	private Timer speechTimeOutTimer;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	/**
	 * Also a blank final, so each constructor assigns it once and the same lock object is kept for
	 * the object's whole lifetime.
	 */
	private final Object mutex;
	private Handler uiHandler;
	
}
