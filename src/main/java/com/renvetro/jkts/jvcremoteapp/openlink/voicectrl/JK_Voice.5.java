package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

public class JK_Voice extends Activity {
	protected static final String TAG = JK_Voice.class.getSimpleName();

	private String[] listen_cmd = null;
	private String[] search_cmd = null;
	private String[] search_num = null;
	private String[] rpt_shf_cmd = null;
	private String[] pst_cmd = null;
	private String[] carmode_cmd = null;
	private String[] mediaplayermode_cmd = null;

	private AudioManager AudioCtrl = null;

	/**
	 * Per createList, 0 is media player mode and 1 is car mode. At -1 or any other value, no
	 * command lists are loaded.
	 */
	private int _mode = -1;					// Current Mode

	//Language
	private int language = 0;

	//Voice UI
	private TextView uiTexttitle;
	private TextView uiTextLanguage;
	private Button uiBtnCmdList;
	private ProgressBar uiProgressBar;
	private ImageView uiMic;
	private ImageView uiLogo;
	private ImageView uiTTS;
	private ImageView uibottom;
	private ListView uiList;
	private RelativeLayout uiListLayout;
	private FrameLayout uiBtnCmdListLayout;
	private AnimationDrawable AnimeTTS;
	/**
	 * Starts true, so every ui* helper and the cleanup block in end() do nothing until this is
	 * cleared.
	 */
	private boolean isDestroyed = true;
	private boolean isStop = false;
	private boolean isError = false;
	private boolean isCancel = false;
	private String uiRecordingText;
	private Thread mErrorThread = null;
	private final Intent Voice_intent = new Intent();

	//Google Voice Recognizer
	private SpeechRecognizer _GoogleRecognizerCommand = null;
	private SpeechRecognizer _GoogleRecognizerMusicSearch = null;

	//Google TTS
	private TextToSpeech _syn = null;

	private int mState = -1;
	/**
	 * Guards mState. Because it is final and has no initializer, it must be assigned exactly once
	 * while the object is constructed.
	 */
	private final Object mutex;

	private Handler uiHandler;

	/**
	 * Voice ui
	 */
	private void uiRecording() {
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

	private void uiProcessing() {
		if( !isDestroyed ){
			// The command list button is disabled as well as hidden, so it cannot fire while
			// processing.
			if(uiBtnCmdList.isEnabled()) {
				uiBtnCmdList.setEnabled(false);
			}
			uiBtnCmdList.setVisibility(View.GONE);
			// Language 0 to 4 picks the en, es, fr, it or de string. Any other value leaves the
			// title text as it was.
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

	private void uiTTS( String str ) {
		if( !isDestroyed ){
			uiTexttitle.setText(str);
			// The prompt is kept so that a later uiRecording shows the same text.
			uiRecordingText = str;
			uiTextLanguage.setVisibility( View.GONE );
			uiMic.setVisibility( View.INVISIBLE );
			uiProgressBar.setVisibility( View.INVISIBLE );
			uiLogo.setVisibility( View.INVISIBLE );
			uiTTS.setVisibility( View.VISIBLE );
			// The animation start is posted so it runs after the view is laid out. AnimeTTS is
			// checked because it may not be set.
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

	private void uiSetAdapter(ListAdapter adapter) {
		if( !isDestroyed ){
			uiListLayout.setVisibility(View.VISIBLE);
			uiList.setAdapter(adapter);
		}
	}

	/**
	 * getChildAt counts from the first visible row and returns null outside the laid-out children.
	 * The index must therefore refer to a row currently on screen.
	 */
	private void uiSetListSelected(int index) {
		if( !isDestroyed ){
			uiList.getChildAt(index).setSelected(true);
		}
	}

	private void uiDismiss() {
		if( !isDestroyed ) {
			// Only the window is hidden. The activity stays alive until end() calls finish().
			setVisible( false );
		}
	}

	private Cursor title_cur		= null;
	private Cursor artist_cur		= null;
	private Cursor album_cur	= null;
	private Cursor music_cur	= null;
	private Cursor pname_cur	= null;
	private Cursor pnum_cur	= null;

	/**
	 * These use the instance lock, which is separate from mutex, so cancel and state changes never
	 * block each other.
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
		// The read is synchronized so a state written on another thread is seen here.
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
	 * Fills the command arrays for the current mode and language. Car mode loads the media player
	 * arrays as well as its own. Media player mode leaves carmode_cmd, listen_cmd and pst_cmd
	 * untouched. An unmatched mode or language loads nothing, so the arrays keep their previous
	 * values, which may be null.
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

	private void end() {
		if( !isDestroyed ){
			// State 13 is set first so that onStop, which may run while finish() proceeds, sees 13
			// and does not call Cancel a second time.
			setVoiceState(13);
			// The interrupt asks the error thread to stop. join(200) waits at most 200 ms so
			// closing the screen never blocks for long. If this thread is itself interrupted, the
			// trace is printed and cleanup goes on.
			if( mErrorThread != null ) {
				mErrorThread.interrupt();
				try {
					mErrorThread.join(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			cancelSpeechTimeOutTimer();
			cancelNetworkThread();
			// Restores the microphone only when it was muted, so leaving the screen never leaves
			// it muted.
			if(AudioCtrl.isMicrophoneMute()) {
				AudioCtrl.setMicrophoneMute(false);
			}
			uiDismiss();
			JK_Log.GeneralLog_v(TAG,  "End of Recognition Process",false );
			// TTS is stopped, shut down and then nulled, so a second pass through end() or
			// onDestroy skips it.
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
			// Passing null drops every pending callback and message, so none runs after finish.
			// With the field nulled, setErrors no longer posts message 7.
			if(uiHandler != null) {
				uiHandler.removeCallbacksAndMessages(null);
				uiHandler = null;
			}
			// The result must be set before finish() to reach the caller.
			setResult( RESULT_OK, Voice_intent );
			JK_Log.GeneralLog_v(TAG,  "Activity Finish", false );
		}
		// Runs even when isDestroyed is true, so end() always closes the activity.
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JK_Log.GeneralLog_v(TAG,  "onStop", false );
		// Cancels only when end() has not already started, which is marked by state 13. isStop is
		// set before Cancel so that any error raised during the cancel takes the handler path in
		// setErrors rather than playing the tone.
		if (getVoiceState() != 13) {
			isStop = true;
			Cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JK_Log.GeneralLog_v(TAG,  "onDestroy", false );
		// Set first so the ui* helpers become no-ops while the fields below are released.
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
		isError = true;
		// Code 1280 shows no toast but still counts as an error and still gets the tone or message
		// 7.
		if( EventCode != 1280 ) {
			ToastError( EventCode );
		}
		// Once the activity is stopped, no tone is played and the handler is told with message 7
		// instead. If the handler is gone, nothing is sent.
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
		// Any code or language without a branch leaves errorMessage null, and then no toast is
		// shown.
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
}
