package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Passenger-mode screen that mirrors the current source and its track texts. Most of the work is
 * in SetsavedValues(), which picks the label, the layout and the fallbacks for each source.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Track texts for the current source. Most branches treat an empty, whitespace-only or literal
     * "No Name" value alike and show "No Name".
     */
    private String str_Station, str_FrequencyNum, str_Albumn, str_Artist, str_SongTitle;

    /**
     * Only PLAY selects BroadcastPlayPause(0). PAUSE, STOP and UNKNOWN all select 1.
     */
    private enum Playing {
        PLAY, PAUSE, STOP, UNKNOWN
    }

    private LinearLayout ll_media_track_others, ll_media_track_tuner;
    private TextView txt_frequency_info1, txt_station_info1;
    private TextView tv_station_sxm, tv_title_sxm, tv_artist_sxm;
    private TextView tv_soucename, tv_playtime_others, tv_songname, tv_artistname, tv_albumname;
    private ImageView iv_PlayBtn;

    private String src_title;

    /**
     * Static, so the value outlives any single instance of this screen. A fresh process starts on
     * SRC_CDAUDIO.
     */
    public static Constants.SRC_TYPE CurrentSource = Constants.SRC_TYPE.SRC_CDAUDIO;
    /**
     * Static like CurrentSource. A fresh process starts as PAUSE, so the first restore takes the
     * BroadcastPlayPause(1) path.
     */
    public static Playing playing_status = Playing.PAUSE;

    // Restores the play state and the now-playing texts for the current source.
    private void SetsavedValues() {
        // Any state other than PLAY, including STOP and UNKNOWN, takes the else path.
        if (playing_status == Playing.PLAY) {
            BroadcastPlayPause(0);
        } else {
            BroadcastPlayPause(1);
        }
        // Runs before the per-source branches, so any view written below ends with the value set
        // here.
        ChangeCurrentSourceUI();

        // Matched with contains(), so any source name holding either text counts as Bluetooth.
        // This block does not return, so the tuner test and the else-if chain below still run
        // afterwards.
        if (CurrentSource.getSourceName().contains("BT-") || CurrentSource.getSourceName().contains("BT Audio")) {
            tv_soucename.setText(CurrentSource.getSourceName());
            // The track rows appear here only when both flags are zero. With ext_bt_chg nonzero
            // the next branch shows the same rows.
            if ((Status.ext_bt_chg == 0) && (Status.pass_src_info_hide == 0)) {
                ll_media_track_others.setVisibility(View.VISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);
                try {
                    // trim() makes a whitespace-only value show "No Name". The catch block repeats
                    // the three checks without trim().
                    if (str_SongTitle.trim().equals("")) {
                        tv_songname.setText("No Name");
                    } else
                        tv_songname.setText(str_SongTitle);

                    if (str_Albumn.trim().equals("")) {
                        tv_albumname.setText("No Name");
                    } else
                        tv_albumname.setText(str_Albumn);

                    if (str_Artist.trim().equals("")) {
                        tv_artistname.setText("No Name");
                    } else
                        tv_artistname.setText(str_Artist);
                } catch (Exception e) {

                    if (str_SongTitle.equals("")) {
                        tv_songname.setText("No Name");
                    } else
                        tv_songname.setText(str_SongTitle);

                    if (str_Artist.equals("")) {
                        tv_artistname.setText("No Name");
                    } else
                        tv_artistname.setText(str_Artist);

                    if (str_Albumn.equals("")) {
                        tv_albumname.setText("No Name");
                    } else
                        tv_albumname.setText(str_Albumn);
                }

            } else if (Status.pass_src_info_hide == 0) {
                // In this branch no trim() is applied, so a whitespace-only value is shown as it
                // is rather than as "No Name".
                ll_media_track_tuner.setVisibility(View.GONE);
                ll_media_track_others.setVisibility(View.VISIBLE);

                if (str_SongTitle.equals("")) {
                    tv_songname.setText("No Name");
                } else
                    tv_songname.setText(str_SongTitle);

                if (str_Artist.equals("")) {
                    tv_artistname.setText("No Name");
                } else
                    tv_artistname.setText(str_Artist);

                if (str_Albumn.equals("")) {
                    tv_albumname.setText("No Name");
                } else
                    tv_albumname.setText(str_Albumn);
            }

        }
        // Tuner sources are recognised either by name or by enum constant.
        if (CurrentSource.getSourceName() == "FM" || CurrentSource.getSourceName() == "AM" ||
                CurrentSource.getSourceName() == "Sirius XM" ||
                CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1
                || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM) {
            tv_soucename.setText(CurrentSource.getSourceName());
            // The layout switches only when info is not hidden. The FM and AM texts below are
            // written either way.
            if (Status.pass_src_info_hide == 0) {
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.VISIBLE);
            }

            if (CurrentSource.getSourceName() == "FM" || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDFM) {
                tv_station_sxm.setVisibility(View.INVISIBLE);
                tv_title_sxm.setVisibility(View.INVISIBLE);
                tv_artist_sxm.setVisibility(View.INVISIBLE);
                txt_frequency_info1.setVisibility(View.VISIBLE);
                txt_station_info1.setVisibility(View.VISIBLE);

                // A "scan" value, in any letter case, is shown with no unit. Any other value gets
                // MHz appended, e.g. "98.1" becomes "98.1 MHz".
                if (str_FrequencyNum.equalsIgnoreCase("scan")) {
                    txt_frequency_info1.setText(str_FrequencyNum);
                } else
                    txt_frequency_info1.setText(str_FrequencyNum + " MHz");

                txt_station_info1.setText(str_Station);
            } else if (CurrentSource.getSourceName() == "AM" || CurrentSource == Constants.SRC_TYPE.SRC_TunerHDAM
                    || CurrentSource == Constants.SRC_TYPE.SRC_TunerSW1
                    || (CurrentSource == Constants.SRC_TYPE.SRC_TunerSW2 && Status.pass_src_info_hide == 0)) {
                tv_station_sxm.setVisibility(View.INVISIBLE);
                tv_title_sxm.setVisibility(View.INVISIBLE);
                tv_artist_sxm.setVisibility(View.INVISIBLE);
                txt_frequency_info1.setVisibility(View.VISIBLE);
                txt_station_info1.setVisibility(View.VISIBLE);

                // The AM-band sources use kHz, e.g. "1000" becomes "1000 kHz". "scan" is shown as
                // it is.
                if (str_FrequencyNum.equalsIgnoreCase("scan")) {
                    txt_frequency_info1.setText(str_FrequencyNum);
                } else
                    txt_frequency_info1.setText(str_FrequencyNum + " kHz");

                txt_station_info1.setText(str_Station);
            } else if (CurrentSource == Constants.SRC_TYPE.SRC_SXM && Status.pass_src_info_hide == 0) {
                // SXM uses the track layout rather than the tuner one. The station goes into the
                // album field, and the play time and play button are hidden.
                ll_media_track_others.setVisibility(View.VISIBLE);
                tv_playtime_others.setVisibility(View.INVISIBLE);
                iv_PlayBtn.setVisibility(View.INVISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);
                if (str_Station.trim() != null)
                    tv_albumname.setText(str_Station);
                else
                    tv_albumname.setText("No Name");

                if (str_SongTitle.trim() != null)
                    tv_songname.setText(str_SongTitle);
                else
                    tv_songname.setText("No Name");

                if (str_Artist.trim() != null)
                    tv_artistname.setText(str_Artist);
                else
                    tv_artistname.setText("No Name");

            }

        } else if (CurrentSource.getSourceName() != "BT-" && CurrentSource.getSourceName() != "BT Audio" && CurrentSource.getSourceName() != "FM" &&
                CurrentSource.getSourceName() != "AM" &&
                CurrentSource.getSourceName() != "SXM") {

            // The track layout is shown first, and some branches below hide both layouts again.
            if (Status.pass_src_info_hide == 0) {
                ll_media_track_others.setVisibility(View.VISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);
            }

            if (CurrentSource.getSourceName() == "AUX" || CurrentSource.getSourceName() == "AV-IN" || CurrentSource == Constants.SRC_TYPE.SRC_APPSRC
                    || CurrentSource == Constants.SRC_TYPE.SRC_ADS || CurrentSource == Constants.SRC_TYPE.SRC_HDMI_MHL
                    || CurrentSource == Constants.SRC_TYPE.SRC_HDMI_Mirror) {
                // The label depends on Remo_Version, not on which of the two names matched.
                // Versions 1 and 2 show "AUX", 3 and 4 show "AV-IN", and any other version shows
                // the source's own name.
                if (CurrentSource.getSourceName() == "AUX" || CurrentSource.getSourceName() == "AV-IN") {
                    if (Status.Remo_Version == 2 || Status.Remo_Version == 1) {
                        tv_soucename.setText("AUX");
                    } else if (Status.Remo_Version == 4 || Status.Remo_Version == 3) {
                        tv_soucename.setText("AV-IN");
                    } else
                        tv_soucename.setText(CurrentSource.getSourceName());
                } else
                    tv_soucename.setText(CurrentSource.getSourceName());

                // Both layouts are hidden for these inputs. The texts are still copied raw, with
                // no "No Name" fallback.
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

                tv_albumname.setText(str_Albumn);
                tv_artistname.setText(str_Artist);
                tv_songname.setText(str_SongTitle);

            }

            // This starts a new if, not an else-if, so a source handled by the block above still
            // goes through this chain as well. Ids 64, 58 and 82 are labelled "Android", and both
            // layouts are hidden.
            if (CurrentSource.getSrcId() == 64 || CurrentSource.getSrcId() == 58 || CurrentSource.getSrcId() == 82) {
                tv_soucename.setText("Android");
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

            } else if (CurrentSource.getSrcId() == 60 || CurrentSource.getSrcId() == 66) {
                // Ids 60 and 66 get the rear label and hide both layouts.
                tv_soucename.setText("Android Rear");

                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

            } else if (((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015)
                    || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015))) {

                // Front variants keep their own source name, and back variants are relabelled
                // "Android Rear".
                if ((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015)) {
                    tv_soucename.setText(CurrentSource.getSourceName());
                } else if ((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY)) {
                    tv_soucename.setText("Android Rear");
                }

                if (Status.pass_src_info_hide == 0) {
                    // The album test is written as a negation and the artist and title tests
                    // directly. All three still map empty, whitespace-only and "No Name" to "No
                    // Name".
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");


                    if ((str_Artist.trim().equals("")) || (str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText("No Name");
                    } else
                        tv_artistname.setText(str_Artist);

                    if ((str_SongTitle.trim().equals("")) || (str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText("No Name");
                    } else
                        tv_songname.setText(str_SongTitle);
                }

            } else if (((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015)
                    || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015))) {

                // Same labelling as the audio-only group. Front variants keep their name, and back
                // variants become "Android Rear".
                if ((CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING) || (CurrentSource == Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015)) {
                    tv_soucename.setText(CurrentSource.getSourceName());
                } else if ((CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015) || (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING)) {
                    tv_soucename.setText("Android Rear");
                }

                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");

                    if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText(str_Artist);
                    } else
                        tv_artistname.setText("No Name");

                    if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText(str_SongTitle);
                    } else
                        tv_songname.setText("No Name");
                }

            } else if (CurrentSource.getSourceName() == "USB" || CurrentSource.getSourceName() == "USB Rear") {
                // Compared with src_title, not with the source name. "NO USB" hides the play
                // button and clears the texts. Otherwise the title is used as the label.
                if (src_title.equals("NO USB")) {
                    tv_soucename.setText(src_title);
                    iv_PlayBtn.setVisibility(View.GONE);
                    clearText();
                } else {
                    tv_soucename.setText(src_title);

                    if (Status.pass_src_info_hide == 0) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    }
                }
            } else if (CurrentSource.getSourceName() == "AV Off" || CurrentSource.getSourceName() == "APPs") {
                tv_soucename.setText(CurrentSource.getSourceName());
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);

            } else if (CurrentSource.getSourceName() == "CD" || CurrentSource.getSourceName() == "DISC") {
                // The label depends on Remo_Version: 1 or 2 show "CD", and 3 or 4 show "DISC". "NO
                // DISC" overrides both and blanks the play time. Other versions leave the label
                // untouched here.
                if (Status.Remo_Version == 1 || Status.Remo_Version == 2) {
                    if (src_title.equals("NO DISC")) {
                        tv_soucename.setText(src_title);
                        tv_playtime_others.setText("");
                    } else
                        tv_soucename.setText("CD");
                } else if (Status.Remo_Version == 3 || Status.Remo_Version == 4) {
                    if (src_title.equals("NO DISC")) {
                        tv_soucename.setText(src_title);
                        tv_playtime_others.setText("");
                    } else {
                        tv_soucename.setText("DISC");
                    }
                }


                // Version 1 fills the texts even when info is hidden, while version 2 fills them
                // only when it is not. Under these versions only source ids 36 and 35 get their
                // texts updated.
                if (Status.Remo_Version == 1 || (Status.Remo_Version == 2 && Status.pass_src_info_hide == 0)) {
                    if (CurrentSource.getSrcId() == 36) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");

                    } else if (CurrentSource.getSrcId() == 35) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");

                    }
                }

                // Version 3 fills the texts regardless of the hide flag, while version 4 needs it
                // to be zero. All three sub-branches apply the same fallback, so every source
                // reaching here is treated alike.
                if (Status.Remo_Version == 3 || (Status.Remo_Version == 4 && Status.pass_src_info_hide == 0)) {
                    if (CurrentSource == Constants.SRC_TYPE.SRC_CDDATA_MUSIC || CurrentSource.getSrcId() == 70) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    } else if (CurrentSource == Constants.SRC_TYPE.SRC_CDAUDIO_MM || CurrentSource.getSrcId() == 76
                            || CurrentSource.getSrcId() == 74) {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    } else {
                        if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                            tv_albumname.setText(str_Albumn);
                        } else
                            tv_albumname.setText("No Name");

                        if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                            tv_artistname.setText(str_Artist);
                        } else
                            tv_artistname.setText("No Name");

                        if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                            tv_songname.setText(str_SongTitle);
                        } else
                            tv_songname.setText("No Name");
                    }
                }

            } else if (CurrentSource.getSourceName() == "Standby") {
                tv_soucename.setText(CurrentSource.getSourceName());
                // Standby hides only the play button. The texts are filled whatever the hide flag
                // says.
                iv_PlayBtn.setVisibility(View.INVISIBLE);

                if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                    tv_albumname.setText(str_Albumn);
                } else
                    tv_albumname.setText("No Name");

                if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                    tv_artistname.setText(str_Artist);
                } else
                    tv_artistname.setText("No Name");

                if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                    tv_songname.setText(str_SongTitle);
                } else
                    tv_songname.setText("No Name");

            } else if (CurrentSource.getSourceName() == "WebLink") {
                tv_soucename.setText(CurrentSource.getSourceName());
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);
            } else if (CurrentSource.getSourceName() == "DAB") {
                // DAB hides the play time and play button with GONE, so they take no space.
                tv_soucename.setText(CurrentSource.getSourceName());
                tv_playtime_others.setVisibility(View.GONE);
                iv_PlayBtn.setVisibility(View.GONE);

                // Unlike the other branches, missing values show as an empty string here, not "No
                // Name".
                if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                    tv_albumname.setText(str_Albumn);
                } else
                    tv_albumname.setText("");

                if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                    tv_artistname.setText(str_Artist);
                } else
                    tv_artistname.setText("");

                if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                    tv_songname.setText(str_SongTitle);
                } else
                    tv_songname.setText("");

            } else if (CurrentSource.getSourceName() == "Sirius XM" && Status.pass_src_info_hide == 0) {
                // Reached only by the name "Sirius XM". It gives the same station-as-album layout
                // as the SXM case above.
                ll_media_track_others.setVisibility(View.VISIBLE);
                ll_media_track_tuner.setVisibility(View.GONE);

                iv_PlayBtn.setVisibility(View.INVISIBLE);
                tv_playtime_others.setVisibility(View.INVISIBLE);

                if (str_Station.trim() != null)
                    tv_albumname.setText(str_Station);
                else
                    tv_albumname.setText("No Name");

                if (str_SongTitle.trim() != null)
                    tv_songname.setText(str_SongTitle);
                else
                    tv_songname.setText("No Name");

                if (str_Artist.trim() != null)
                    tv_artistname.setText(str_Artist);
                else
                    tv_artistname.setText("No Name");

            } else if (CurrentSource.getSourceName() == "Unknown") {
                tv_soucename.setText(CurrentSource.getSourceName());
                ll_media_track_others.setVisibility(View.GONE);
                ll_media_track_tuner.setVisibility(View.GONE);
            } else if (CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode ||
                    CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodHeadUnit || CurrentSource == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode) {
                // All four back-USB iPod constants share one label.
                tv_soucename.setText("iPod Rear");

                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");

                    if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText(str_Artist);
                    } else
                        tv_artistname.setText("No Name");

                    if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText(str_SongTitle);
                    } else
                        tv_songname.setText("No Name");
                }

            } else {
                // The AuxIn constants keep whatever label the view already holds, such as one set
                // above for AUX or AV-IN.
                if (CurrentSource != Constants.SRC_TYPE.SRC_AuxIn && CurrentSource != Constants.SRC_TYPE.SRC_AuxIn_MM) {
                    tv_soucename.setText(CurrentSource.getSourceName());
                }
                // Every source not matched above gets the standard fallback, but only when info is
                // not hidden.
                if (Status.pass_src_info_hide == 0) {
                    if ((!str_Albumn.trim().equals("")) && (!str_Albumn.trim().equals("No Name"))) {
                        tv_albumname.setText(str_Albumn);
                    } else
                        tv_albumname.setText("No Name");

                    if ((!str_Artist.trim().equals("")) && (!str_Artist.trim().equals("No Name"))) {
                        tv_artistname.setText(str_Artist);
                    } else
                        tv_artistname.setText("No Name");

                    if ((!str_SongTitle.trim().equals("")) && (!str_SongTitle.trim().equals("No Name"))) {
                        tv_songname.setText(str_SongTitle);
                    } else
                        tv_songname.setText("No Name");
                }
            }
        }
    }

}
