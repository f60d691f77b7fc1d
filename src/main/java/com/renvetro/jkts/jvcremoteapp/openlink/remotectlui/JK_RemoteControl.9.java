package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.renvetro.jkts.jvcremoteapp.audioPlayer.JK_AudioPlayerUtils;
import com.renvetro.jkts.jvcremoteapp.global.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import java.util.Timer;
import java.util.TimerTask;

import jvcremoteapp.musicplayer.IMusicService;

/**
 * Turns a control tag into a broadcast, or a local player action, for the source in CurrentSource.
 * It then prepares the popup intent describing what was done.
 */
public class JK_RemoteControl extends Activity implements View.OnClickListener {


	/**
	 * Context for preference lookups and toasts; it is this activity itself.
	 */
	Context _context = this;
	public IMusicService mMusicService = null;

	/**
	 * Static, so every instance shares one current source; it starts as SRC_CDAUDIO. The source
	 * branches switch on its ordinal, so reordering the SRC_TYPE constants changes which branch
	 * each source takes.
	 */
	public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
	Constants.Repeat CurrentRepeat = Constants.Repeat.OFF;
	Constants.Shuffle CurrentShuffle = Constants.Shuffle.OFF;
	/**
	 * Argument buffer reused by every broadcast. Each branch writes only the slots it needs; the
	 * other slots keep values from earlier calls.
	 */
	int msg_ar_int[] = new int[3];

	private Timer touchTimer;
	private boolean TouchEnable;
	
	private ImageView iv_Shuffle, iv_Repeat;
	private Constants.Mute mute_status;
	private Constants.Playing playing_status;

	// Re-enables touch handling once the debounce delay has passed
	class TouchDown extends TimerTask {
		@Override
		public void run() {
			// Cancelling the timer from inside its own task is allowed. This run finishes, and the
			// timer thread then ends.
			JK_RemoteControl.this.TouchEnable = true;
			JK_RemoteControl.this.touchTimer.cancel();
			JK_RemoteControl.this.touchTimer.purge();
		}
	}

	/**
	 * Handles one tap. Tags 1 to 9 are acted on; any other tag only fills action_name[0]. Taps
	 * arriving within 500 ms of an accepted one are dropped.
	 */
	private void GR_ACTION(int tag) {
		

		// While TouchEnable is false, every tap is ignored, with no broadcast and no popup data.
		if(TouchEnable == false) {
			return;
		}
		TouchEnable = false;
		// Cancel the previous timer so only one re-enable is pending. A fresh Timer is needed
		// because a cancelled one cannot schedule again.
		if(touchTimer !=null){
			touchTimer.cancel();
			touchTimer.purge();
		}

		touchTimer = new Timer();
		// 500 ms debounce: a tap accepted at t=0 blocks further taps until TouchDown runs at about
		// t=500.
		touchTimer.schedule(new TouchDown(),500);
	
		// Slot [0] gets the tag at the end and slot [1] a result code. Tags and branches that set
		// no code leave slot [1] at 0.
		int action_name[] = new int[2];
		
		// Defaults to true. With no stored preference and JK_Status.ext_bt_chg == 0, the Bluetooth
		// sources are driven through the local music service instead of by broadcast.
		boolean IsBluetootheadset= PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_DefaultHeadset",true);
		SharedPreferences sp = getSharedPreferences("Preference", MODE_PRIVATE);

		// Source cases below are indices of CurrentSource.ordinal()
		action: switch (tag) {
		case 1:
			msg_ar_int[0] = 0;
			BroadcastMSG(5247236, msg_ar_int);
			break;

		case 2:
			showSourceListDlg();
			break;

		case 3:
			{
				int source = CurrentSource.ordinal();
				// Sources 15, 16 and 19, and those that break ipodShuffle below, fall through to
				// the shared block after this switch that sends 10228152.
				ipodShuffle: switch (source) {
				case 15:
				case 16:
				case 19:
					break;
				case 24:
				case 22:
				case 26:
				case 31:
					// Local mode only toggles between OFF and ON. ShuffleOne or ShuffleFolder
					// stays as it is, yet sendBC2MPSERV still runs.
					if(IsBluetootheadset  && JK_Status.ext_bt_chg==0){
						switch (CurrentShuffle) {
						case OFF:
							CurrentShuffle = Constants.Shuffle.ON;
							iv_Shuffle.setVisibility(View.VISIBLE);
							iv_Shuffle.setImageResource(R.drawable.ic_driver_shuffle_on);
							action_name[1] = 107;
							break;
						case ON:
							CurrentShuffle = Constants.Shuffle.OFF;
							iv_Shuffle.setVisibility(View.GONE);
							action_name[1] = 108;
							break;
						default:
							break;
						}
						sendBC2MPSERV();
						break action;
					}
					// Here slot [1] carries the requested mode, so both slots are written.
					msg_ar_int[0] = 3;
					switch (CurrentShuffle) {
					case ShuffleOne:
					case ON:
					case ShuffleFolder:
						msg_ar_int[1] = 1;
						action_name[1] = 108;
						break;
					default:
						msg_ar_int[1] = 2;
						action_name[1] = 110;
						break;
					}
					BroadcastMSG(4999774, msg_ar_int, true);
					break action;
				default:
					switch (source) {
					case 10:
					case 67:
					case 68:
					case 14:
					case 18:
					case 42:
					case 43:
					case 44:
						switch (CurrentShuffle) {
						case OFF:
							msg_ar_int[0] = 1;
							action_name[1] = 110;
							break;
						case ON:
							msg_ar_int[0] = 0;
							action_name[1] = 108;
							break;
						case ShuffleFolder:
							msg_ar_int[0] = 2;
							action_name[1] = 107;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 110;
							break;
						}
						BroadcastMSG(5706168, msg_ar_int, true);
						break;
					case 13:
					case 11:
					case 69:
					case 70:
					case 12:
						break ipodShuffle;
					default:
						// Sources 49, 51, 53, 55, 57, 59 and 73 leave this switch and reach the
						// block after it that sends 10293688. Every other source ends at the inner
						// break action.
						androidShuffle: switch (source) {
						case 49:
						case 51:
						case 53:
							break;
						default:
							switch (source) {
							case 55:
							case 57:
							case 59:
								break;
							default:
								switch (source) {
								case 73:
									break androidShuffle;
								case 30:
									switch (CurrentShuffle) {
									case ON:
										msg_ar_int[0] = 0;
										action_name[1] = 108;
										break;
									case ShuffleFolder:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									default:
										msg_ar_int[0] = 1;
										action_name[1] = 110;
										break;
									}
									BroadcastMSG(12259768, msg_ar_int, true);
									break;
								case 28:
								case 71:
								case 60:
								case 66:
								case 64:
									switch (CurrentShuffle) {
									case OFF:
										msg_ar_int[0] = 1;
										action_name[1] = 110;
										break;
									case ON:
										msg_ar_int[0] = 0;
										action_name[1] = 108;
										break;
									case ShuffleFolder:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									default:
										msg_ar_int[0] = 1;
										action_name[1] = 110;
										break;
									}
									BroadcastMSG(8458680, msg_ar_int, true);
									break;
								case 29:
									switch (CurrentShuffle) {
									case OFF:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									case ON:
										msg_ar_int[0] = 0;
										action_name[1] = 108;
										break;
									default:
										msg_ar_int[0] = 2;
										action_name[1] = 107;
										break;
									}
									BroadcastMSG(8458680, msg_ar_int, true);
									break;
								default:
									break;
								}
								break action;
							}
							// Reached from the 55/57/59 cases. It exits androidShuffle to the
							// shared block below.
							break;
						}
						switch (CurrentShuffle) {
						case ShuffleOne:
							msg_ar_int[0] = 2;
							action_name[1] = 110;
							break;
						case ON:
							msg_ar_int[0] = 0;
							action_name[1] = 108;
							break;
						case ShuffleFolder:
							msg_ar_int[0] = 0;
							action_name[1] = 108;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 107;
							break;
						}
						BroadcastMSG(10293688, msg_ar_int, true);
						break;
					}
					break action;
				}
				// Shared by the sources that broke out of ipodShuffle.
				switch (CurrentShuffle) {
				case ShuffleOne:
					// Both known versions send 2. Any other stored version leaves slot [0] from
					// the previous call.
					if(sp.getInt("iPod Version", 0) == 0){
					msg_ar_int[0] = 2;
					}
					else if(sp.getInt("iPod Version", 0) == 1){
						msg_ar_int[0] = 2;
					}
					action_name[1] = 110;
					break;
				case ON:
					msg_ar_int[0] = 0;
					action_name[1] = 108;
					break;
				case ShuffleFolder:
					msg_ar_int[0] = 0;
					action_name[1] = 108;
					break;
				default:
					msg_ar_int[0] = 1;
					action_name[1] = 107;
					break;
				}
				BroadcastMSG(10228152, msg_ar_int, true);
				break;
			}

		case 4:
			{
				int source = CurrentSource.ordinal();
				// Unlike shuffle, 13 and 16 are not routed here. They fall through the nested
				// defaults and send nothing.
				ipodRepeat: switch (source) {
				case 15:
				case 19:
					break;
				case 24:
				case 22:
				case 26:
				case 31:
					if(IsBluetootheadset  && JK_Status.ext_bt_chg==0) {
						// Local mode cycles OFF to ONE to ALL to OFF. RepeatFolder goes to ONE
						// through the default case.
						switch (CurrentRepeat) {
						case ONE:
							CurrentRepeat = Constants.Repeat.ALL;
							iv_Repeat.setVisibility(View.VISIBLE);
							iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_all_on);
							action_name[1] = 105;
							break;
						case ALL:
							CurrentRepeat = Constants.Repeat.OFF;
							iv_Repeat.setVisibility(View.GONE);
							action_name[1] = 106;
							break;
						default:
							CurrentRepeat = Constants.Repeat.ONE;
							iv_Repeat.setVisibility(View.VISIBLE);
							iv_Repeat.setImageResource(R.drawable.ic_driver_repeat_once);
							action_name[1] = 104;
							break;
						}
						sendBC2MPSERV();
						break action;
					}
					msg_ar_int[0] = 2;
					switch (CurrentRepeat) {
					case ONE:
						msg_ar_int[1] = 3;
						action_name[1] = 105;
						break;
					case ALL:
						msg_ar_int[1] = 1;
						action_name[1] = 106;
						break;
					default:
						msg_ar_int[1] = 2;
						action_name[1] = 104;
						break;
					}
					BroadcastMSG(4999774, msg_ar_int, true);
					break action;
				default:
					switch (source) {
					case 10:
					case 67:
					case 68:
					case 14:
					case 18:
						switch (CurrentRepeat) {
						case ONE:
							msg_ar_int[0] = 2;
							action_name[1] = 109;
							break;
						case RepeatFolder:
							msg_ar_int[0] = 0;
							action_name[1] = 106;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 104;
							break;
						}
						BroadcastMSG(5706167, msg_ar_int, true);
						break;
					case 42:
					case 43:
					case 44:
						switch (CurrentRepeat) {
						case ONE:
							msg_ar_int[0] = 0;
							action_name[1] = 106;
							break;
						default:
							msg_ar_int[0] = 1;
							action_name[1] = 104;
							break;
						}
						BroadcastMSG(5706167, msg_ar_int, true);
						break;
					default:
						switch (source) {
						case 11:
						case 69:
						case 70:
						case 12:
							break ipodRepeat;
						default:
							androidRepeat: switch (source) {
							case 49:
							case 51:
							case 53:
								break;
							default:
								switch (source) {
								case 55:
								case 57:
								case 59:
									break;
								default:
									switch (source) {
									case 73:
										break androidRepeat;
									case 30:
										switch (CurrentRepeat) {
										case ONE:
											msg_ar_int[0] = 2;
											action_name[1] = 109;
											break;
										case RepeatFolder:
											msg_ar_int[0] = 0;
											action_name[1] = 106;
											break;
										default:
											msg_ar_int[0] = 1;
											action_name[1] = 104;
											break;
										}
										BroadcastMSG(12259767, msg_ar_int, true);
										break;
									case 28:
									case 71:
									case 60:
									case 66:
									case 64:
										switch (CurrentRepeat) {
										case ONE:
											msg_ar_int[0] = 2;
											action_name[1] = 109;
											break;
										case RepeatFolder:
											msg_ar_int[0] = 0;
											action_name[1] = 106;
											break;
										default:
											msg_ar_int[0] = 1;
											action_name[1] = 104;
											break;
										}
										BroadcastMSG(8458679, msg_ar_int, true);
										break;
									case 29:
										switch (CurrentRepeat) {
										case ONE:
											msg_ar_int[0] = 0;
											action_name[1] = 106;
											break;
										default:
											msg_ar_int[0] = 1;
											action_name[1] = 104;
											break;
										}
										BroadcastMSG(8458679, msg_ar_int, true);
										break;
									default:
										break;
									}
									break action;
								}
								break;
							}
							switch (CurrentRepeat) {
							case ONE:
								msg_ar_int[0] = 2;
								action_name[1] = 105;
								break;
							case ALL:
								msg_ar_int[0] = 0;
								action_name[1] = 106;
								break;
							default:
								msg_ar_int[0] = 1;
								action_name[1] = 104;
								break;
							}
							BroadcastMSG(10293687, msg_ar_int, true);
							break action;
						}
					}
					break action;
				}
				// Shared by the sources that broke out of ipodRepeat.
				switch (CurrentRepeat) {
				case ONE:
					msg_ar_int[0] = 2;
					action_name[1] = 105;
					break;
				case ALL:
					// For ALL, version 0 sends 1 and version 1 sends 0. Any other stored version
					// leaves slot [0] unchanged.
					if(sp.getInt("iPod Version", 0) == 0){
						msg_ar_int[0] = 1;
					}
					else if(sp.getInt("iPod Version", 0) == 1){
						msg_ar_int[0] = 0;
						}
					action_name[1] = 106;
					break;
				default:
					msg_ar_int[0] = 1;
					action_name[1] = 104;
					break;
				}
				BroadcastMSG(10228151, msg_ar_int, true);
				break;
			}

		case 5:
			{
				int source = CurrentSource.ordinal();
				// Labeled blocks pick the closing broadcast. break ipodList sends 10228130, break
				// discList sends 8458658, break btList runs the Bluetooth playlist step, and break
				// otherList or source 45 sends 1446433. Leaving an outer block skips every inner
				// trailer.
				ipodList: {
					discList: {
						btList: {
							otherList: switch (source) {
							case 15:
							case 19:
								break ipodList;
							case 30:
								BroadcastMSG(12259746, null, true);
								break action;
							case 28:
								break discList;
							case 22:
							case 26:
							case 31:
								break btList;
							case 45:
								break;
							default:
								switch (source) {
								case 10:
								case 67:
								case 68:
								case 14:
								case 18:
								case 42:
								case 43:
								case 44:
									BroadcastMSG(5706146, null, true);
									break action;
								default:
									switch (source) {
									case 11:
									case 69:
									case 70:
										break ipodList;
									default:
										switch (source) {
										case 49:
										case 51:
										case 53:
											BroadcastMSG(10293666, null, true);
											break action;
										default:
											switch (source) {
											case 71:
											case 60:
											case 66:
											case 64:
												break discList;
											case 4:
											case 6:
											case 5:
											case 7:
												break otherList;
											default:
												switch (source) {
												case 2:
												case 3:
												case 1:
													break otherList;
												case 24:
													break btList;
												default:
													break action;
												}
											}
										}
									}
								}
							}
							BroadcastMSG(1446433, null, true);
							break;
						}
						// In local mode the playlist needs an SD card. Otherwise the request goes
						// out as broadcast 4999760 with argument 32.
						if(IsBluetootheadset  && JK_Status.ext_bt_chg==0) {
							if (JK_AudioPlayerUtils.SDCardAvailable()) {
								showPlaylist();
								break;
							}
							Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
							break;
						}
						msg_ar_int[0] = 32;
						BroadcastMSG(4999760, msg_ar_int, true);
						break;
					}
					BroadcastMSG(8458658, null, true);
					break;
				}
				BroadcastMSG(10228130, null, true);
				break;
			}

		case 6:
			{
				int source = CurrentSource.ordinal();
				// Same routing as tag 5, with the current-playlist messages. The broadcast
				// fallback uses argument 33.
				ipodList: {
					discList: {
						btList: {
							otherList: switch (source) {
							case 15:
							case 19:
								break ipodList;
							case 30:
								BroadcastMSG(12259747, null, true);
								break action;
							case 28:
								break discList;
							case 22:
							case 26:
							case 31:
								break btList;
							case 45:
								break;
							default:
								switch (source) {
								case 10:
								case 67:
								case 68:
								case 14:
								case 18:
								case 42:
								case 43:
								case 44:
									BroadcastMSG(5706147, null, true);
									break action;
								default:
									switch (source) {
									case 11:
									case 69:
									case 70:
										break ipodList;
									default:
										switch (source) {
										case 49:
										case 51:
										case 53:
											BroadcastMSG(10293667, null, true);
											break action;
										default:
											switch (source) {
											case 71:
											case 60:
											case 66:
											case 64:
												break discList;
											case 4:
											case 6:
											case 5:
											case 7:
												break otherList;
											default:
												switch (source) {
												case 2:
												case 3:
												case 1:
													break otherList;
												case 24:
													break btList;
												default:
													break action;
												}
											}
										}
									}
								}
							}
							BroadcastMSG(1446434, null, true);
							break;
						}
						if(IsBluetootheadset  && JK_Status.ext_bt_chg==0) {
							if (JK_AudioPlayerUtils.SDCardAvailable()) {
								showCurrentPlaylist();
								break;
							}
							Toast.makeText(_context, "SD Card not available", Toast.LENGTH_SHORT).show();
							break;
						}
						msg_ar_int[0] = 33;
						BroadcastMSG(4999760, msg_ar_int, true);
						break;
					}
					BroadcastMSG(8458659, null, true);
					break;
				}
				BroadcastMSG(10228131, null, true);
				break;
			}

		case 7:
			{
				int source = CurrentSource.ordinal();
				// break ipodPrev sends 10228113, break btPrev runs the Bluetooth step, and break
				// otherPrev or source 45 sends 1446422. Sources 1 to 5 reach the same 1446422
				// through the branch inside.
				ipodPrev: {
					btPrev: {
						otherPrev: switch (source) {
						case 15:
						case 16:
							break ipodPrev;
						case 22:
						case 26:
						case 31:
							break btPrev;
						case 45:
							break;
						default:
							switch (source) {
							case 10:
							case 67:
							case 68:
							case 14:
							case 18:
							case 42:
							case 43:
							case 44:
								// For these sources the seek bar is cleared before the track
								// change is requested.
								clearSeekbar();
								BroadcastMSG(5706129, null, true);
								break action;
							default:
								switch (source) {
								case 11:
								case 69:
								case 70:
								case 12:
									break ipodPrev;
								default:
									switch (source) {
									case 19:
									case 20:
										break ipodPrev;
									case 49:
									case 51:
									case 53:
									case 48:
									case 50:
									case 52:
									case 55:
									case 57:
									case 59:
									case 54:
									case 56:
									case 58:
									case 72:
									case 73:
										BroadcastMSG(10293649, null, true);
										break action;
									case 30:
										BroadcastMSG(12259729, null, true);
										break action;
									case 28:
									case 29:
									case 71:
									case 60:
									case 66:
									case 64:
										BroadcastMSG(8458641, null, true);
										break action;
									case 4:
									case 5:
										break;
									case 6:
									case 7:
										break otherPrev;
									default:
										switch (source) {
										case 2:
										case 3:
										case 1:
											break;
										case 24:
											break btPrev;
										default:
											break action;
										}
										break;
									}
									BroadcastMSG(1446422, null, true);
									break action;
								}
							}
						}
						BroadcastMSG(1446422, null, true);
						break;
					}
					if(IsBluetootheadset  && JK_Status.ext_bt_chg==0)
					{
						previousAudio();
						break;
					}
					msg_ar_int[0] = 17;
					BroadcastMSG(4999760, msg_ar_int, true);
					break;
				}
				BroadcastMSG(10228113, null, true);
				break;
			}

		case 8:
			{
				int source = CurrentSource.ordinal();
				// Same routing as tag 7, with the next-track messages and argument 16 in broadcast
				// mode.
				ipodNext: {
					btNext: {
						otherNext: switch (source) {
						case 15:
						case 16:
							break ipodNext;
						case 22:
						case 26:
						case 31:
							break btNext;
						case 45:
							break;
						default:
							switch (source) {
							case 10:
							case 67:
							case 68:
							case 14:
							case 18:
							case 42:
							case 43:
							case 44:
								clearSeekbar();
								BroadcastMSG(5706128, null, true);
								break action;
							default:
								switch (source) {
								case 11:
								case 69:
								case 70:
								case 12:
									break ipodNext;
								default:
									switch (source) {
									case 19:
									case 20:
										break ipodNext;
									case 49:
									case 51:
									case 53:
									case 48:
									case 50:
									case 52:
									case 55:
									case 57:
									case 59:
									case 54:
									case 56:
									case 58:
									case 72:
									case 73:
										BroadcastMSG(10293648, null, true);
										break action;
									case 30:
										BroadcastMSG(12259728, null, true);
										break action;
									case 28:
									case 29:
									case 71:
									case 60:
									case 66:
									case 64:
										BroadcastMSG(8458640, null, true);
										break action;
									case 4:
									case 5:
										break;
									case 6:
									case 7:
										break otherNext;
									default:
										switch (source) {
										case 2:
										case 3:
										case 1:
											break;
										case 24:
											break btNext;
										default:
											break action;
										}
										break;
									}
									BroadcastMSG(1446421, null, true);
									break action;
								}
							}
						}
						BroadcastMSG(1446421, null, true);
						break;
					}
					if(IsBluetootheadset  && JK_Status.ext_bt_chg==0)
					{
						nextAudio();
						break;
					}
					msg_ar_int[0] = 16;
					BroadcastMSG(4999760, msg_ar_int, true);
					break;
				}
				BroadcastMSG(10228112, null, true);
				break;
			}

		case 9:
			// CurrentSource must be non-null here and at every ordinal() call above. Switching on
			// a null enum throws NullPointerException.
			switch (CurrentSource) {
			case SRC_FrontUSB_MassStorage:
			case SRC_FrontUSB_MassStorage_Music:
			case SRC_FrontUSB_MassStorage_Video:
			case SRC_BackUSB1_MassStorage:
			case SRC_FrontUSB_SPECIAL:
			case SRC_BackUSB1_SPECIAL:
				// PLAY sends the pause message with no arguments. Any other status sends the play
				// message with 1 for the FrontUSB and BackUSB1 sources, and 2 for the BackUSB2
				// sources.
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(5706114, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 1;
					BroadcastMSG(5706112, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_BackUSB2_MassStorage:
			case SRC_BackUSB2_SPECIAL:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(5706114, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 2;
					BroadcastMSG(5706112, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_FrontUSB_iPodHeadUnit:
			case SRC_FrontUSB_iPodMode_Music:
			case SRC_FrontUSB_iPodMode_Video:
			case SRC_FrontUSB_iPodMode:
			case SRC_BackUSB1_iPodHeadUnit:
			case SRC_BackUSB1_iPodMode:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10228098, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 1;
					BroadcastMSG(10228096, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_BackUSB2_iPodHeadUnit:
			case SRC_BackUSB2_iPodMode:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10228098, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 2;
					BroadcastMSG(10228096, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_FrontUSB_ANDROID_BROWSING:
			case SRC_BackUSB1_ANDROID_BROWSING:
			case SRC_FrontUSB_ANDROID_BROWSING_Y2015:
			case SRC_BackUSB1_ANDROID_BROWSING_Y2015:
			case SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10293634, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 1;
					BroadcastMSG(10293632, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_BackUSB2_ANDROID_BROWSING:
			case SRC_BackUSB2_ANDROID_BROWSING_Y2015:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(10293634, null, true);
					action_name[1] = 102;
				} else {
					msg_ar_int[0] = 2;
					BroadcastMSG(10293632, msg_ar_int, true);
					action_name[1] = 101;
				}
				break;
			case SRC_FrontUSB_ANDROID_AUDIO_ONLY:
			case SRC_BackUSB1_ANDROID_AUDIO_ONLY:
			case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015:
			case SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015:
			case SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM:
				// Audio-only sources always send the play message and report 103, whatever
				// playing_status is.
				msg_ar_int[0] = 1;
				BroadcastMSG(10293632, msg_ar_int, true);
				action_name[1] = 103;
				break;
			case SRC_BackUSB2_ANDROID_AUDIO_ONLY:
			case SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015:
				msg_ar_int[0] = 2;
				BroadcastMSG(10293632, msg_ar_int, true);
				action_name[1] = 103;
				break;
			case SRC_SD:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(12259714, null, true);
					action_name[1] = 102;
				} else {
					BroadcastMSG(12259712, null, true);
					action_name[1] = 101;
				}
				break;
			case SRC_CDAUDIO:
			case SRC_CDDATA:
			case SRC_CDAUDIO_MM:
			case SRC_CDDATA_MUSIC:
			case SRC_VCD:
			case SRC_DVD:
				if (playing_status == Constants.Playing.PLAY) {
					BroadcastMSG(8458626, null, true);
					action_name[1] = 102;
				} else {
					BroadcastMSG(8458624, null, true);
					action_name[1] = 101;
				}
				break;
			case SRC_TunerAM:
			case SRC_TunerHDAM:
			case SRC_TunerFM:
			case SRC_TunerHDFM:
			case SRC_AuxIn:
			case SRC_TunerDAB:
			case SRC_TunerSW1:
			case SRC_TunerSW2:
			case SRC_TunerFMLO:
			case SRC_JBus_HDAM:
			case SRC_JBus_HDFM:
			case SRC_JBus_XM:
			case SRC_JBus_SAT:
			case SRC_JBus_SIRIUS:
			case SRC_JBus_CDCHANGER:
			case SRC_JBus_EXTIN:
			case SRC_SXM:
			case SRC_PANDORA:
			case SRC_IHEARTRADIO:
			case SRC_UNKNOWN:
			case SRC_StandBy:
			case SRC_APPSRC:
			case SRC_ADS:
			case SRC_AVSrc:
			case SRC_HDMI_MHL:
			case SRC_HDMI_Mirror:
			case SRC_WebLink:
			case SRC_AuxIn_MM:
				// Sources with no transport control toggle mute instead. If mute_status is neither
				// MUTEON nor MUTEOFF, nothing is sent, but 100 is still reported.
				action_name[1] = 100;
				if (mute_status == Constants.Mute.MUTEON) {
					msg_ar_int[0] = 0;
					BroadcastMSG(5247235, msg_ar_int, true);
				}else if (mute_status == Constants.Mute.MUTEOFF) {
					msg_ar_int[0] = 1;
					BroadcastMSG(5247235, msg_ar_int, true);
				}
				break;
			case SRC_FrontUSB_BT_A2DP:
			case SRC_BackUSB1_BT_A2DP:
			case SRC_BackUSB2_BT_A2DP:
			case SRC_BT:
				if(IsBluetootheadset  && JK_Status.ext_bt_chg==0) {
					// mMusicService must be bound at this point. Only RemoteException is caught,
					// and when it occurs 101 is reported without playing.
					try {
						
						if (mMusicService.isMusicPlaying()) {
							pauseAudio();

								action_name[1] = 102;
		
						} else {
							playAudio();
							action_name[1] = 101;
						}

					} catch (RemoteException e) {
						action_name[1] = 101;
						e.printStackTrace();
					}
					
					
				}else{
					
					// Only PLAY, PAUSE and UNKNOWN send a message. Any other status sends nothing
					// and leaves the code at 0.
					if (playing_status == Constants.Playing.PLAY) {
						msg_ar_int[0] = 1;
						action_name[1] = 102;
						BroadcastMSG(4999760, msg_ar_int, true);
					}else if (playing_status == Constants.Playing.PAUSE) {
						msg_ar_int[0] = 0;
						action_name[1] = 101;
						BroadcastMSG(4999760, msg_ar_int, true);
					}else if (playing_status == Constants.Playing.UNKNOWN) {
						msg_ar_int[0] = 0;
						action_name[1] = 103;
						BroadcastMSG(4999760, msg_ar_int, true);
					}
					
				}
				
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		
		
		// action id and its resulting state for the popup window
		action_name[0] = tag;
		
		Intent intent = new Intent(JK_RemoteControl.this, PopWindowActivity.class);
		intent.putExtra("action", action_name);
	}
}
