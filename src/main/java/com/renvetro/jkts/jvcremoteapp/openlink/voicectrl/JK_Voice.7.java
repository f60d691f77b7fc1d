package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import java.util.ArrayList;

public class JK_Voice extends Activity {
    protected static final String TAG = JK_Voice.class.getSimpleName();

    private String[] listen_cmd = null;
    private String[] search_cmd = null;
    private String[] search_num = null;
    private String[] rpt_shf_cmd = null;
    private String[] pst_cmd = null;
    private String[] carmode_cmd = null;
    private String[] mediaplayermode_cmd = null;
    private ArrayList<String> googleMusicSearchResults = null;
    private Context mContext = null;
    /**
     * The same intent is reused on every match. Each match overwrites "voice_cmd", and only one
     * code is set per call because every match returns.
     */
    private final Intent Voice_intent = new Intent();
    /**
     * Starts at -1, which the default branch of setGoogleResults treats as "no selection pending".
     * Values 2 to 5 are set by search commands.
     */
    private int _mode = -1;
    private int googleMusicSearchResultIndex = 0;
    private int language = 0; // 0,1,2,3,4 : en,es,fr,it,de
    private boolean isSearchSingleWord = false;
    private boolean isMusicAvailable = false;
    private ImageView uiTTS;
    private ListView uiList;
    private Cursor pnum_cur;
    private String pName;
    private SharedPreferences.Editor editor;
    private Handler uiHandler;

    /**
     * Looks up the phone numbers of the contact at the current row of cur. It returns true only
     * when exactly one number exists; that number is stored, announced and the cursor closed. With
     * several numbers it fills the result list with type labels for the user to choose from and
     * returns false.
     */
    private boolean getPhoneNum(Cursor cur) {
        int col_lokup;
        int col_dname;
        int col_type;
        String lookkey;

        col_lokup = cur.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY);

        // Get lookup key and search phone number cursor
        lookkey = cur.getString(col_lokup);
        pnum_cur = VoiceSearchUtils.Search_Phone_Num_Cursor(mContext, lookkey);

        // A null or empty number cursor means the contact has no number. Any open cursor is closed
        // so pnum_cur never holds an empty one.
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
            // commit() writes synchronously, so the number is stored before the announcement below
            // starts.
            editor.commit();
            isMusicAvailable = true;

            StringBuilder builder = new StringBuilder();
            // For a language outside 0–4 no prefix or UI text is set, and only the contact name is
            // spoken.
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
            tts(builder.append(cur.getString(col_dname) + ".").toString(), 2);
            // The selection is restored only when the list has rows, because an empty list has no
            // index to select.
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

            // The list is rebuilt from scratch and selection restarts at row 0.
            googleMusicSearchResults.clear();
            googleMusicSearchResultIndex = 0;

            col_type = pnum_cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE);
            // moveToFirst above already placed the cursor on row 0, and each pass reads the
            // current row and then advances. Rows of a type other than home, work, mobile or main
            // add no label.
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
                        break;
                }
                pnum_cur.moveToNext();
            }
        }
        // Only the multi-number path reaches this line. pnum_cur is still open here and left on
        // the row after the last one.
        return false;
    }

    /**
     * Scores a candidate from the length of the query and the number of rows in cur2. The result
     * ranges from 0 to 2.0.
     */
    private float getScore(String xmlFile, Cursor cur2) {
        float score = 0;
        if (isSearchSingleWord){
            if(xmlFile.length() >= 5){
                score = 1.0f;
            }else{
                // Each character (single-word mode) or each space-separated word adds 0.2, capped
                // at 1.0 from 5 up. For example, "play some jazz" gives 3 × 0.2 = 0.6.
                score = (float) (xmlFile.length()) * 0.2f ;
            }
        }else{
            if(xmlFile.split(" ").length >= 5){
                score = 1.0f;
            }else{
                score = (float)(xmlFile.split(" ").length) * 0.2f ;
            }
        }

        // Fewer rows earn a larger bonus: 1 row adds 1, 2–4 add 0.8, 5–9 add 0.6, 10–14 add 0.4
        // and 15–19 add 0.2. Twenty or more add nothing. An empty cursor takes the "< 5" branch
        // and adds 0.8. So "play some jazz" against 3 rows scores 1.4.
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
     * Matches recognition results against the command tables for the current _mode. The first hit
     * stores its code under "voice_cmd" in Voice_intent and ends the call. The command arrays
     * start null and must be loaded before the branch that reads them runs.
     */
    private void setGoogleResults(ArrayList<String> xmlResults) {

        // A null or empty result list skips all matching and goes straight to the network check.
        if (xmlResults != null && xmlResults.size() > 0) {
            // check opt cmd
            switch (_mode) {
            case 1: {
                // The match here is a substring test on the uppercased result, so carmode_cmd
                // entries must be uppercase to match at all.
                for (int j = 1; j < carmode_cmd.length; j++) {
                    String data = carmode_cmd[j];
                    for (int l = 0; l < xmlResults.size(); l++) {
                        // Because j starts at 1, this test only ever passes for carmode_cmd[1];
                        // carmode_cmd[0] is used only as the prefix of the toast text.
                        if (xmlResults.get(l).toUpperCase().contains(data) && (j == 0 || j == 1)) {
                            for (int p = 0; p < xmlResults.size(); p++) {
                                String[] tmpcmd = xmlResults.get(l).toUpperCase().split(" ");
                                for (int q = 0; q < pst_cmd.length; q++) {
                                    String pst = pst_cmd[q];
                                    for (int k = 0; k < tmpcmd.length; k++) {
                                        if (tmpcmd[k].equals(pst)) {
                                            // pst_cmd indices come in synonym groups that each
                                            // send one code: 0–1 give 64, 2–7 give 65, 8–10 give
                                            // 66, 11–13 give 67, 14–15 give 68 and 16–17 give 69.
                                            // The toast always shows one fixed word from the
                                            // group, not the word that was heard.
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

                // Here the result comes first and the word second, so a command word in an earlier
                // result wins over any word in a later one. Tokens must equal a listen_cmd entry
                // exactly, after uppercasing and splitting on single spaces.
                for (int l = 0; l < xmlResults.size(); l++) {
                    String[] tmpcmd = xmlResults.get(l).toUpperCase().split(" ");
                    for (int j = 0; j < listen_cmd.length; j++) {
                        String data = listen_cmd[j];
                        for (int k = 0; k < tmpcmd.length; k++) {

                            if (tmpcmd[k].equals(data)) {
                                // Synonym groups again: 3–8 all send 6, 9–10 send 7, 13–14 send 4
                                // and 15–16 send 3. Indices 0, 1, 2, 11 and 12 each have their own
                                // code. Indices above 16 match nothing and the scan goes on.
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
                // In mode 1 this block is reached only when no car-mode word or listen word
                // matched. The command index is the outer loop, so a lower mediaplayermode_cmd
                // index wins over an earlier result.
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
                                for (int k = 0; k < xmlResults.size(); k++) {
                                    String tmpcmd = xmlResults.get(l).toUpperCase();
                                    for (int m = 0; m < rpt_shf_cmd.length; m++) {
                                        String sub = rpt_shf_cmd[m];
                                        if (tmpcmd.contains(sub)) {
                                            // For entry 2 the rpt_shf_cmd indices 0, 1, 2 and 3
                                            // send 32, 35, 33 and 34. This order is not ascending.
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
                                for (int k = 0; k < xmlResults.size(); k++) {
                                    String tmpcmd = xmlResults.get(l).toUpperCase();
                                    for (int m = 0; m < search_cmd.length; m++) {
                                        if (tmpcmd.contains(search_cmd[m])) {
                                            // The search commands switch _mode to 2, 3 or 4 and
                                            // tell uiHandler with message 0. Unlike the other
                                            // commands they play no accept tone. The new _mode
                                            // sends the next results to the number-selection
                                            // branch below.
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
                                Voice_intent.putExtra("voice_cmd", 129);
                                // Mode 5 also routes the next results to the number-selection
                                // branch.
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
                // The starting mode of -1, and any other mode below 2, selects nothing and goes on
                // to the network check.
                if (_mode < 2) {
                    break;
                }
                // Select a list entry by the spoken number
                for (int l = 0; l < xmlResults.size(); l++) {
                    String cmd = xmlResults.get(l).toUpperCase();

                    // This test needs search_num to hold at least 17 entries. It is a substring
                    // test made before any number is tried, so entry 16 anywhere in a result beats
                    // a number in that same result.
                    if (cmd.contains(search_num[16])) {
                        setErrors(1280, null);
                        return;
                    }
                    int i = 0;
                    // The last entry of search_num is never tried as a number. The whole result
                    // must equal an entry, ignoring case, so a spoken number with extra words
                    // around it does not select anything.
                    for (i = 0; i < search_num.length - 1; i++) {
                        String data = search_num[i];
                        if (cmd.equalsIgnoreCase(data)) {
                            int j = 0;
                            // Entries map to list positions in the same groups as pst_cmd: 0–1
                            // select row 0, 2–7 row 1, 8–10 row 2, 11–13 row 3 and 14–15 row 4.
                            // For example, matching search_num[9] selects row 2. Any index from 16
                            // up selects the row of the same number.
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
                                // Message 8 hands the chosen googleMusicSearchResultIndex to the
                                // UI thread.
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
        // Every match returns before this line, so it runs only when nothing matched or the list
        // was empty.
        checkNetwork(true, true);
    }

}
