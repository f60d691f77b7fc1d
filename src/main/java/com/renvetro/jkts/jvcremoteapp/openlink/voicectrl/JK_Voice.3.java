package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.ImageView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/*
 * Voice input activity using the Google speech recognizer for commands and music search.
 */
public class JK_Voice extends Activity {

	// -------------------------------------------------------------
	// TAGS FOR LOG
	// -------------------------------------------------------------
	protected static final String TAG = JK_Voice.class.getSimpleName();

	private ArrayList<String> googleMusicSearchResults = null;

	private AudioManager AudioCtrl = null;
	private Context mContext = null;

	private int _mode = -1;
	private int _search = 0;

	private int _startmode = -1;
	private int language = 0;

	private String googleLanguage;

	private boolean isGoogleReconizerAvailable = false;
	private boolean isBTSource = false;
	private boolean isJB = false;

	private SpeechRecognizer _GoogleRecognizerCommand = null;
	private SpeechRecognizer _GoogleRecognizerMusicSearch = null;

	private ImageView uiMic;

	private String googlePackageName;
	private String googleServiceName;

	private SharedPreferences prefs;

	private Handler uiHandler;

	/**
	 * With isCheckDNS false, any CONNECTED network gives true. With it true, only the first
	 * CONNECTED network is probed and its result is returned; later networks are never tried.
	 */
	private static boolean isNetworkAvailable(final Context context, boolean isCheckDNS) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        
        if (connectivityManager != null) {
            final NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    	
                    	if(isCheckDNS) {
                    		try {
    							final URL url = new URL("http://www.google.com");
    							final HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
    							urlc.setConnectTimeout(5000);
    							urlc.connect();
    							// Only 202 and 200 count as reachable. Any other code, or an
    							// IOException such as the 5000 ms connect timeout, gives false.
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
     * Maps a locale tag, ignoring case, to a language index from 0 to 4. Null and any unlisted tag
     * fall back to 0, the same as English, so "pt-BR" gives 0.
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
		super.onCreate(savedInstanceState);
		
		JK_Log.GeneralLog_v(TAG, "onCreate", false);
		
		// A missing "Voice Mode" extra means mode 0. The search and BT extras are read only for
		// mode 1; otherwise they keep 0 and false.
		_mode = getIntent().getIntExtra("Voice Mode", 0);
		_startmode = _mode;
		
		if(_startmode == 1) {
			_search = getIntent().getIntExtra("Voice Search", 0);
			isBTSource = getIntent().getBooleanExtra("Voice Is BT", false);
		}
		
		DisableRotation();
		init();

		// The package and service names found here are needed before either recognizer can be
		// created, so this check must run before anything that configures one.
		isGoogleReconizerAvailable = checkGoogleRecognizer();
		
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
		JK_BKService.sendIntentUIState(this, true);
	}

	// -------------------------------------------------------------
	// checkGoogleRecognizer
	// -------------------------------------------------------------
	private boolean checkGoogleRecognizer() {
		PackageManager pm = getPackageManager();
		boolean returnthis = false;

		// Takes the first recognition service whose package name contains "com.google.android". An
		// empty query result leaves both names unset and returns false.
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

		// prefs must already be set when this runs. A missing key uses "en-US", which maps to
		// language 0.
		googleLanguage = prefs.getString("Voice Lang", "en-US");
		UpdateGoogleLanguage(googleLanguage);

		language = checkLanguage(googleLanguage);
	}

	// -------------------------------------------------------------
	// ConfGoogleRecognizer_Command
	// -------------------------------------------------------------
	private boolean ConfGoogleRecognizer_Command() {

		boolean result = false;

		if (isGoogleReconizerAvailable) {
			// The old recognizer is cancelled and destroyed before it is replaced, so this field
			// never holds more than one live instance.
			if (_GoogleRecognizerCommand != null) {
				_GoogleRecognizerCommand.cancel();
				_GoogleRecognizerCommand.destroy();
			}
			_GoogleRecognizerCommand = SpeechRecognizer.createSpeechRecognizer(mContext, new ComponentName(googlePackageName, googleServiceName));
			// Returns true only when a recognizer was created and its listener attached. A null
			// from createSpeechRecognizer reports error 1299 instead.
			if (_GoogleRecognizerCommand != null) {

				result = true;

				setVoiceState(6);

				_GoogleRecognizerCommand.setRecognitionListener(new RecognitionListener() {

					@Override
					public void onBufferReceived(byte[] buffer) {
					}

					@Override
					public void onBeginningOfSpeech() {
						// Each callback cancels the pending timer before starting the next, so
						// only one timeout is ever armed. The sequence is 5 s to begin speaking,
						// 60 s while speaking, then 10 s to get a result.
						cancelSpeechTimeOutTimer();

						if (getCancel()) {
							return;
						}

						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECORDING_onBeginningOfSpeech", false);

						startSpeechTimeOutTimer(60 * 1000);
					}

					@Override
					public void onEndOfSpeech() {
						cancelSpeechTimeOutTimer();

						if (getCancel()) {
							return;
						}

						setVoiceState(8);
						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECORDING_COMPLETE", false);

						uiProcessing();

						startSpeechTimeOutTimer(10 * 1000);
					}

					@Override
					public void onError(int error) {
						cancelSpeechTimeOutTimer();

						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECOGNITION_onError Error Code = " + error, false);

						// The cases match the SpeechRecognizer.ERROR_* constants. Network timeout
						// (1) and network error (2) both map to 1288. Codes not listed are
						// ignored, with the timer already cancelled.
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
								// In command mode a no-match posts handler message 6 instead of
								// reporting an error.
								if (uiHandler != null) {
									uiHandler.sendEmptyMessage(6);
								}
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

						if (getCancel()) {
							return;
						}

						setVoiceState(7);

						startSpeechTimeOutTimer(5 * 1000);

						// When the source is not Bluetooth and isJB is set, the tone plays only if
						// A2DP is on and the start mode is 1. In every other case it always plays.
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
						JK_Log.GeneralLog_v(TAG, "STATE_GOOGLE_RECOGNITION_COMPLETE", false);

						// The list can be null if the bundle has no results. It is passed on
						// unchanged.
						ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
						setGoogleResults(list);

						// The recognizer is destroyed and the field cleared after each result, so
						// another recognition needs this method to run again.
						if (_GoogleRecognizerCommand != null) {
							_GoogleRecognizerCommand.cancel();
							_GoogleRecognizerCommand.destroy();
							_GoogleRecognizerCommand = null;
						}
					}

					@Override
					public void onRmsChanged(float rmsdB) {
						// Maps rmsdB to a level from 0 to 1. With isJB, rmsdB 5 gives 0.5, shown
						// as mic_anime3. Otherwise the scale is (rmsdB - 7) / 20, so 15 gives 0.4,
						// shown as mic_anime2. Values below the range give anime1; at or above 10
						// (isJB) or 27 they give anime5.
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

		return result;
	}

	// -------------------------------------------------------------
	// ConfGoogleRecognizer_MusicSearch
	// -------------------------------------------------------------
	private void ConfGoogleRecognizer_MusicSearch() {

		// Mirrors the command recognizer, but a no-match calls SearchnoMatch, and results are
		// stored for the handler instead of going to setGoogleResults.
		if (isGoogleReconizerAvailable) {
			if (_GoogleRecognizerMusicSearch != null) {
				_GoogleRecognizerMusicSearch.cancel();
				_GoogleRecognizerMusicSearch.destroy();
			}
			_GoogleRecognizerMusicSearch = SpeechRecognizer.createSpeechRecognizer(mContext, new ComponentName(googlePackageName, googleServiceName));
			if (_GoogleRecognizerMusicSearch != null) {
				
				setVoiceState(6);

				_GoogleRecognizerMusicSearch.setRecognitionListener(new RecognitionListener() {

					@Override
					public void onBufferReceived(byte[] buffer) {

					}

					@Override
					public void onBeginningOfSpeech() {
						cancelSpeechTimeOutTimer();

						// After a cancel the begin, end and ready callbacks return early without
						// touching state or timers. onError and onResults have no such check.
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

						// The results are stored before message 2 is posted, so the handler can
						// read them. The list may be null.
						googleMusicSearchResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
						if (uiHandler != null) {
							uiHandler.sendEmptyMessage(2);
						}
						// The recognizer is released here as well, so the next search has to call
						// this method again.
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

}
