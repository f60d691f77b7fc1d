package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initBackgroundAppliesTheChosenWallpaperAndBlackForDefault() {
        View view = new View(context);
        Utils.initBackground(context, view);
        assertEquals(context.getColor(R.color.black), ((ColorDrawable) view.getBackground()).getColor());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Preference_Background_Change1", "mood_soft").commit();
        Utils.initBackground(context, view);
        assertEquals(R.drawable.mood_soft, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aCallInProgressCountsAsActive() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        assertTrue(Utils.isCallActive(context));
        audio.setMode(AudioManager.MODE_NORMAL);
        assertFalse(Utils.isCallActive(context));
    }

    @Test
    public void decodingIsSizedAndSurvivesWhatIsNoBitmap() {
        BitmapDrawable icon = DecodeDrawable.getBitmapDrawable(context.getResources(), R.drawable.mood_soft, 10, 12);
        assertEquals(10, icon.getBitmap().getWidth());
        assertEquals(12, icon.getBitmap().getHeight());
        // A colour resource does not decode: callers get null and keep their previous image.
        assertNull(DecodeDrawable.getBitmapDrawable(context.getResources(), R.color.black, 10, 10));
        // An album without cover art gives null, so callers fall back to their placeholder.
        assertNull(AlbumArtUtils.getAlbumArt(context.getContentResolver(), 7, 100));
    }
}
