/*
 * Draws one drawable as a cursor that callers move to a point with setCursorPos. setCursorDrawable
 * must be called before the view is measured, drawn or positioned, because those steps dereference
 * the drawable. onMeasure fixes the cursor size: a 74dp square, or half the drawable's intrinsic
 * size in helper mode. setCursorPos then places the drawable bounds relative to the point and
 * posts a redraw.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;

public class CursorView extends View {
	/*************************************************************************************
	 *	cursor view 
	 ************************************************************************************/
	private Drawable Cursor = null;
	private int Cursor_width = 0;
	private int Cursor_height = 0;
	private int Position_X = 0;
	private int Position_Y = 0;
	private boolean helper = false;
	/**
	 * Half of 74dp in pixels; in helper mode the cursor's right edge sits this far left of the
	 * point.
	 */
	private final int offset = (int)(convertDIPtoPX(74)/2.0f);
	
	public CursorView(Context context) {
		super(context);
	}

	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int measureHeight(int measureSpec) {
	    int result = 0;
	    int specmode = MeasureSpec.getMode(measureSpec);
	    int specsize = MeasureSpec.getSize(measureSpec);

	    if (specmode == MeasureSpec.EXACTLY) {
	        result = specsize;
	    } else {
	        result = specsize;  
	        if (specmode == MeasureSpec.AT_MOST)
	        {
	            result = Math.min(result, specsize); 
	        }
	    }

	    return result;
	    }

	private int measureWidth(int measureSpec) {
	    int result = 0;
	    int specmode = MeasureSpec.getMode(measureSpec);
	    int specsize = MeasureSpec.getSize(measureSpec);

	    if (specmode == MeasureSpec.EXACTLY) {
	        result = specsize;
	    } else {
	        result = specsize;  
	        if (specmode == MeasureSpec.AT_MOST)
	        {
	            result = Math.min(result, specsize); 
	        }
	    }

	    return result;
	    }

	@Override
	protected void onDraw(Canvas canvas) {
		Cursor.draw(canvas);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    int width = measureWidth(widthMeasureSpec);
	    int height = measureHeight(heightMeasureSpec);

	    setMeasuredDimension(width, height);
		// Sizes are recomputed on every measure pass; setCursorPos uses whatever values the last
		// pass left.
		if(!this.helper) {
			Cursor_width = this.convertDIPtoPX(74);
			Cursor_height = this.convertDIPtoPX(74);
		}else{
			Cursor_width = (int)((float)Cursor.getIntrinsicWidth() /2.0f);
			Cursor_height = (int)((float)Cursor.getIntrinsicHeight() /2.0f);
		}
	}
	

	public void setCursorDrawable(int resid, boolean helper){
		this.Cursor = getResources().getDrawable(resid);
		this.helper = helper;
	}
	
	public void setCursorPos(int pos_x, int pos_y){
		this.Position_X = pos_x;
		this.Position_Y = pos_y;
		if(!this.helper) {
			// Normal mode centres the square on the point, e.g. 74dp at density 2 is 148 pixels,
			// and pos (300,400) gives bounds 226,326 to 374,474.
			this.Cursor.setBounds(Position_X - (int) ((float) Cursor_width / 2.0f),
					Position_Y - (int) ((float) Cursor_height / 2.0f),
					Position_X + (int) ((float) Cursor_width / 2.0f),
					Position_Y + (int) ((float) Cursor_height / 2.0f));
		}else{
			// Helper mode puts the drawable above and to the left: a 100x80 intrinsic image (50x40
			// after halving), offset 74 pixels and pos (200,300) give bounds 76,260 to 126,300.
			this.Cursor.setBounds(Position_X - offset - Cursor_width, 
					Position_Y - Cursor_height,
					Position_X - offset,
					Position_Y);
		}
        ViewCompat.postInvalidateOnAnimation(this);
	}
	
	public void setalpha(int alpha){
		// Ignored until a drawable is set; the value follows Drawable.setAlpha's 0 to 255 range.
		if(this.Cursor != null){
			this.Cursor.setAlpha(alpha);
		}
	}

	private int convertDIPtoPX(int dip){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}

}
