/*
 * Builds a stacked touch widget: a one-shot frame animation played by Anim(), an album-art view,
 * an optional beat view, a translucent large ball, an optional first-run helper and a draggable
 * cursor ball on top. Touches on the cursor view move the cursor inside a circle centred on the
 * layout. Outside the circle the point is projected onto the rim. On release the position becomes
 * level and percentage values in Mood and MoodCount, and every registered CursorListener is told.
 * The centre, radius and touch offset are fixed in the first onLayout after construction or
 * reset(), which then restores the cursor location saved in default SharedPreferences with the
 * centre and orientation it was taken in.
 */
package com.renvetro.jkts.jvcremoteapp.mood;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DepreciationFixUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoodLayout extends FrameLayout{
	private static final String TAG = MoodLayout.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private ImageView mBackgroundImage = null;
	private ImageView mAnimeImage = null;

	/**
	 * Passed to onCursorChanged after each mood recalculation in setCursorPosition.
	 */
	public static final int cursor_change = 0;
	public static final int cursor_outofrange = 1;
	/**
	 * Fixed view ids given to the cursor, large ball, album-art and beat children in initLayout.
	 */
	public static final int Cursorid = 888888;
	public static final int Largeballid = 888889;
	public static final int AlbumArtid = 888890;
	public static final int Beatid = 888891;
	
	private Context mContext = null;
	
	private CursorView mCursorView = null;
	/**
	 * Created only when the Mood_JustInstall preference is still true at construction, and removed
	 * on the first ACTION_DOWN on the cursor.
	 */
	private CursorView mHelperView = null;
	private AlbumArtSingleView mAlbumArtView = null;
	private BeatView mBeatView = null;
	private AnimationDrawable mAnimeDrawable = null;
	/**
	 * Handler of the constructing thread; it ends the animation after AnimationDuration
	 * milliseconds.
	 */
	private Handler mAnimeHandler = null;
	private MoodLayout mMoodLayout = null;
	
    /**
     * Copy-on-write list, so a listener may add or remove listeners while notifyCursorListeners
     * iterates its snapshot.
     */
    private final List<CursorListener> cursorListeners = new CopyOnWriteArrayList<CursorListener>();
    /**
     * Cleared by reset(); while false, the next onLayout recomputes geometry and restores the
     * saved cursor.
     */
    private boolean isInitialized = false;
    /**
     * Layout centre in pixels, half the measured width and height; stays {0,0} until the first
     * layout.
     */
    private int[] CenterPos = new int[]{0,0};
    /**
     * Index 0 is the right-side level 1..3, index 1 the left-side level 1..3, index 2 the upper
     * level 1..4, index 3 the lower level 1..3; 0 where that side is not used.
     */
    private final int[] Mood = new int[]{0,0,0,0};
    /**
     * Percentage 0..100 for each Mood entry, taken from the angle of the point: horizontal entries
     * grow toward the horizontal axis, vertical ones toward the vertical axis.
     */
    private final int[] MoodCount = new int[]{0,0,0,0};
    
    /**
     * Where the cursor was last drawn; updated on every move and read by isCursorTouched.
     */
    private final int[] CursorPos = new int[2];
    /**
     * Point the mood was last computed from; only setCursorPosition writes it, so a drag does not
     * change it until release.
     */
    private final int[] CurrentLoc = new int[]{0,0};

    /**
     * Circle the cursor may move in: half the short side minus half of the 74dp ball.
     */
    private int radius = 0;
    /**
     * Written by isPositionValid and read by CalculatePoint, so the latter must follow the former
     * for the same point.
     */
    private int distance = 0;
    /**
     * Subtracted from touch y before any test; 94dp in portrait, 0 in landscape.
     */
    private int offsetY = 0;
    
    private static final int indexX = 0;
    private static final int indexY = 1;
    private int mScreenOrientation = -1;
    
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
	/**
	 * Sum of all frame durations in milliseconds, used as the delay before the animation is ended.
	 */
	private int AnimationDuration = 0;
	private long AnimationStartTime = 0;
    
    private static final String ORIENTATION = "Orientation";
    private static final String LOCATION_X = "Location X";
    private static final String LOCATION_Y = "Location Y";
    private static final String CENTER_X = "Center X";
    private static final String CENTER_Y = "Center Y";

    public MoodLayout(Context context) {
		super(context);
		mContext = context;
		initLayout();
	}
    
	public MoodLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
        initLayout();
	}

	public MoodLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
        initLayout();
	}
	
	/**
	 * Children are added bottom to top, so the cursor view is drawn last and gets touches first;
	 * all share one MATCH_PARENT LayoutParams instance.
	 */
	private void initLayout(){
		mAnimeHandler = new Handler();
		mMoodLayout = this;
		
        // Get settings
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = prefs.edit();
        
		LayoutParams framparams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );

		framparams.setMargins(0, 0, 0, 0);
		setLayoutParams(framparams);
		setPadding(0, 0, 0, 0);

		mAnimeImage = new ImageView(mContext);
		mAnimeImage.setLayoutParams(framparams);		
		mAnimeImage.setImageResource(R.drawable.mood_anim);
		mAnimeImage.setPadding(0, 0, 0, 0);
		this.addView(mAnimeImage);

		mAlbumArtView = new AlbumArtSingleView(mContext);
		mAlbumArtView.setLayoutParams(framparams);
		mAlbumArtView.setId(AlbumArtid);
		mAlbumArtView.setPadding(0, 0, 0, 0);
		this.addView(mAlbumArtView);
		// The beat view exists only on API 9 and later; every later use checks it for null.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			mBeatView = new BeatView(mContext);
			ViewCompat.setLayerType(mBeatView, View.LAYER_TYPE_SOFTWARE, null);
			mBeatView.setLayoutParams(framparams);
			mBeatView.setId(Beatid);
			this.addView(mBeatView);
		}
		mBackgroundImage = new ImageView(mContext);
		mBackgroundImage.setLayoutParams(framparams);
		mBackgroundImage.setId(Largeballid);
		initMoodBall();
		mBackgroundImage.setPadding(0, 0, 0, 0);
		// about 70% alpha
		DepreciationFixUtils.overridesetImageAlpha(mBackgroundImage, 179);
		this.addView(mBackgroundImage);

		// The helper keeps appearing until DisableHelper stores false under this key.
		if(prefs.getBoolean("Mood_JustInstall", true))
		{
			mHelperView = new CursorView(mContext);
			mHelperView.setLayoutParams(framparams);
			mHelperView.setCursorDrawable(R.drawable.mood_helper, true);
			this.addView(mHelperView);
		}
		mCursorView = new CursorView(mContext);
		mCursorView.setId(Cursorid);
		mCursorView.setLayoutParams(framparams);
		mCursorView.setCursorDrawable(R.drawable.mood_ball, false);
		mCursorView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return onTouchMood(event);
			}
		});
		this.addView(mCursorView);

		// The cast requires mood_anim to yield an AnimationDrawable; the frame total decides how
		// long Anim() keeps it on screen.
		mAnimeDrawable = (AnimationDrawable) mAnimeImage.getDrawable();
		if(mAnimeDrawable != null){
			for (int i = 0; i < mAnimeDrawable.getNumberOfFrames(); i++) {
				AnimationDuration += mAnimeDrawable.getDuration(i);
			}			
		}
	}
	
	/**
	 * If the animation is idle, hides the other children, then on the next frame restarts the
	 * drawable as one-shot and schedules a task after AnimationDuration ms that stops it, sets its
	 * level to the last frame index and shows the children again. If it still runs, a call ends it
	 * only once the full duration has passed, e.g. 2500 ms after start with a 2000 ms total.
	 */
	public void Anim(){
		if(mAnimeDrawable != null){
			if(!mAnimeDrawable.isRunning()){
				if(mBeatView != null){
					mBeatView.setVisibility(View.INVISIBLE);
				}
				if(mHelperView != null){
					mHelperView.setVisibility(View.INVISIBLE);
				}
				mAlbumArtView.setVisibility(View.INVISIBLE);
				mCursorView.setVisibility(View.INVISIBLE);
				mBackgroundImage.setVisibility(View.INVISIBLE);
				// Copied into finals so the posted runnables can read them.
				final Handler AnimeHandler = mAnimeHandler;
				final int finalduration = AnimationDuration;
				
				mAnimeImage.post(new Runnable() {
					@Override
					public void run() {
						if(mAnimeDrawable != null){
							mAnimeImage.setVisibility(View.VISIBLE);
							// setVisible with restart true rewinds to the first frame before
							// start().
							mAnimeDrawable.setVisible(false, true);
							mAnimeDrawable.setOneShot(true);
							mAnimeDrawable.start();
							AnimationStartTime = System.currentTimeMillis();
							AnimeHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(mAnimeDrawable.isRunning()){
										mAnimeDrawable.stop();
										if(mAnimeDrawable.getLevel() != mAnimeDrawable.getNumberOfFrames() - 1){
											mAnimeDrawable.setLevel(mAnimeDrawable.getNumberOfFrames() - 1);
										}
									}
									mAnimeImage.setVisibility(View.INVISIBLE);
									if(mBeatView != null){
										mBeatView.setVisibility(View.VISIBLE);
									}
									if(mHelperView != null){
										mHelperView.setVisibility(View.VISIBLE);
									}
									mBackgroundImage.setVisibility(View.VISIBLE);
									mAlbumArtView.setVisibility(View.VISIBLE);
									mCursorView.setVisibility(View.VISIBLE);
									// The large ball is decoded again if it has no drawable.
									if(mBackgroundImage.getDrawable() == null){
										initMoodBall();
									}
								}
							}, finalduration);
						}
						else{
							// Without a drawable nothing plays and the children are shown at once.
							mAnimeImage.setVisibility(View.INVISIBLE);
							if(mBeatView != null){
								mBeatView.setVisibility(View.VISIBLE);
							}
							if(mHelperView != null){
								mHelperView.setVisibility(View.VISIBLE);
							}
							mBackgroundImage.setVisibility(View.VISIBLE);
							mAlbumArtView.setVisibility(View.VISIBLE);
							mCursorView.setVisibility(View.VISIBLE);
							if(mBackgroundImage.getDrawable() == null){
								initMoodBall();
							}
						}
					}
				});				
			}
			else{
				// Covers a call while the drawable still reports running after its full duration.
				if(System.currentTimeMillis() - AnimationStartTime >= AnimationDuration){
					mAnimeDrawable.stop();
					if(mAnimeDrawable.getLevel() != mAnimeDrawable.getNumberOfFrames() - 1){
						mAnimeDrawable.setLevel(mAnimeDrawable.getNumberOfFrames() - 1);
					}
					mAnimeImage.setVisibility(View.INVISIBLE);
					if(mBeatView != null){
						mBeatView.setVisibility(View.VISIBLE);
					}
					if(mHelperView != null){
						mHelperView.setVisibility(View.VISIBLE);
					}
					mBackgroundImage.setVisibility(View.VISIBLE);
					mAlbumArtView.setVisibility(View.VISIBLE);
					mCursorView.setVisibility(View.VISIBLE);
					if(mBackgroundImage.getDrawable() == null){
						initMoodBall();
					}
				}
			}
		}
	}
	
	/**
	 * Decodes the large ball as a square of the smaller screen side, capped at 480 px: a 1080x1920
	 * display gives 480, a 320x480 display gives 320. A null decode keeps the previous drawable.
	 */
	private void initMoodBall(){
		if(mBackgroundImage != null){
			int width = 0;
			int height = 0;
			Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			DepreciationFixUtils.overrideGetSize(display, size);
			width = size.x;
			height = size.y;
			JK_Log.GeneralLog_v(TAG, "width = " + width + " height = " + height, DEBUG);
			int min = Math.min(Math.min(width, height), 480);
			Drawable drawable = DecodeDrawable.getBitmapDrawable(mContext.getResources(), R.drawable.mood_ball_large, min, min);
			if(drawable != null){
				mBackgroundImage.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * The background image is measured first with the parent's specs so measureWidth and
	 * measureHeight can fall back to its size; every child is then measured to exactly this
	 * layout's size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mBackgroundImage.measure(widthMeasureSpec, heightMeasureSpec);		
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec
				.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	/**
	 * EXACTLY uses the spec size; AT_MOST takes the smaller of spec and image height, e.g. spec
	 * 600 and image 480 give 480; UNSPECIFIED takes the image height.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;
		if (specMode != MeasureSpec.EXACTLY) {
			int imagesize = mBackgroundImage.getMeasuredHeight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(imagesize, specSize);
			} else {
				result = imagesize;
			}
		}
		return result;
	}

	/**
	 * Same rule as measureHeight, applied to the image width.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;
		if (specMode != MeasureSpec.EXACTLY) {
			int imagesize = mBackgroundImage.getMeasuredWidth();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(imagesize, specSize);
			} else {
				result = imagesize;
			}
		}
		return result;
	}
	
	/**
	 * Geometry is fixed on the first layout only and kept until reset(). Example at 3.0 density in
	 * portrait, 1080 px wide: 74dp is 222 px, so radius = 540 - 111 = 429 and offsetY = 282.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(!isInitialized)
		{
            CenterPos = new int[] { getMeasuredWidth() / 2, getMeasuredHeight() / 2 };
            mScreenOrientation = getResources().getConfiguration().orientation;
            if(mScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                radius = CenterPos[indexX] - convertDIPtoPX(74) / 2;
                offsetY = convertDIPtoPX(94);
            }
            else
            {
                radius = CenterPos[indexY] - convertDIPtoPX(74) / 2;
                offsetY = 0;
            }
            // Must follow the radius assignment, because updateCursorPos uses radius to remap a
            // saved location.
            updateCursorPos();
			isInitialized = true;
			JK_Log.GeneralLog_v(TAG, "onLayout -> left = " + l + " top = " + t + " right = " + r + " bottom = " + b, DEBUG);
		}
		
	}
	
    /**
     * Moves the cursor, not the mood values, to the saved location, defaulting to the centre. If
     * the saved orientation differs, each coordinate unequal to the current centre is shifted to
     * keep its offset from the centre, using radius plus half the ball as the current short-side
     * centre. Example, 1080x1920 portrait and 1920x1080 landscape: a portrait save (740, 960) with
     * centre (540, 960) becomes (1160, 540), still 200 px right of centre.
     */
    private void updateCursorPos()
    {
        if (prefs != null & CenterPos != null)
        {
        	int pos_x = 0;
        	int pos_y = 0;
            int Orientation_temp = prefs.getInt(ORIENTATION, Configuration.ORIENTATION_PORTRAIT);

            // Check orientation
            if (Orientation_temp != mScreenOrientation)
            {
            	pos_x = prefs.getInt(LOCATION_X, CenterPos[indexX]);
            	pos_y = prefs.getInt(LOCATION_Y, CenterPos[indexY]);

            	// A 0 coordinate counts as nothing saved, which is what setisMoodPlay writes
            	// before the first layout.
            	if (pos_x == 0 || pos_y == 0)
            	{
            		// fall back to the center
            		pos_x = CenterPos[indexX];
            		pos_y = CenterPos[indexY];
            	}

                int xLocation = pos_x;
                int yLocation = pos_y;
                if(Orientation_temp == Configuration.ORIENTATION_PORTRAIT)
                {
                    if(pos_x != CenterPos[indexX])
                    {
                    	xLocation = pos_x + (CenterPos[indexX] - (radius + convertDIPtoPX(74) / 2)); 
                    }
                    if(pos_y != CenterPos[indexY])
                    {
                    	yLocation = pos_y - (prefs.getInt(CENTER_Y, CenterPos[indexY]) - (radius + convertDIPtoPX(74) / 2));
                    }
                    setCursorPos(xLocation, yLocation);
                }
                else
                {
                    // Saved in landscape, now portrait: the mirror of the branch above, using the
                    // saved centre x.
                    if(pos_x != CenterPos[indexX])
                    {
                    	xLocation = pos_x - (prefs.getInt(CENTER_X, CenterPos[indexX]) - (radius + convertDIPtoPX(74) / 2));
                    }
                    if(pos_y != CenterPos[indexY])
                    {
                    	yLocation = pos_y + (CenterPos[indexY] - (radius + convertDIPtoPX(74) / 2)); 
                    }
                    setCursorPos(xLocation, yLocation);
                }
            }
            else
            {
            	pos_x = prefs.getInt(LOCATION_X, CenterPos[indexX]);
            	pos_y = prefs.getInt(LOCATION_Y, CenterPos[indexY]);

            	// Same orientation: the saved point is used unchanged.
            	if (pos_x == 0 || pos_y == 0)
            	{
            		// fall back to the center
            		pos_x = CenterPos[indexX];
            		pos_y = CenterPos[indexY];
            	}

                setCursorPos(pos_x, pos_y);
            }
        }
    }
	
	 /**
	  * Receives cursor_change after each mood recalculation, on the thread that delivered the
	  * touch.
	  */
	 public interface CursorListener {
		 	void onCursorChanged(int changetype);
	 }
	 
	 /**
	  * A listener already in the list is not added again.
	  */
	 public void addCursorListener(CursorListener valueListener){
		   if (!cursorListeners.contains(valueListener)) {
		   		cursorListeners.add(valueListener);
	      }
	 }
	 
	 public void removeCursorListener(CursorListener valueListener){
		 cursorListeners.remove(valueListener);
      }

	 /**
	  * Null entries are skipped.
	  */
	 private void notifyCursorListeners(int changetype)
	    {
	    	for (CursorListener valueListener : cursorListeners) {
	    		if(valueListener == null) continue;
	    		valueListener.onCursorChanged(changetype);
	       	}
	    }
	 
	 /**
	  * Returns the live array, which later releases overwrite; callers needing a snapshot must
	  * copy it.
	  */
	 public int[] getMoodDegree (){
		 return Mood;
	 }
	 
	 public int[] getMoodCount (){
		 return MoodCount;
	 }
	 
	 /**
	  * Turns a release point into mood values. The absolute angle from the centre (0 left, 180
	  * right) gives ver, the degrees away from the horizontal axis, and hor = 90 - ver. x picks a
	  * side level from thirds of radius, y an upper level from quarters or a lower one from
	  * thirds, each with round(share/90*100). Example, centre (540, 800), radius 429, point (840,
	  * 600): angle 146, ver 34, hor 56; x > 826 gives Mood[0]=3, MoodCount[0]=62; y in (585, 692]
	  * gives Mood[2]=2, MoodCount[2]=38.
	  */
	 private void setCursorPosition(float x,float y)
	 {
		int hor_count_v = 0;  //hor_count_vertical
		int ver_count_v = 0;  //ver_count_vertical
		
		float Rotate_Degrees = (float)getDegreesFromTouchEvent(x, y, getMeasuredWidth(), getMeasuredHeight());
		float AbsDegrees = Math.abs(Rotate_Degrees);
        // the angle lies on the horizontal axis
		if(AbsDegrees == 0 || Math.abs(Rotate_Degrees) == 180){
			ver_count_v = 0;
			hor_count_v = 90;
		}
		// if the angle of orientation is 45 degree or 135 degree
		else if(Math.abs(Rotate_Degrees) == 45 || Math.abs(Rotate_Degrees) == 135){
			ver_count_v = 45;
			hor_count_v = 45;
		}
		// if the orientation angle is 90 degree
		else if(Math.abs(Rotate_Degrees) == 90){
			ver_count_v = 90;
			hor_count_v = 0;
		}
		else if(Math.abs(Rotate_Degrees)>0 && Math.abs(Rotate_Degrees)<90){
			ver_count_v = (int) Math.abs(Rotate_Degrees);
			hor_count_v = (int) (90-Math.abs(Rotate_Degrees));
		}
		else if(Math.abs(Rotate_Degrees)>90 && Math.abs(Rotate_Degrees)<180){
			ver_count_v = (int) (90 - (Math.abs(Rotate_Degrees)-90));
			hor_count_v = (int) (Math.abs(Rotate_Degrees)-90);
		}
		else{
			ver_count_v = 0;
			hor_count_v = 0;
		}
		// Cleared first, so at most one horizontal and one vertical entry end up non-zero.
		for(int i = 0;i<4;i++){
			Mood[i] = 0;
			MoodCount[i] = 0;
		}
		// Left of centre: two thirds of radius or more gives level 3, one third or more gives 2,
		// closer gives 1; thirds use integer radius/3.
		if(x <=(CenterPos[indexX] + radius/3 - radius)){
			Mood[1] = 3;
			MoodCount[1] = Math.round(((float)hor_count_v/(float)90)*100);
		}
		else if (x >(CenterPos[indexX] + radius/3 - radius) && x <=(CenterPos[indexX] + radius/3*2 - radius))
		{
			Mood[1] = 2;
			MoodCount[1] = Math.round(((float)hor_count_v/(float)90)*100);
		}
		else if (x >(CenterPos[indexX] + radius/3*2 - radius) && x <(CenterPos[indexX] + radius - radius))
		{
			Mood[1] = 1;
			MoodCount[1] = Math.round(((float)hor_count_v/(float)90)*100);
		}
		else if (x ==(CenterPos[indexX] + radius - radius))
		{
			Mood[0] = 0;
			MoodCount[0] = 0;
			
			Mood[1] = 0;
			MoodCount[1] = 0;
		}
		else if(x >(CenterPos[indexX] + radius - radius) && x <=(CenterPos[indexX] + radius/3*4 - radius))
		{
			Mood[0] = 1;
			MoodCount[0] = Math.round(((float)hor_count_v/(float)90)*100);
		}
		else if (x >(CenterPos[indexX] + radius/3*4 - radius) && x <=(CenterPos[indexX] + radius/3*5 - radius))
		{
			Mood[0] = 2;
			MoodCount[0] = Math.round(((float)hor_count_v/(float)90)*100);
		}
		else if (x >(CenterPos[indexX] + radius/3*5 - radius))
		{
			Mood[0] = 3;
			MoodCount[0] = Math.round(((float)hor_count_v/(float)90)*100);
		}
		
		// Above the centre the bands are quarters of radius, levels 4 down to 1; below it thirds
		// give levels 1 to 3.
		if(y <=(CenterPos[indexY] + radius/4 - radius)){
			Mood[2] = 4;
			MoodCount[2] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		else if (y >(CenterPos[indexY] + radius/4 - radius) && y <=(CenterPos[indexY] + radius/4*2 - radius))
		{
			Mood[2] = 3;
			MoodCount[2] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		else if (y >(CenterPos[indexY] + radius/4*2 - radius) && y <=(CenterPos[indexY] + radius/4*3 - radius))
		{
			Mood[2] = 2;
			MoodCount[2] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		else if (y >(CenterPos[indexY] + radius/4*3 - radius) && y <(CenterPos[indexY] + radius - radius))
		{
			Mood[2] = 1;
			MoodCount[2] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		
		else if (y ==(CenterPos[indexY] + radius - radius))
		{
			// A point exactly on the centre row leaves both vertical entries at 0.
			Mood[2] = 0;
			MoodCount[2] = 0;
			
			Mood[3] = 0;
			MoodCount[3] = 0;
		}
		else if(y >(CenterPos[indexY] + radius - radius) && y <=(CenterPos[indexY] + radius/3*4 - radius))
		{
			Mood[3] = 1;
			MoodCount[3] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		else if (y >(CenterPos[indexY] + radius/3*4 - radius) && y <=(CenterPos[indexY] + radius/3*5 - radius))
		{
			Mood[3] = 2;
			MoodCount[3] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		else if (y >(CenterPos[indexY] + radius/3*5 - radius))
		{
			Mood[3] = 3;
			MoodCount[3] = Math.round(((float)ver_count_v/(float)90)*100);
		}
		CurrentLoc[0] = (int) x;
		CurrentLoc[1] = (int) y;
		JK_Log.GeneralLog_v(TAG, "Location x = " + x + " Location Y = " + y, DEBUG);
		notifyCursorListeners(cursor_change);
	 }

	/**
	 * true commits the last computed location with its centre and orientation, which
	 * updateCursorPos later needs for remapping; false moves the cursor back to the last committed
	 * location and leaves Mood and MoodCount unchanged.
	 */
	public void setMoodValid(boolean valid) {
		if (valid) {
			if(editor != null){
				editor.putInt(LOCATION_X, CurrentLoc[indexX]);
	            editor.putInt(LOCATION_Y, CurrentLoc[indexY]);
	            editor.putInt(CENTER_X, CenterPos[indexX]);
	            editor.putInt(CENTER_Y, CenterPos[indexY]);
	            editor.putInt(ORIENTATION, mScreenOrientation);
	            editor.commit();
			}
		}
		else
		{
			updateCursorPos();
		}
	}
	
    /**
     * Only false has an effect: a cursor away from the centre is saved as centred and moved there;
     * a centred cursor is written only while the centre is still {0,0}, before the first layout,
     * and updateCursorPos reads that 0 as the centre.
     */
    public void setisMoodPlay(boolean isEnable)
    {
        if (!isEnable)
        {
	    	if (CurrentLoc[0] != CenterPos[indexX] || CurrentLoc[1] != CenterPos[indexY])
	    	{
	    		if(editor != null){
		            editor.putInt(LOCATION_X, CenterPos[indexX]);
		            editor.putInt(LOCATION_Y, CenterPos[indexY]);
		            editor.putInt(CENTER_X, CenterPos[indexX]);
		            editor.putInt(CENTER_Y, CenterPos[indexY]);
		            editor.putInt(ORIENTATION, mScreenOrientation);
		            editor.commit();
		        	// update cursor position
		        	updateCursorPos();
	    		}
	    	}
	    	else{
                if(CenterPos[indexX] == 0 && CenterPos[indexY] == 0){
                    if(editor != null){
                        // save the center position
                        editor.putInt(LOCATION_X, CenterPos[indexX]);
                        editor.putInt(LOCATION_Y, CenterPos[indexY]);
                        editor.putInt(CENTER_X, CenterPos[indexX]);
                        editor.putInt(CENTER_Y, CenterPos[indexY]);
                        editor.putInt(ORIENTATION, mScreenOrientation);
                        editor.commit();
                    }
                }
	    	}
        }
    }
	
   /**
    * Whole degrees in [-180, 180] of the vector from the point to the centre of a w by h area;
    * positive above the centre because screen y grows downward.
    */
   private double getDegreesFromTouchEvent(float x, float y,float w,float h) {

        double deltaX = w / 2.0 - x;

        double deltaY = h / 2.0 - y;

       double angle = Math.toDegrees(Math.atan2(deltaY, deltaX));
       return  Math.round(angle);
   }
   
   /**
    * Also stores the truncated distance for CalculatePoint; a point exactly radius away counts as
    * outside.
    */
   private boolean isPositionValid(float x, float y) {
	    if (x < 0 || y < 0) { 
	      return false;
	    }
	    distance = (int)Math.hypot(Math.abs(x - CenterPos[indexX]), Math.abs(y - CenterPos[indexY]));
	    return distance < (radius);
   }
   
   /**
    * Projects the point onto the rim by scaling its offset from the centre by radius/distance:
    * centre (540, 800), radius 429, point (1040, 800) at distance 500 gives (969, 800). With
    * isAutoMove, coordinates within 5 px of a centre axis snap onto it and the mood is computed;
    * otherwise only the cursor moves.
    */
   private void CalculatePoint(float x, float y,boolean isAutoMove)
   {
       float nx = ((float)radius/distance)*(x - CenterPos[indexX]) + CenterPos[indexX];
       float ny = ((float)radius/distance)*(y - CenterPos[indexY]) + CenterPos[indexY];

       if(isAutoMove)
       {
           if(nx > (float)CenterPos[indexX] - 5 && nx < (float)CenterPos[indexX] + 5)
           {
               nx = (float)CenterPos[indexX];
           }
           if(ny > (float)CenterPos[indexY] - 5 && ny < (float)CenterPos[indexY] + 5)
           {
               ny = (float)CenterPos[indexY];
           }
           setCursorPos((int)nx, (int)ny);
           setCursorPosition(nx, ny);
       }
       else
       {
           setCursorPos((int)nx, (int)ny);
       }
   }
   
   /**
    * Alpha 180 when exactly centred, 255 otherwise, replacing any alpha set by EnableCursor.
    */
   public void setCursorPos(int x, int y)
   {
	   CursorPos[indexX] = x;
	   CursorPos[indexY] = y;
       // Apply alpha 70% when below condition
       if(x == CenterPos[indexX] && y == CenterPos[indexY])
       {
           mCursorView.setalpha(180/*70%*/);
       }
       else
       {
           mCursorView.setalpha(255/*100%*/);
       }
       
	   mCursorView.setCursorPos(x, y);
	   // The helper follows the cursor until DisableHelper removes it.
	   if(mHelperView != null)
	   {
		   mHelperView.setCursorPos(x, y);
	   }
   }
	 
   /**
    * Dragging only moves the cursor, clamped to the circle; the mood is computed once, on
    * ACTION_UP or ACTION_CANCEL. y is shifted by offsetY and both coordinates clamped to 0 or more
    * before the circle test.
    */
   private boolean onTouchMood(MotionEvent event) {

       final int action = event.getAction();

       switch ( action ) {
           // Any press removes the first-run helper.
           case MotionEvent.ACTION_DOWN: {
        	   DisableHelper();
               break;
           }
           case MotionEvent.ACTION_MOVE:
           {
               float px = event.getX();
                float py = event.getY() - offsetY;
               if(px < 0) px = 0;
               if(py < 0) py = 0;
        	   if(isPositionValid(px, py)) { //If position is in wheel area
                   setCursorPos((int) px, (int) py);
                   
               }
        	   else
        	   {
                   CalculatePoint(px, py,false);
               }
               break;
           }
           case MotionEvent.ACTION_CANCEL:
           case MotionEvent.ACTION_UP:
           {
        	   
        	   float px = event.getX();
        	   float py = event.getY() - offsetY;
        	   if(px < 0) px = 0;
        	   if(py < 0) py = 0;
        	   if(isPositionValid(px, py)) { //If position is in wheel area
                   // Within 5 px of a centre axis the release snaps onto it: x 543 with centre 540
                   // becomes 540, 545 stays, so a near-centre release zeroes that axis's entries.
                   if(px > (float)CenterPos[indexX] - 5 && px < (float)CenterPos[indexX] + 5)
                   {
                       px = (float)CenterPos[indexX];
                   }
                   if(py > (float)CenterPos[indexY] - 5 && py < (float)CenterPos[indexY] + 5)
                   {
                       py = (float)CenterPos[indexY];
                   }
                   setCursorPos((int) px, (int) py);
                   setCursorPosition(px, py);
               }
               else
               {
                   CalculatePoint(px, py,true);
               }
               break;
           }
           // Other action codes are not consumed.
           default: {
               return false;
           }
       }

       return true;
   }
   
   /**
    * Acts once: the helper is removed and the flag persisted on another thread, so initLayout
    * skips the helper in later constructions.
    */
   private void DisableHelper(){
		if(mHelperView != null){
			mMoodLayout.removeView(mHelperView);
			mHelperView = null;
            storeState("Mood_JustInstall",false);
		}
   }
   
   /**
    * Each call starts a new thread that commits through the shared editor.
    */
   private void storeState(final String key,final boolean value){
   	Thread thread  = new Thread() {
   	     @Override
   	     public void run() {
   	    	 setName("storeMoodHelperThread");
   	    	 editor.putBoolean(key, value);
   	    	 editor.commit();
   	     }
   	   };
   	   thread.start(); 	   
   }
   
   /**
    * 128 dims the cursor until the next setCursorPos call sets 180 or 255.
    */
   public void EnableCursor(boolean isenable){
	   if(mCursorView != null){
		   if(isenable){
			   mCursorView.setalpha(255);
		   }
		   else{
			   mCursorView.setalpha(128);
		   }		   
	   }
   }
   
   /**
    * This and the two methods below forward to the beat view and do nothing without it;
    * setVisualizerUpdate then returns false.
    */
   public void EnableVisualizer(boolean isenable){
	   if(mBeatView != null){
		   mBeatView.setenable(isenable);
	   }
   }
   
   public void updateFftData(byte[] fft, int bands){
	   if(mBeatView != null){
		   mBeatView.updateData(fft, bands);
	   }
   }

   public boolean setVisualizerUpdate (boolean enable){
	   if(mBeatView != null){
		   return mBeatView.setUpdate(enable);
	   } else {
		   return false;
	   }
   }
   
   /**
    * Hit box 86dp wide and 120dp tall centred on CursorPos, with touch y shifted up by offsetY
    * plus 11dp. At 3.0 density: x within 129 px and y - offsetY - 33 within 180 px of the cursor.
    */
   public boolean isCursorTouched(float x,float y){

       return x <= CursorPos[indexX] + convertDIPtoPX(86) / 2 && x >= CursorPos[indexX] - convertDIPtoPX(86) / 2
               && y - offsetY - convertDIPtoPX(11) <= CursorPos[indexY] + convertDIPtoPX(120) / 2 &&
               y - offsetY - convertDIPtoPX(11) >= CursorPos[indexY] - convertDIPtoPX(120) / 2;

   }
   
   /**
    * Makes the next onLayout recompute centre, radius and offsetY for the current orientation and
    * restore the saved cursor.
    */
   public void reset(){
   	isInitialized = false;
	   if(mBeatView != null){
		   mBeatView.reset();
	   }
   }
   
    /**
     * The cast truncates: 74dp is 111 px at 1.5 density and 222 px at 3.0.
     */
    private int convertDIPtoPX(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
