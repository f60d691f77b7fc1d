/*
 * Draws a circular spectrum visualizer of 64 coloured bars around the view's centre, fed by FFT
 * captures from the music player's Visualizer. setenable registers or removes the capture
 * listener, and setUpdate gates both data intake and drawing. onLayout computes centre, radius and
 * per-bar paints once, until reset is called. updateData turns FFT bins into bar lengths with peak
 * hold and posts a redraw only every few captures; that interval is chosen at construction from
 * CPU maximum frequencies read from sysfs.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;

import java.io.IOException;
import java.io.InputStream;

public class BeatView extends View {

	private static final String TAG = BeatView.class.getSimpleName();
	private static final boolean DEBUG = false;

	/**
	 * Bar lengths in pixels drawn by onDraw, one per bar; 1 is the idle length.
	 */
	private final int[] mBeatValue = new int[64];
	/**
	 * Peak-hold buffer: each bin keeps its largest level over one refresh cycle, then restarts at
	 * 1.
	 */
	private final int[] mBeatStore = new int[64];
	private final int[] mCenter = {0,0};
	/**
	 * Glow colour per bar, the fully opaque form of that bar's gradient end colour.
	 */
	private final int[] mGrow = new int[64];
	private int mRadius = 0;
	private int mBeatWidth = 0;
	private int mRefreshcount = 0;
	/**
	 * Captures skipped between redraws: a redraw happens every mRefresh+1 captures, so refresh100
	 * redraws on every second capture and refresh200 on every fourth.
	 */
	private static final int refresh100 = 1;
	private static final int refresh150 = 2;
	private static final int refresh200 = 3;
	private int mRefresh = refresh200;
	private Paint mSolidPaint = null;
	private Paint mGrowPaint = null;
	private final LinearGradient []mGradient = new LinearGradient[64];
	
	/**
	 * False until onLayout has computed geometry and paints; reset clears it so the next layout
	 * recomputes them.
	 */
	private boolean isInit = false;
	/**
	 * Set by setUpdate; while false, updateData ignores captures and onDraw draws nothing.
	 */
	private boolean isUpdateable = false;


	public BeatView(Context context){
		super(context);
		isInit = false;
		init();
	}
	public BeatView(Context context, AttributeSet attrs){
		super(context, attrs);
		isInit = false;
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec){
		int result = 0;
		int specmode = MeasureSpec.getMode(measureSpec);
		int specsize = MeasureSpec.getSize(measureSpec);

		if (specmode == MeasureSpec.EXACTLY) {
			result = specsize;
		} else {
			result = specsize;
			if (specmode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specsize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec){
		int result = 0;
		int specmode = MeasureSpec.getMode(measureSpec);
		int specsize = MeasureSpec.getSize(measureSpec);

		if (specmode == MeasureSpec.EXACTLY) {
			result = specsize;
		} else {
			result = specsize;
			if (specmode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specsize);
			}
		}
		return result;
	}


	private void init(){


		// Stroke width of one bar, 5dp in pixels; the glow paint uses twice this.
		mBeatWidth = convertDIPtoPX(5);

		mSolidPaint = new Paint();
		mSolidPaint.setAntiAlias(true);
		mSolidPaint.setDither(true);
		mSolidPaint.setStrokeWidth(mBeatWidth);
		mSolidPaint.setStyle(Paint.Style.STROKE);
		mSolidPaint.setStrokeJoin(Paint.Join.ROUND);
		mSolidPaint.setStrokeCap(Paint.Cap.ROUND);

		mGrowPaint = new Paint();
		// The glow paint copies the solid paint's style, then doubles the stroke and blurs it by
		// twice the width minus 1dp, giving each bar a soft halo.
		mGrowPaint.set(mSolidPaint);
		mGrowPaint.setStrokeWidth(mBeatWidth * 2);
		mGrowPaint.setMaskFilter(new BlurMaskFilter(mBeatWidth*2 - convertDIPtoPX(1), BlurMaskFilter.Blur.NORMAL));

		// Probes CPU frequencies by launching cat processes, so construction pays for up to three
		// process launches.
		mRefresh = getRefreshRate();

	}

	public void setenable(boolean enable){
		// Only FFT captures are used; the waveform callback is empty. Nothing is registered while
		// MusicService.mPlayer is null, so calling this before the player exists has no effect.
		if(enable){
			if(MusicService.mPlayer != null) MusicService.mPlayer.setListener_Visualizer(
					new Visualizer.OnDataCaptureListener() {
						@Override
						public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
						}

						@Override
						public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
							updateData(fft, samplingRate);
						}
					});
		}else{
			if(MusicService.mPlayer != null) MusicService.mPlayer.setListener_Visualizer(null);
		}
	}

	public void updateData(byte[] fft, int samplingRate){
		if(isUpdateable){
			// Uses fft.length/16 bins, 64 for a 1024-byte capture; bar i reads the byte pair at
			// (i+9)*8 and (i+9)*8+1, so bars sample every eighth pair starting at byte 72.
			for (int i = 0; i < (fft.length/16); i++) {
				int temp = i + 9;
				temp = temp*8;
				int rfk = fft[temp];
				int ifk = fft[temp+1];
				float amplitude =(rfk *rfk + ifk * ifk);
				// Power in decibels, then rescaled to a length: for rfk 3 and ifk 4 the power is
				// 25, 10*log10(25) truncates to 13, and (2*13-10)*2 gives 32 pixels.
				int Db = (int)(10 * Math.log10( amplitude ));
				// At the start of each refresh cycle the peak restarts at 1, so a bar shows the
				// highest level seen since the last redraw.
				if(mRefreshcount == 0) mBeatStore[i] = 1;
				Db = (2*Db-10)*2;
				if(Db > mBeatStore[i]) mBeatStore[i] = Db;
				// Negative levels from quiet bins are clamped to the idle length 1.
				if(mBeatStore[i] < 0) mBeatStore[i] = 1;
				mBeatValue[i] = mBeatStore[i];
			}
			// With mRefresh 2 the counter runs 0, 1, 2: the third capture posts the redraw and
			// resets to 0, and the next capture restarts the peaks.
			if(mRefreshcount == mRefresh){
				ViewCompat.postInvalidateOnAnimation(this);
				mRefreshcount = 0;
			}else{
			mRefreshcount++;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Geometry depends on the laid-out size, so it is computed here rather than in init, and
		// only once until reset.
		if(!this.isInit){

			// The radius uses the width in portrait and the height in landscape, leaving 25dp
			// around the ring; e.g. a 1080-pixel-wide portrait view at density 3 gives 540-75 =
			// 465.
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				mRadius = getWidth()/2 - convertDIPtoPX(25);
			}else{
				mRadius = getHeight()/2 - convertDIPtoPX(25);
			}

			mCenter[0] = this.getWidth()/2;
			mCenter[1] = this.getHeight()/2;

			// Bars fall into index bands whose colour steps linearly within each band; each
			// gradient runs from white on the bar's centre line to that colour at half the stroke
			// width, mirrored so both edges get the colour.
			for(int i=0; i<64; i++){
				mBeatValue[i] = 1;
				if(i < 3){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0xfc, 10+51*i, 0x28),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0xfc, 10+51*i, 0x28);
				}else if(i >=3 && i < 11){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0xfc, 163+8*(i-3), 0x28),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0xfc, 163+8*(i-3), 0x28);
				}else if(i >= 11 && i < 22){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0xfc-5*(i-11), 0xe3, 0x28),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0xfc-5*(i-11), 0xe3, 0x28);
				}else if(i >= 22 && i < 34){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0xc8-14*(i-22), 0xe3, 0x28),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0xc8-14*(i-22), 0xe3, 0x28);
				}else if(i >= 34 && i < 38){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0x2e, 0xe3, 0x28+28*(i-34)),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0x2e, 0xe3, 0x28+28*(i-34));
				}else if(i >= 38 && i < 42){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0x2e, 0xe3, 150+13*(i-38)),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0x2e, 0xe3, 150+13*(i-38));
				}else if(i >= 42 && i < 56){
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0x2e, 0xe3-16*(i-42), 200),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0x2e, 0xe3-16*(i-42), 200);
				}else{
					mGradient[i] = new LinearGradient(mCenter[0],0,mCenter[0]+mBeatWidth/2.0f,0,0xffffffff,Color.argb(248, 0x2e+26*(i-56), 0x13, 200),Shader.TileMode.MIRROR );
					mGrow[i] = Color.argb(255, 0x2e+26*(i-56), 0x13, 200);
				}
			}
			isInit = true;
			JK_Log.GeneralLog_v(TAG, "Width = " + this.getWidth() + " Height = " + this.getHeight() + " Center X = " + mCenter[0] + " Center Y = " + mCenter[1] + " Radius = " + mRadius, DEBUG);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if(mBeatValue == null) return;
		if(isUpdateable){
			for(int i=0; i<64; i++){
				canvas.save();
				// Bar i is rotated 5*i+20 degrees about the centre, so the 64 bars span 20 to 335
				// degrees, leaving a gap at the top.
				canvas.rotate(((float)((5*i) + 20)), mCenter[0], mCenter[1]);
				mSolidPaint.setShader(mGradient[i]);
				mGrowPaint.setColor(mGrow[i]);

				// The blurred glow line is drawn first and reaches 5 pixels past each end, then
				// the solid bar is drawn over it; both are centred on the ring mRadius above the
				// centre, with length mBeatValue.
				canvas.drawLine(mCenter[0], mCenter[1]-mRadius - mBeatValue[i]/2.0f - 5, mCenter[0], mCenter[1]-mRadius + mBeatValue[i]/2.0f + 5, mGrowPaint);

				canvas.drawLine(mCenter[0], mCenter[1]-mRadius - mBeatValue[i]/2.0f, mCenter[0], mCenter[1]-mRadius + mBeatValue[i]/2.0f, mSolidPaint);

				canvas.restore();
			}
		}
	}

	public void reset(){
		isInit = false;
	}

	public boolean setUpdate(boolean status){
		// The previous state is returned so callers can restore it afterwards.
		boolean old = isUpdateable;
		isUpdateable = status;
		if(!status){
			ViewCompat.postInvalidateOnAnimation(this);
			//update square after invisible
			for(int i=0; i<64; i++){
				mBeatValue[i] = 1;
			}
		}
		return old;
	}
	private int convertDIPtoPX(int dip){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}

	private int getRefreshRate(){
		int refresh = refresh200;
		// A readable core 3 selects the most frequent redraw. Otherwise core 1 at 1200000 or more
		// does too, any lower nonzero core 1 or a core 0 above 1000000 selects refresh150, and
		// failed reads keep refresh200.
		if(ReadCPUinfo(3) > 0){
			refresh = refresh100;
		}else{
			int c1 = ReadCPUinfo(1);
			if(c1 >= 1200000){
				refresh = refresh100;
			}else if(c1 > 0){
				refresh = refresh150;
			}else{
				int c0 = ReadCPUinfo(0);
				if(c0 > 1000000){
					refresh = refresh150;
				}
			}
		}
		return refresh;
	}

	/**
	 * Returns the cpuinfo_max_freq value for core 1, 2 or 3, or core 0 for any other argument; it
	 * returns 0 when the read fails or the output does not split into exactly two pieces at
	 * newline.
	 */
	private int ReadCPUinfo(int cpu){
		String maxfreq = "0";
		int freq = 0;
		String res = "";
		String callpu = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		if(cpu==3){
			callpu = "/sys/devices/system/cpu/cpu3/cpufreq/cpuinfo_max_freq";
		}else if(cpu==2){
			callpu = "/sys/devices/system/cpu/cpu2/cpufreq/cpuinfo_max_freq";
		}else if(cpu==1){
			callpu = "/sys/devices/system/cpu/cpu1/cpufreq/cpuinfo_max_freq";
		}
		try{
			ProcessBuilder cmd;
			String[] args = {"/system/bin/cat", callpu};
			cmd = new ProcessBuilder(args);
			Process process = null;
			InputStream in = null;
			// Output is read in 10-byte chunks and concatenated; the finally blocks close the
			// streams and destroy the process even if reading throws.
			process = cmd.start();
			try{
			in = process.getInputStream();
			byte[] re = new byte[10];
			while(in.read(re) != -1){
				String temp = new String(re);
				res = res.concat(temp);
			}
			in.close();
			}finally{
				try{
					if(in != null) in.close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				}finally{
					process.destroy();
				}
			}
			String[] arg = res.split("\n");
			if(arg.length == 2){
				maxfreq = arg[0];
				freq = Integer.valueOf(maxfreq);
				JK_Log.GeneralLog_v(TAG, "CPU " + cpu + " Max freq = " + freq, DEBUG);
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return freq;
	}

}
