/*
 * Attaches equalizer, bass boost and preset reverb effects and configures them from saved
 * preferences. initAudioEffect creates the equalizer on the stored session, caches its band range
 * and applies the saved preset. Only if bass boost can also be created does it apply the saved
 * boost and reverb. The band setters read the cached range, so they rely on initAudioEffect having
 * run. The equalizer and bass boost are reused once created, while the reverb is rebuilt each time
 * it is configured.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

public class MusicJKEqualizer {
    /**
     * This flag is true only when the equalizer was created, and bass boost and reverb results
     * don't change it.
     */
    boolean mAudioEffectAvailable;
    int mSession;

    public MusicJKEqualizer(int AudioSessionId) {
        mAudioEffectAvailable = false;
        mSession = 0;
        mSession = AudioSessionId;
    }

    public void initAudioEffect(Context context) {
        if (initEQ_Effect()) {
            applyEQ_Effect(context);

            // Reverb is attempted only when both the equalizer and the bass boost exist.
            if (initBassBoost()) {
                applyBass_Boost(context);
                initReverb(context);
            }
            mAudioEffectAvailable = true;
        } else {
            mAudioEffectAvailable = false;
        }
    }

    public boolean isAudioEffectAvailable() {
        return mAudioEffectAvailable;
    }

    private boolean initEQ_Effect() {
        getEqualizer();
        // getEqualizer swallows construction exceptions, so a null here means creation failed and
        // the effects stay unavailable.
        if (_equalizer != null) {
            _equalizer.setEnabled(true);

            // The band level range is in millibels, indexed as [min, max], and is cached for the
            // two band setters.
            _minEqualizer = _equalizer.getBandLevelRange()[0];
            _maxEqualizer = _equalizer.getBandLevelRange()[1];
            return true;
        }
        return false;
    }

    private void getEqualizer() {
        if (_equalizer == null) {
            if (mReverb != null) {
                _equalizer.release();
                _equalizer = null;
            }
            try {
                // Priority 0 on the stored audio session; an unsupported effect or a bad session
                // leaves the field null.
                _equalizer = new Equalizer(0, mSession);
            } catch (IllegalArgumentException | UnsupportedOperationException e) {
            }
        }
    }

    private Equalizer _equalizer = null;
    private short _minEqualizer;
    private short _maxEqualizer;

    /**
     * The level is inverted: the stored maximum minus band_val, then clamped into the range. For
     * example, with a range of -1500 to 1500, band_val 500 gives 1000 and band_val -200 gives
     * 1700, which is clamped to 1500. A band id the equalizer rejects is ignored.
     */
    public void setEQ_Effect(int band_id, int band_val) {
        //reverse the value and clamp it to the band level range
        if (_equalizer != null) {
            band_val = _maxEqualizer - band_val;
            if (band_val > _maxEqualizer) {
                band_val = _maxEqualizer;
            } else if (band_val < _minEqualizer) {
                band_val = _minEqualizer;
            }

            try {
                _equalizer.setBandLevel((short) band_id, (short) band_val);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Each value is an offset above the minimum level. With a range of -1500 to 1500, an offset of
     * 1500 lands at 0 and 2833 lands at 1333. An offset of 3500 is first capped to 3000, giving
     * 1500. Only the top is capped. Bands 0 to 4 are set in order, and the first exception stops
     * the remaining bands.
     */
    public void setEQ_Effect_All_Bands(int band_1_val, int band_2_val, int band_3_val, int band_4_val, int band_5_val) {
        //values are offsets from the minimum band level, capped at the maximum
        if (_minEqualizer + band_1_val > _maxEqualizer) {
            band_1_val = _maxEqualizer - _minEqualizer;
        }
        if (_minEqualizer + band_2_val > _maxEqualizer) {
            band_2_val = _maxEqualizer - _minEqualizer;
        }
        if (_minEqualizer + band_3_val > _maxEqualizer) {
            band_3_val = _maxEqualizer - _minEqualizer;
        }
        if (_minEqualizer + band_4_val > _maxEqualizer) {
            band_4_val = _maxEqualizer - _minEqualizer;
        }
        if (_minEqualizer + band_5_val > _maxEqualizer) {
            band_5_val = _maxEqualizer - _minEqualizer;
        }

        if (_equalizer != null) {
            try {
                _equalizer.setBandLevel((short) 0, (short) (_minEqualizer + band_1_val));
                _equalizer.setBandLevel((short) 1, (short) (_minEqualizer + band_2_val));
                _equalizer.setBandLevel((short) 2, (short) (_minEqualizer + band_3_val));
                _equalizer.setBandLevel((short) 3, (short) (_minEqualizer + band_4_val));
                _equalizer.setBandLevel((short) 4, (short) (_minEqualizer + band_5_val));
            } catch (IllegalArgumentException | UnsupportedOperationException | IllegalStateException e) {
            }
        }
    }

    /**
     * Frees the equalizer and bass boost, and the reverb is left to releaseReverb.
     */
    public void releaseEffects() {
        if (_equalizer != null) {
            _equalizer.release();
            _equalizer = null;
        }

        if (_bassboost != null) {
            _bassboost.release();
            _bassboost = null;
        }
    }

    public void applyEQ_Effect(Context _context) {
        // The preset name comes from Media_EQ. The band values for the three user slots come from
        // Customized EQ, each defaulting to 1500.
        SharedPreferences eq = _context.getSharedPreferences("Media_EQ", 0);
        SharedPreferences customized_eq = _context.getSharedPreferences("Customized EQ", 0);

        String preset = eq.getString("Media_EQ_Selected_Preset", "NONE");
        int band1 = 0;
        int band2 = 0;
        int band3 = 0;
        int band4 = 0;
        int band5 = 0;

        // Values are offsets above the minimum band level for setEQ_Effect_All_Bands. An
        // unrecognized preset name falls through with all five at 0, which is the minimum level.
        if (preset.equals("Flat") || preset.equals("NONE")) {
            band1 = 1500;
            band2 = 1500;
            band3 = 1500;
            band4 = 1500;
            band5 = 1500;
        } else if (preset.equals("Dynamic")) {
            band1 = 2833;
            band2 = 1833;
            band3 = 1500;
            band4 = 2500;
            band5 = 2666;
        } else if (preset.equals("Natural")) {
            band1 = 2500;
            band2 = 1500;
            band3 = 2000;
            band4 = 2333;
            band5 = 2166;
        } else if (preset.equals("Vocal Boost")) {
            band1 = 1167;
            band2 = 1500;
            band3 = 2166;
            band4 = 2500;
            band5 = 2166;
        } else if (preset.equals("Bass Boost")) {
            band1 = 3000;
            band2 = 1833;
            band3 = 1167;
            band4 = 1833;
            band5 = 1833;
        } else if (preset.equals("User 1")) {
            band1 = customized_eq.getInt("Customized EQ Band 1 User 1", 1500);
            band2 = customized_eq.getInt("Customized EQ Band 2 User 1", 1500);
            band3 = customized_eq.getInt("Customized EQ Band 3 User 1", 1500);
            band4 = customized_eq.getInt("Customized EQ Band 4 User 1", 1500);
            band5 = customized_eq.getInt("Customized EQ Band 5 User 1", 1500);
        } else if (preset.equals("User 2")) {
            band1 = customized_eq.getInt("Customized EQ Band 1 User 2", 1500);
            band2 = customized_eq.getInt("Customized EQ Band 2 User 2", 1500);
            band3 = customized_eq.getInt("Customized EQ Band 3 User 2", 1500);
            band4 = customized_eq.getInt("Customized EQ Band 4 User 2", 1500);
            band5 = customized_eq.getInt("Customized EQ Band 5 User 2", 1500);
        } else if (preset.equals("User 3")) {
            band1 = customized_eq.getInt("Customized EQ Band 1 User 3", 1500);
            band2 = customized_eq.getInt("Customized EQ Band 2 User 3", 1500);
            band3 = customized_eq.getInt("Customized EQ Band 3 User 3", 1500);
            band4 = customized_eq.getInt("Customized EQ Band 4 User 3", 1500);
            band5 = customized_eq.getInt("Customized EQ Band 5 User 3", 1500);
        }
        setEQ_Effect_All_Bands(band1, band2, band3, band4, band5);
    }


    private BassBoost _bassboost=null;
    private PresetReverb mReverb = null;

    private boolean initBassBoost() {
        getBassBoost();
        if (_bassboost != null) {
            _bassboost.setEnabled(true);
            return true;
        }
        return false;
    }

    private void getBassBoost() {
        if (_bassboost == null) {
            if (mReverb != null) {
                _bassboost.release();
                _bassboost = null;
            }
            try {
                _bassboost = new BassBoost(0, mSession);
            } catch (IllegalArgumentException | UnsupportedOperationException e) {
            }
        }
    }

    public void applyBass_Boost(Context _context) {
        SharedPreferences eq = _context.getSharedPreferences("Media_EQ", 0);

        // Enabling is set after the strength, so a disabled setting still turns off an existing
        // bass boost.
        Boolean BoolBassBoost = eq.getBoolean("BASS_BOOST_ENABLE", false);
        if (BoolBassBoost) {
            setBassBoost(eq.getInt("BASS_BOOST_VALUE", 0));
        }

        if (_bassboost != null) {
            _bassboost.setEnabled(BoolBassBoost);
        }
    }

    public void setBassBoost(int val) {
        if (_bassboost != null)
         if (_bassboost.getStrengthSupported())
        {
            // The stored value is scaled by 10, so 50 becomes strength 500 on BassBoost's 0 to
            // 1000 scale.
            _bassboost.setStrength((short) (val * 10));
        }
    }

    /**
     * Maps the saved Spacing_Effect_Value name to a PresetReverb constant. Both NONE and any
     * unrecognized name give PRESET_NONE.
     */
    private short getReverbRef(Context _context)
    {
        SharedPreferences eq = _context.getSharedPreferences("Media_EQ", 0);
        String mReverbMode = eq.getString("Spacing_Effect_Value", "NONE");
        if (mReverbMode.equals("NONE"))
        {
            return PresetReverb.PRESET_NONE;
        }
        else if (mReverbMode.equals("PLATE"))
        {
            return PresetReverb.PRESET_PLATE;
        }
        else if (mReverbMode.equals("SMALL ROOM"))
        {
            return PresetReverb.PRESET_SMALLROOM;
        }
        else if (mReverbMode.equals("MEDIUM ROOM"))
        {
            return PresetReverb.PRESET_MEDIUMROOM;
        }
        else if (mReverbMode.equals("MEDIUM HALL"))
        {
            return PresetReverb.PRESET_MEDIUMHALL;
        }
        else if (mReverbMode.equals("LARGE ROOM"))
        {
            return PresetReverb.PRESET_LARGEROOM;
        }
        else if (mReverbMode.equals("LARGE HALL"))
        {
            return PresetReverb.PRESET_LARGEHALL;
        }
        return PresetReverb.PRESET_NONE;
    }

    /**
     * Returns false when a preset other than NONE is chosen but the reverb can't be created or
     * configured. A NONE choice releases any existing reverb and counts as success.
     */
    private boolean initReverb(Context _context)
    {
        short mReverbRef = getReverbRef(_context);

        if (mReverbRef != PresetReverb.PRESET_NONE)
        {
            getReverb();
            if (mReverb != null)
            {
                try {
                    mReverb.setPreset(mReverbRef);
                    mReverb.setEnabled(true);
                } catch (IllegalArgumentException | UnsupportedOperationException | IllegalStateException e) {
                    return false;
                }

                return true;
            }
        }
        else
        {
            if (mReverb != null) {
                mReverb.release();
                mReverb = null;
            }
            return true; //reverb none is valid;
        }
        return false;
    }

    public void applyReverb(Context _context)
    {
        // The result of initReverb is discarded, and getReverbID returns 0 when no reverb exists.
        initReverb(_context);
    }

    public int getReverbID()
    {
        if (mReverb != null) {
            return mReverb.getId();
        }
        return 0;
    }

    /**
     * Always releases and rebuilds the reverb. It uses priority 1 on audio session 0, not the
     * stored session that the equalizer and bass boost use.
     */
    private void getReverb()
    {
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }

        try {
            mReverb = new PresetReverb(/*priority*/1, /*audioSession*/0);
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
        }
    }

    public void releaseReverb() {
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }
    }
}
