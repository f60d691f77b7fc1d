package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import java.util.HashMap;

public class JK_Voice extends Activity {
	
	protected static final String TAG = JK_Voice.class.getSimpleName();

	//Local Variables 
	private AudioManager AudioCtrl = null;
	private Context mContext = null;
	private int language = 0;
	private boolean isDestroyed = true;
	private boolean isError = false;
	private boolean isBTSource = false;
	private boolean isJB = false;
	private SpeechRecognizer _GoogleRecognizerCommand = null;
	private SpeechRecognizer _GoogleRecognizerMusicSearch = null;
	private TextToSpeech _syn = null;
	private String googleLanguage;

	private TextView uiTexttitle;
	private TextView uiTextLanguage;
	private Button uiBtnCmdList;
	private ProgressBar uiProgressBar;
	private ImageView uiMic;
	private ImageView uiLogo;
	private ImageView uiTTS;
	private ListView uiList;

	private RelativeLayout uiListLayout			= null;
	private FrameLayout		uiBtnCmdListLayout	= null;

	private ImageView	uibottom			= null;

	private AnimationDrawable AnimeTTS;
	private String uiRecordingText;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Handler uiHandler;

	/////////////////////////////////////////////////////////
	// Overrided Methods 
	/////////////////////////////////////////////////////////

	@Override
	public void onBackPressed(){
		
		Cancel(true); 
	}
	/*
	 *　@see android.app.Activity#onTouchEvent(MotionEvent event)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any finger lift on the activity's own surface counts as a cancel. Returning false leaves
		// the event unconsumed.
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

		// State 5 is set before the engine exists, so a cancel during initialization reaches case
		// 5 and shuts the engine down.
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
				
				// On success, message 14 is sent only after a completion listener is in place. A
				// language failure sends 15 instead.
				if (status == TextToSpeech.SUCCESS) {
					
		        	JK_Log.GeneralLog_v(TAG, "TTS Engine = " + _syn.getDefaultEngine(), false); 
		        	
		        	int setresult;
		        	if (_syn.getDefaultEngine().equalsIgnoreCase("com.google.android.tts") 
		        			||_syn.getDefaultEngine().equalsIgnoreCase("com.svox.pico")) {

		        		setresult = _syn.setLanguage(getLocale(googleLanguage));
		        	}else{
		        		setresult = _syn.setLanguage(getLocale(googleLanguage));
		        	}

		            if (setresult == TextToSpeech.LANG_MISSING_DATA || setresult == TextToSpeech.LANG_NOT_SUPPORTED) {
		                // Language data is missing or the language is not supported.
		            	JK_Log.GeneralLog_e(TAG, "TTS Language not available");

		    			Toast.makeText(getBaseContext(), "TTS Language not available", 
		    					Toast.LENGTH_SHORT).show();
		            	
		    			if (uiHandler != null) uiHandler.sendEmptyMessage(15);
		            } else {

		            	// Android 4.0.3 (API 15) or later
		            	if(Build.VERSION.SDK_INT >= 15){
		            		
		            		_syn.setOnUtteranceProgressListener(new UtteranceProgressListener() {
								@Override
								public void onStart(String uttId) {	}

								@Override
								public void onDone(String uttId) {
									if (uttId.equalsIgnoreCase("com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.START")){

										if (getCancel()) return;
										// Only a completion that arrives while the state is still
										// 11, as set just before speak(), advances to 12. A
										// completion arriving after a cancel or a state change is
										// dropped.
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

								@Override
								public void onError(String uttId) {
									JK_Log.GeneralLog_e(TAG, "TTS Initialize Failed");			
									setErrors(1298, null);
								}	
							});
		            	}

		            	// Older Android versions
		            	else if(_syn.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
							@Override
							public void onUtteranceCompleted(String uttId) {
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
		HashMap<String, String> _thHashMap = new HashMap<String, String>();

		// State 10 is set before the cancel check. If cancel returns here, nothing is queued, and
		// Cancel in state 10 leaves the engine running.
		setVoiceState(10);

		// （TTS のシンテーゼ完了をコールバック通知を受けるための utterance ID を設定する）
		String _uttId = null;
		// Only modes 0–3 get an ID. The ID picks which handler message follows completion: 3, 4, 5
		// or 7.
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

		// Matches the volume-control stream chosen in init, so the hardware volume keys adjust the
		// stream TTS plays on.
		if(isBTSource){
			// Music stream when the source is Bluetooth
			_thHashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		} else {
			// Alarm stream otherwise
			_thHashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
		}

		// Cancel disposal
		if (getCancel()) return;

		// Must be 11 when speak() runs, because the completion listeners ignore any other state.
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
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				googleLanguage);

		// Asks the recognizer for up to five alternative results.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				"com.renvetro.jkts.jvcremoteapp.openlink.voicectrl");

		// Language codes run 0–4. For any other value no prompt is shown, but listening still
		// starts.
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

		// State 4 means the command-list dialog opened. Listening is held off until it is
		// dismissed.
		if (getVoiceState() == 4) return;

		_GoogleRecognizerCommand.startListening(intent);

		setVoiceState(7);

		// Recognition is given 60 000 ms, that is 60 s, before the timeout timer fires.
		startSpeechTimeOutTimer(60000L);
	}

	/**
	 * Starts voice recognition for music search
	 * 
	 */
	private void startGoogle_Music_Search() {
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

		// Music search starts only from state 12, after a TTS utterance has completed.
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

		// Cancel acts at most once, and not after an error. Later back presses or touches return
		// here.
		if(getCancel() || isError) return;

		// キャンセルの指示を保持する
		setCancel(true);
		
		int stepCancel = getVoiceState();
		
		JK_Log.GeneralLog_v(TAG, "Cancel State = " + stepCancel, false);

		// Unlisted states fall to the default branch and return without setting an error code,
		// though the cancel flag stays set. States 0–3 and 6–9 set the error and return inside the
		// switch; 4, 10, 12 and 5 reach the shared error call after it.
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

		// Falls through into case 5 so that speech in progress is stopped before the engine is
		// shut down and released.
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

		// Falls through into 6/9, so an active recognizer is cancelled before the error code is
		// set.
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

		if(isOperatinCancelMode) setErrors(1280, null);
		else setErrors(1301, null);
	}

	/**
	 * Locks the screen to its current orientation
	 */
	private void DisableRotation() {

				int orientation = getResources().getConfiguration().orientation;		
				JK_Log.GeneralLog_v(TAG, "Screen Orientation = " + orientation, false);
				//Landscape width ＞ height
				//portrait width ＜ height

		int Temp_Reque = 0; // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		// The numeric values are the ActivityInfo constants. From API 9 on, the sensor variants
		// still allow a 180° flip within the locked orientation.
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
		JK_Log.GeneralLog_v(TAG, "Init...", false);
		
		AudioCtrl = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// An unmuted microphone is needed for recognition to hear anything.
		if(AudioCtrl.isMicrophoneMute()){
			AudioCtrl.setMicrophoneMute(false);
		}

		// The volume keys must control the same stream that tts() plays on.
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

		// The drawable set on voice_tts must be an AnimationDrawable, or this cast throws.
		AnimeTTS = (AnimationDrawable) uiTTS.getDrawable();

		uiListLayout = (RelativeLayout) findViewById(R.id.voice_list_layout);
		uiListLayout.setVisibility(View.GONE);
		
		uiBtnCmdListLayout = (FrameLayout)findViewById(R.id.voice_Frame_base_lower);
		uibottom		= (ImageView) findViewById(R.id.voice_Image_base_lower);

		// Android Version 4.1 or higher (Jelly bean)
		isJB 	= Build.VERSION.SDK_INT >= 16;
		
		// Must be cleared before the uiInit calls below, because uiInit returns early while
		// isDestroyed is true.
		isDestroyed = false;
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
			
				// Ignored once a cancel is pending.
				if(getCancel()) return;

				// 音声認識のタイムアウトタイマーを止める
				cancelSpeechTimeOutTimer();
				
				// 音声認識とめる
				int chkState = getVoiceState();
				// Only states 7 and 8 have the command recognizer listening. In other states there
				// is nothing to cancel.
				if( chkState == 7 || chkState == 8) {
					if(_GoogleRecognizerCommand!=null) _GoogleRecognizerCommand.cancel();
				}

				// State 4 keeps startGoogle_Command from starting to listen while the dialog is
				// up.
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
				// The dialog cannot be dismissed by Back. Only the positive button closes it, and
				// it sends message 10.
				alert.setCancelable(false);			
				
				// Stays null when the language is outside 0–4.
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

		// Language outside 0–4 leaves the recording prompt null.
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

		// The help button shows only for non-message screens while the result list is hidden.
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
			// Collapses the button only once, so repeated calls don't toggle the bottom image
			// again.
			if(uiBtnCmdList.isEnabled())
			{
				uiBtnCmdList.setEnabled(false);
				uiBtnCmdList.setVisibility(View.GONE);
				
				uiBtnCmdListLayout.setVisibility(View.GONE);
				uibottom.setVisibility(View.VISIBLE);
			}
		}

		// Each call resets the mic, logo, TTS and language views to hidden. Callers re-show what
		// they need afterwards.
		uiTextLanguage.setVisibility(View.GONE);

        uiMic.setVisibility(View.INVISIBLE);
        uiLogo.setVisibility(View.INVISIBLE);			

        uiTTS.setVisibility(View.INVISIBLE);

		// Messageの指定があれば表示
        if(text != null) uiTexttitle.setText(text);
        
        uiProgressBar.setVisibility(View.VISIBLE);
        
        setVisible(true);
	}
}
