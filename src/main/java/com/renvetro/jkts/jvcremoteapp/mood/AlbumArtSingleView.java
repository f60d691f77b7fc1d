/*
 * Shows one album art bitmap as a fixed 150 dp square centred in the view. setBitmap wraps the
 * bitmap in a drawable placed around the centre last computed in onLayout. When the view's bounds
 * change, onLayout recomputes the centre and re-places any existing art, so art set before the
 * first layout is moved into place then. onDraw draws only that drawable, and measuring takes the
 * size the parent offers.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;

public class AlbumArtSingleView extends View {

	// Album Art
    private Drawable mAlbumArt = null;
	/**
	 * Static, so it is shared by every instance and replaced by each constructor; setBitmap and
	 * convertDIPtoPX read resources through it.
	 */
	private static Context mContext;
    private int mAlbumArt_width	 = 0;
    private int mAlbumArt_height  = 0;
    private int Position_X  = 0;
    private int Position_Y  = 0;
	
	public AlbumArtSingleView(Context context) {
		super(context);
		mContext = context;
		
        // On a screen with density 2.0 this gives 300 px each way.
        mAlbumArt_width  =  convertDIPtoPX(150);
        mAlbumArt_height =  convertDIPtoPX(150);

	}
	
	public AlbumArtSingleView(Context context, AttributeSet attrs) {
		super (context, attrs);
		mContext = context;

        mAlbumArt_width  =  convertDIPtoPX(150);
        mAlbumArt_height =  convertDIPtoPX(150);
	}
	
	/**
	 * Measure the width.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result = 0;

		final int specMode = MeasureSpec.getMode(widthMeasureSpec);
		final int specSize = MeasureSpec.getSize(widthMeasureSpec);

		// In every mode the result is the spec size, so the view takes whatever size the parent
		// passes; measureHeight works the same way.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(specSize, specSize);
		} else {
			result = specSize;
		}

		return result;
	}

	/**
	 * Measure the height.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;

		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// The parent has measured to exact size.
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			// The parent has determined the maximum size.
			result = Math.min(specSize, specSize);
		} else {
			result = specSize;
		}

		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != mAlbumArt) {
			mAlbumArt.draw(canvas);
		}
	}

	@Override
  	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width  = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
	    super.onLayout(changed, left, top, right, bottom);

	    if(changed) {
			// For a 400 px square view the centre is (200, 200), and 300 px art gets bounds from
			// 50 to 350 on both axes.
			Position_X  = (int)(getWidth() / 2.0f);
			Position_Y  = (int)(getHeight() / 2.0f);

	    	if(mAlbumArt!=null)
			{
				mAlbumArt.setBounds(Position_X-(int)(mAlbumArt_width / 2.0f),
									Position_Y-(int)(mAlbumArt_height / 2.0f),
									Position_X+(int)(mAlbumArt_width / 2.0f),
									Position_Y+(int)(mAlbumArt_height / 2.0f));
			}
	    }
	}

	/**
	 * Sets the album art and centres its bounds in the view.
	 */
	public void setBitmap(final Bitmap bitmap)
	{
		// A null bitmap leaves the current art in place but still requests a redraw.
		if(null != bitmap){
			mAlbumArt = new BitmapDrawable(mContext.getResources(), bitmap);
			mAlbumArt.setBounds(Position_X-(int)(mAlbumArt_width / 2.0f),
								Position_Y-(int)(mAlbumArt_height / 2.0f),
								Position_X+(int)(mAlbumArt_width / 2.0f),
								Position_Y+(int)(mAlbumArt_height / 2.0f));
		}

		// Schedules the redraw for the next animation frame; this call may be made from any
		// thread.
		ViewCompat.postInvalidateOnAnimation(this);
	}
	
	/**
	 * DIP To PX
	 */
    private int convertDIPtoPX(final int dipValue)
    {
		// Scales by the display density and truncates toward zero.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, mContext.getResources().getDisplayMetrics());
    }
}
