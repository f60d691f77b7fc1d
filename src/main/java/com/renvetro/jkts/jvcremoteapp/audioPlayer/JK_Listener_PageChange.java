/*
 * Slides a cursor image under a five-tab strip to match the ViewPager's selected page. The
 * constructor works out the horizontal offset of each tab slot once. onPageSelected animates the
 * cursor from the previous page's offset to the new page's offset, then saves the new index, which
 * getCurrentPage returns. Scrolling callbacks do nothing, so the cursor moves only when a page is
 * selected.
 */
package com.renvetro.jkts.jvcremoteapp.audioPlayer;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: Listener for handling Page Change in Song list screen.
 */

public class JK_Listener_PageChange implements ViewPager.OnPageChangeListener
{
    /**
     * Offsets of tab slots 1 to 4, relative to the cursor's layout position; slot 0 is at 0.
     */
    private final int _offset,_one,_two,_three,_four;
    private int _currIndex;
    private final ImageView _iv_cursor;

    JK_Listener_PageChange(final int offset, final int bmpW, final int currIndex, final ImageView _iv_cursor){
        this._offset = offset;
        // One slot is the margin on both sides plus the cursor bitmap width; for example offset 10
        // and bmpW 40 give 60, 120, 180 and 240.
        this._one = _offset * 2 + bmpW;
        this._two = _one * 2;
        this._three = _one * 3;
        this._four = _one * 4;
        // The starting page, which is where the first animation begins.
        this._currIndex = currIndex;
        this._iv_cursor = _iv_cursor;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2){
    }

    @Override
    public void onPageSelected(int i){
        Animation animation = null;
        // The start x is the offset of _currIndex and the end x is the offset of i; for example,
        // going from page 3 to page 1 slides from 180 to 60 with the numbers above.
        switch (i){
            case 0:
                if (_currIndex == 1){
                    animation = new TranslateAnimation(_one, 0, 0, 0);
                } else if (_currIndex == 2){
                    animation = new TranslateAnimation(_two, 0, 0, 0);
                } else if (_currIndex == 3){
                    animation = new TranslateAnimation(_three, 0, 0, 0);
                } else if (_currIndex == 4){
                    animation = new TranslateAnimation(_four, 0, 0, 0);
                }
                break;
            case 1:
                if (_currIndex == 0){
                    animation = new TranslateAnimation(0, _one, 0, 0);
                } else if (_currIndex == 2){
                    animation = new TranslateAnimation(_two, _one, 0, 0);
                } else if (_currIndex == 3){
                    animation = new TranslateAnimation(_three, _one, 0, 0);
                } else if (_currIndex == 4){
                    animation = new TranslateAnimation(_four, _one, 0, 0);
                }
                break;
            case 2:
                if (_currIndex == 0){
                    animation = new TranslateAnimation(0, _two, 0, 0);
                } else if (_currIndex == 1){
                    animation = new TranslateAnimation(_one, _two, 0, 0);
                } else if (_currIndex == 3){
                    animation = new TranslateAnimation(_three, _two, 0, 0);
                } else if (_currIndex == 4){
                    animation = new TranslateAnimation(_four, _two, 0, 0);
                }
                break;
            case 3:
                if (_currIndex == 0){
                    animation = new TranslateAnimation(0, _three, 0, 0);
                } else if (_currIndex == 1){
                    animation = new TranslateAnimation(_one, _three, 0, 0);
                } else if (_currIndex == 2){
                    animation = new TranslateAnimation(_two, _three, 0, 0);
                } else if (_currIndex == 4){
                    animation = new TranslateAnimation(_four, _three, 0, 0);
                }
                break;
            case 4:
                if (_currIndex == 0){
                    animation = new TranslateAnimation(0, _four, 0, 0);
                } else if (_currIndex == 1){
                    animation = new TranslateAnimation(_one, _four, 0, 0);
                }
                if (_currIndex == 2){
                    animation = new TranslateAnimation(_two, _four, 0, 0);
                } else if (_currIndex == 3){
                    animation = new TranslateAnimation(_three, _four, 0, 0);
                }
                break;
        }
        // This is saved before the animation starts, so the next selection begins from this page.
        _currIndex = i;
        // Fill-after keeps the cursor drawn at its end offset, because a TranslateAnimation does
        // not move the view's layout. The next animation's start x assumes it is still there.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        _iv_cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int i){
    }

    public int getCurrentPage(){
        return _currIndex;
    }
}
