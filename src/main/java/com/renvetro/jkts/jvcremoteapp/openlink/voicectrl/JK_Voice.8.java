package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.tools.NotificationMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that plays the voice-control tones and reports failed searches; it signals the UI
 * thread through uiHandler with the message codes 1, 4, 5, 6, 7 and 11.
 */
public class JK_Voice extends Activity {

	protected static final String	TAG						= JK_Voice.class.getSimpleName();

	private AudioManager			AudioCtrl				= null;
	private NotificationMediaPlayer	mPlayer					= null;
	private Context					mContext				= null;
	private Thread					mErrorThread			= null;
	private Thread					mNetworkThread			= null;
	/**
	 * Only the values 2 to 5 produce a no-match message in SearchnoMatch; -1 and any other value
	 * say nothing.
	 */
	private int						_mode					= -1;
	private int						_GoogleMusicSearchRetry	= 0; // Retries before reporting no match
	/**
	 * Index into the en, es, fr, it and de strings (0 to 4); any other value gives no spoken or
	 * shown message.
	 */
	private int						language				= 0;
	private boolean					isBTSource				= false;
	private ImageView				uiTTS;

	private Timer					timer;
	private Handler					uiHandler;

	/**
	 * The first two no-match results ask the UI to retry with message 1; the third and later ones
	 * announce the failure. Starting from 0, calls one and two retry and call three reports.
	 * Nothing here resets the counter.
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
	 * All three tone methods share mPlayer, so starting any tone stops and releases the tone that
	 * is playing.
	 */
	private void playRecordingTone() {
		JK_Log.GeneralLog_v( TAG, "playRecordingTone", false );

		if( mPlayer != null ) {
			if( mPlayer.isPlaying() ) {
				mPlayer.seekTo( mPlayer.getDuration() );
				mPlayer.stop();
			}
			mPlayer.release();
		}
		mPlayer = new NotificationMediaPlayer( this );

		try {
			mPlayer.setDataSource( mContext, Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.tone_recordingstart ) );
			// A Bluetooth source plays the tone on the music stream; otherwise it uses the alarm
			// stream.
			if( isBTSource ) {
				mPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
			} else {
				mPlayer.setAudioStreamType( AudioManager.STREAM_ALARM );
			}
			// A looping player never completes, so the completion listener that unmutes the
			// microphone would never run.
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
					// Drops any unmute still pending from an earlier tone so that only one timer
					// is waiting.
					if( timer != null ) {
						timer.cancel();
						timer.purge();
					}
					timer = new Timer();
					// Unmutes the microphone 500 ms after the tone ends. This runs on the timer's
					// own thread, not the UI thread.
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
			// Muting comes after prepare, so a prepare failure leaves the microphone as it was.
			AudioCtrl.setMicrophoneMute( true );
			mPlayer.tryToGetAudioFocus();
			mPlayer.start();

		} catch( IllegalArgumentException e ) {
			// On any setup failure the player is released and cleared so the next tone starts with
			// a new one. No message goes to uiHandler, so the UI is not told.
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
					// Waits 100 ms on a separate thread, then releases the player and sends
					// message 5, so the callback itself returns at once.
					mErrorThread = new Thread() {

						public void run() {
							try {
								// An interrupt during this pause skips the release and message 5.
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

			// The error path also sends 5, so the UI moves on whether the tone played or failed.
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
					// Same pattern as the accept tone, but it reports message 7.
					mErrorThread = new Thread() {

						public void run() {
							try {
								// An interrupt here is only logged; the player is still released
								// and message 7 is still sent.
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
	 * Replaces any check still running, then reports from a background thread: 6 if the network is
	 * available and recognition is complete, 4 if it is available and recognition is not complete,
	 * and 11 if it is not available.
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
				mNetworkThread = null;
			}
		};

		mNetworkThread.start();
	}

	/**
	 * Interrupts the thread and waits at most 500 ms. A thread that has not finished by then may
	 * still post its message later.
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
	 * Only logs each language; an empty list logs nothing.
	 */
	private void updateSupportedLanguages( ArrayList<String> languages ) {
		for( int index = 0; index < languages.size(); index++ ) {
			JK_Log.GeneralLog_v( TAG, "Languages = " + languages.get( index ), false );
		}
	}
}
