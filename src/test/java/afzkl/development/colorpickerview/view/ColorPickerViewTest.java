package afzkl.development.colorpickerview.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {

    private static void touch(ColorPickerView v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aTouchReportsTheColourAtThatPointKeepingTheAlphaSet() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        picker.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 200);
        List<Integer> reported = new ArrayList<Integer>();
        picker.setOnColorChangedListener(reported::add);
        // The screens hand in the receiver's colour without alpha.
        picker.setColor(0x00FF0000, true);

        float offset = picker.getDrawingOffset();
        touch(picker, MotionEvent.ACTION_DOWN, 300 - offset - 15, 100); // middle of the hue bar: cyan
        touch(picker, MotionEvent.ACTION_DOWN, offset, offset);         // top left of the square: white
        touch(picker, MotionEvent.ACTION_MOVE, 299, -5);   // past the top right: the pure hue
        touch(picker, MotionEvent.ACTION_MOVE, -5, 300);   // past the bottom: black
        touch(picker, MotionEvent.ACTION_DOWN, 150, 199);  // outside both areas: nothing

        assertEquals(List.of(0x00FF0000, 0x0000FFFF, 0x00FFFFFF, 0x0000FFFF, 0x00000000), reported);
    }
}
