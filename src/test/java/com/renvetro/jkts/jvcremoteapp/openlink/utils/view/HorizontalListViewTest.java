/*
 * Checks that the horizontal list maps a tap to the item under the finger, both before and after
 * the row is dragged. Three items of 50 px in a list 120 px wide make the row 30 px wider than the
 * view.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    /**
     * Sends a single touch at x with a fixed y of 10, using the same time as both down time and
     * event time, and recycles the event once it has been dispatched.
     */
    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aTapReportsThePositionOfTheItemUnderItAfterTheRowIsScrolled() {
        Context context = RuntimeEnvironment.getApplication();
        HorizontalListView list = new HorizontalListView(context, null);
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[] {"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(50, 40));
                return item;
            }
        });
        List<Integer> clicked = new ArrayList<Integer>();
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        // Measuring with an unspecified height lets the list take its height from its 40 px items.
        list.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(40, list.getMeasuredHeight());
        list.layout(0, 0, 120, 40);

        // Before any scroll, x 75 falls inside the second item (50 to 100), which is position 1.
        touch(list, MotionEvent.ACTION_DOWN, 75);
        touch(list, MotionEvent.ACTION_UP, 75);
        // A drag is no tap; it scrolls by at most the 30 px the row overhangs.
        touch(list, MotionEvent.ACTION_DOWN, 110);
        touch(list, MotionEvent.ACTION_MOVE, 10);
        touch(list, MotionEvent.ACTION_UP, 10);
        // After the 100 px drag is cut to 30 px, x 75 lands at content x 105, inside the third
        // item (100 to 150), which is position 2.
        touch(list, MotionEvent.ACTION_DOWN, 75);
        touch(list, MotionEvent.ACTION_UP, 75);
        // Only the two taps report clicks; the drag's down and up add none.
        assertEquals(List.of(1, 2), clicked);
    }
}
