/*
 * Edits the local player's equaliser with a preset spinner, five band seek bars, a bass boost
 * switch with its strength, and a reverb spinner. Each change is written to preferences first and
 * then sent as an app-only broadcast under the MusicService action prefix. The preset index in
 * _preset decides which broadcast sendPreset uses and under which keys band moves are saved.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

/**
 * The phone-side equaliser of the local player: a preset, the five bands of the user presets,
 * bass boost and a reverb. Choices are kept in the "Media_EQ" and "Customized EQ" preferences
 * that MusicJKEqualizer reads, and MusicService applies them on its UPDATE_* broadcasts.
 */
public class JK_Media_EQ extends Activity {

    /**
     * Every broadcast action starts with this prefix; the suffix picks which setting the service
     * updates.
     */
    private static final String ACTION = "com.renvetro.jkts.jvcremoteapp.MusicService.action.";
    // Preset names as MusicJKEqualizer reads them, the broadcast of each, and its band values
    // (offsets from the lowest band level, as MusicJKEqualizer.applyEQ_Effect holds them).
    private static final String[] PRESETS = {"Flat", "Dynamic", "Natural", "Vocal Boost",
            "Bass Boost", "User 1", "User 2", "User 3"};
    private static final String[] UPDATES = {"UPDATE_Flat", "UPDATE_Dynamic", "UPDATE_Natural",
            "UPDATE_Vocal", "UPDATE_Bass", "UPDATE_User1", "UPDATE_User2", "UPDATE_User3"};
    /**
     * Rows match the first five PRESETS; the three User presets have no row, and position >=
     * BANDS.length is how the code tells a user preset from a fixed one.
     */
    private static final int[][] BANDS = {{1500, 1500, 1500, 1500, 1500},
            {2833, 1833, 1500, 2500, 2666}, {2500, 1500, 2000, 2333, 2166},
            {1167, 1500, 2166, 2500, 2166}, {3000, 1833, 1167, 1833, 1833}};
    private static final String[] REVERBS = {"NONE", "PLATE", "SMALL ROOM", "MEDIUM ROOM",
            "MEDIUM HALL", "LARGE ROOM", "LARGE HALL"};
    private static final int[] BAND_IDS = {R.id.sb_media_eq_band1, R.id.sb_media_eq_band2,
            R.id.sb_media_eq_band3, R.id.sb_media_eq_band4, R.id.sb_media_eq_band5};

    private SharedPreferences _eq, _customized_eq;
    private final SeekBar[] _bands = new SeekBar[5];
    private SeekBar _sb_bass;
    private CheckBox _cb_bass;
    /**
     * Index into both PRESETS and UPDATES; it starts at 0 and the preset spinner's listener sets
     * it.
     */
    private int _preset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jk_media_eq);
        _eq = getSharedPreferences("Media_EQ", 0);
        _customized_eq = getSharedPreferences("Customized EQ", 0);

        // Band moves are kept only for the user presets; the others show their fixed bands.
        for (int i = 0; i < 5; i++) {
            _bands[i] = (SeekBar) findViewById(BAND_IDS[i]);
            final int band = i + 1;
            _bands[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                }

                public void onStartTrackingTouch(SeekBar sb) {
                }

                public void onStopTrackingTouch(SeekBar sb) {
                    // Saved only when the touch ends, under a key that includes the preset name:
                    // for example, the third bar with User 2 selected saves "Customized EQ Band 3
                    // User 2".
                    _customized_eq.edit().putInt("Customized EQ Band " + band + " " + PRESETS[_preset],
                            sb.getProgress()).apply();
                    sendPreset();
                }
            });
        }

        Spinner presets = (Spinner) findViewById(R.id.sp_media_eq_preset);
        presets.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, PRESETS));
        // With no preset saved yet, Flat is shown, as MusicJKEqualizer applies it.
        presets.setSelection(Math.max(0, indexOf(PRESETS, _eq.getString("Media_EQ_Selected_Preset", "Flat"))));
        presets.setOnItemSelectedListener(new Selection() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _preset = position;
                _eq.edit().putString("Media_EQ_Selected_Preset", PRESETS[position]).apply();
                for (int i = 0; i < 5; i++) {
                    // Fixed presets load their BANDS row. User presets load their saved values,
                    // with 1500 (the Flat level) as the default; for example, position 6 reads
                    // "Customized EQ Band 1 User 2" through "Customized EQ Band 5 User 2".
                    _bands[i].setProgress(position < BANDS.length ? BANDS[position][i] : _customized_eq
                            .getInt("Customized EQ Band " + (i + 1) + " " + PRESETS[position], 1500));
                    // Only the user presets enable the bars, so the rows of fixed presets cannot
                    // be dragged.
                    _bands[i].setEnabled(position >= BANDS.length);
                }
                sendPreset();
            }
        });

        _cb_bass = (CheckBox) findViewById(R.id.cb_media_eq_bass);
        _sb_bass = (SeekBar) findViewById(R.id.sb_media_eq_bass);
        // The checkbox and bar are set before their listeners are attached, so restoring the saved
        // state sends nothing.
        _cb_bass.setChecked(_eq.getBoolean("BASS_BOOST_ENABLE", false));
        _sb_bass.setProgress(_eq.getInt("BASS_BOOST_VALUE", 0));
        _cb_bass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                sendBassBoost();
            }
        });
        _sb_bass.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar sb) {
            }

            public void onStopTrackingTouch(SeekBar sb) {
                // Only the end of a drag sends, so one drag gives one broadcast instead of one for
                // each step.
                sendBassBoost();
            }
        });

        Spinner reverbs = (Spinner) findViewById(R.id.sp_media_eq_reverb);
        reverbs.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, REVERBS));
        // A saved name that is not in REVERBS gives index -1, which Math.max turns into NONE.
        reverbs.setSelection(Math.max(0, indexOf(REVERBS, _eq.getString("Spacing_Effect_Value", "NONE"))));
        reverbs.setOnItemSelectedListener(new Selection() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _eq.edit().putString("Spacing_Effect_Value", REVERBS[position]).apply();
                // The reverb name travels only through the Spacing_Effect_Value preference; the
                // broadcast carries no extra.
                send(new Intent(ACTION + "UPDATE_PresetReverb"));
            }
        });
    }

    private void sendPreset() {
        // Extras band_1_val to band_5_val hold the bar positions; for example, Dynamic sends 2833,
        // 1833, 1500, 2500 and 2666.
        Intent intent = new Intent(ACTION + UPDATES[_preset]);
        for (int i = 0; i < 5; i++) {
            intent.putExtra("band_" + (i + 1) + "_val", _bands[i].getProgress());
        }
        send(intent);
    }

    // MusicService takes a strength of -1 as bass boost off.
    private void sendBassBoost() {
        // The switch and the strength are saved together even when the switch is off, so the
        // strength comes back next time.
        _eq.edit().putBoolean("BASS_BOOST_ENABLE", _cb_bass.isChecked())
                .putInt("BASS_BOOST_VALUE", _sb_bass.getProgress()).apply();
        send(new Intent(ACTION + "UPDATE_SYS_BassBoost")
                .putExtra("BassBoost", _cb_bass.isChecked() ? _sb_bass.getProgress() : -1));
    }

    private void send(Intent intent) {
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private static int indexOf(String[] names, String name) {
        return java.util.Arrays.asList(names).indexOf(name);
    }

    /**
     * Base class that supplies an empty onNothingSelected, so the spinner listeners only implement
     * onItemSelected.
     */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
