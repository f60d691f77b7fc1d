/*
 * setViewPager makes this view the pager's own page change listener, so every scroll, selection
 * and scroll-state event arrives here first, updates the shared mCurrentPage, mPageOffset and
 * mScrollState, and is then passed to the listener set on this view. onDraw reads those fields and
 * asks the adapter for titles on each draw, so a redraw is all a change needs. setViewPager has to
 * come before setCurrentItem, which uses the pager directly.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvetro.jkts.jvcremoteapp.openlink.interfaces.PageIndicatorCallback;
import com.renvetro.jkts.jvcremoteapp.openlink.interfaces.TitleProviderCallback;

/**
 * The strip of page titles over a ViewPager: the current page's title in the middle, its
 * neighbours dimmed at the sides, all sliding with the pager. It takes the pager's page change
 * events and hands them on to the listener given by setOnPageChangeListener. Titles come from an
 * adapter that is a TitleProviderCallback, else from the adapter's page titles.
 */
public class TitlePageIndicatorView extends View implements PageIndicatorCallback {

    /**
     * Null until setViewPager; onDraw draws nothing while it is null or has no adapter.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * The page whose left edge is showing; mPageOffset is how far, from 0 to below 1, the pager
     * has slid toward the next page.
     */
    private int mCurrentPage;
    private float mPageOffset;
    /**
     * Read by onPageSelected to decide whether the selection or the scroll callbacks move the
     * strip.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitlePageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16sp in pixels for this display's density and font scale.
        mPaintText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The pager keeps a single listener here, so this replaces any other; other code hears
        // page changes through setOnPageChangeListener on this view.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Halfway through a swipe from page 2 to page 3, position is 2 and positionOffset is 0.5.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled keeps the strip in step.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * A TitleProviderCallback adapter takes precedence; a null page title is drawn as an empty
     * string.
     */
    private String getTitle(PagerAdapter adapter, int position) {
        if (adapter instanceof TitleProviderCallback) {
            return ((TitleProviderCallback) adapter).getTitle(position);
        }
        CharSequence title = adapter.getPageTitle(position);
        return title == null ? "" : title.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One line of text plus vertical padding; resolveSize lets the parent's height spec cap or
        // fix it.
        int height = (int) Math.ceil(mPaintText.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Titles stand a third of the width apart; the one nearest the middle is fully bright.
        float spacing = getWidth() / 3f;
        // ascent is negative, so this baseline puts the text's midpoint at the view's vertical
        // centre.
        float y = (getHeight() - mPaintText.ascent() - mPaintText.descent()) / 2f;
        // Goes from one page before to two after, because at an offset near 1 the page two ahead
        // has slid into the right-hand slot.
        for (int i = mCurrentPage - 1; i <= mCurrentPage + 2; i++) {
            if (i < 0 || i >= adapter.getCount()) {
                continue;
            }
            // With mCurrentPage 2, offset 0.5 and a 300px width (spacing 100), pages 1 to 4 get
            // shifts -1.5, -0.5, 0.5 and 1.5 and are centred at 0, 100, 200 and 300.
            float shift = i - mCurrentPage - mPageOffset;
            // Only a title less than half a spacing from the middle is full alpha (255); the rest
            // are drawn at 128.
            mPaintText.setAlpha(Math.abs(shift) < 0.5f ? 255 : 128);
            canvas.drawText(getTitle(adapter, i), getWidth() / 2f + shift * spacing, y, mPaintText);
        }
    }
}
