package com.renvetro.jkts.jvcremoteapp.openlink.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageArrayAdapterTest {

    @Test
    public void eachRowShowsItsImageAndTextAndOnlyTheSelectedRowIsChecked() {
        Context context = RuntimeEnvironment.getApplication();
        ImageArrayAdapter adapter = new ImageArrayAdapter(context, R.layout.pref_listitem,
                new CharSequence[] {"Default", "Wallpaper 1"}, new int[] {R.drawable.bg_00, R.drawable.bg_01}, 1);
        FrameLayout parent = new FrameLayout(context);

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        CheckedTextView firstText = first.findViewById(R.id.pref_listitem_text);
        assertEquals("Default", firstText.getText().toString());
        assertFalse(firstText.isChecked());
        assertTrue(((CheckedTextView) second.findViewById(R.id.pref_listitem_text)).isChecked());
        assertEquals(R.drawable.bg_01, shadowOf(((ImageView) second.findViewById(R.id.pref_listitem_image))
                .getDrawable()).getCreatedFromResId());
    }
}
