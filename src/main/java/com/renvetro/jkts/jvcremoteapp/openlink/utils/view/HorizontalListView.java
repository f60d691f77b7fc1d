/*
 * Each layout pass discards the children, asks the adapter for a new view for every item, and
 * places them edge to edge from x = 0. Scrolling never lays the row out again: scrollRow shifts
 * the existing children and keeps mScroll within 0 to mMaxScroll, which onLayout works out from
 * the total item width. Touch events feed scrollRow once a drag passes the touch slop. Without a
 * drag, the lift-off point picks the child under the finger. Adapter data changes only request a
 * new layout.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its items out in one row and scrolls sideways under the finger. A tap on an
 * item is reported to the OnItemClickListener with the item's position; a drag is not a tap.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Carries mObserver while set; setAdapter unregisters it from the previous adapter.
     */
    private ListAdapter mAdapter;
    /** How far the row is scrolled to the left, from 0 to mMaxScroll pixels. */
    private int mScroll, mMaxScroll;
    /**
     * mDownX is where the finger went down, for the slop test; mLastX is the position the scroll
     * was last brought up to.
     */
    private float mDownX, mLastX;
    private boolean mDragging;
    /**
     * Pixels a finger may move before the gesture counts as a drag.
     */
    private final int mTouchSlop;

    /**
     * Both callbacks rebuild every child from the adapter on the next layout.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to its left edge.
        mScroll = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept: there is never a selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void measureItem(View child, int heightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            child.setLayoutParams(lp);
        }
        // Only a positive width is fixed; MATCH_PARENT and WRAP_CONTENT (both negative) fall to
        // UNSPECIFIED, so the item takes its own width.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fixed height keeps the size the superclass measured.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || mAdapter == null) {
            return;
        }
        // Without a fixed height the row is as high as its highest item.
        int height = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // These views are created only to be measured and are not added to the row.
            View child = mAdapter.getView(i, null, this);
            measureItem(child, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        // Every item is measured to the row's full height.
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        int x = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            measureItem(child, heightSpec);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            // Children are placed unscrolled; scrollRow below shifts them to the kept scroll.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // A shorter list than before keeps as much of its scroll as still fits.
        mMaxScroll = Math.max(0, x - (right - left));
        int scroll = Math.min(mScroll, mMaxScroll);
        // Reset to zero because the new children sit at scroll 0, so scrollRow moves them by the
        // whole amount.
        mScroll = 0;
        scrollRow(scroll);
    }

    private void scrollRow(int dx) {
        // Clamps the step so mScroll stays in range: mScroll 450, mMaxScroll 500 and dx 100 give a
        // step of 50.
        dx = Math.max(-mScroll, Math.min(dx, mMaxScroll - mScroll));
        mScroll += dx;
        for (int i = 0; i < getChildCount(); i++) {
            // A positive step moves the children left, showing items further right.
            getChildAt(i).offsetLeftAndRight(-dx);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving left makes the step positive: mLastX 200 and x 180 scroll
                    // the row 20px.
                    scrollRow(Math.round(mLastX - x));
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Children carry their scrolled positions, so this matches what is on
                        // screen; a child's index is its adapter position because onLayout adds
                        // them in adapter order.
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Every event is taken so that this view gets the rest of the gesture.
        return true;
    }
}
