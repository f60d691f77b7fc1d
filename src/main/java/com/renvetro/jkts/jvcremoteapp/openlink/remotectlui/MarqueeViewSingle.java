/*
 * Stacks three single-line text fields, each in its own ScrollView, and slides any field whose
 * measured text is too wide for the screen to the left with a TranslateAnimation. The layout is
 * chosen once, from the orientation at construction: portrait puts an icon-and-caption row above
 * each field, and landscape shows only the three fields. prepare() runs on each changed layout and
 * at the start of startMarquee(). It measures each field's trimmed text with one shared Paint,
 * turns widths into durations at a fixed pixel-per-millisecond speed, decides which fields must
 * move and rebuilds their animations. startMarquee() then posts a delayed start for each field
 * that must move, and reset() cancels those posts and clears the animations; the text setters do
 * not re-measure, so new text is only measured by the next prepare().
 */
package com.renvetro.jkts.jvcremoteapp.openlink.remotectlui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

public class MarqueeViewSingle extends LinearLayout {
    private static final String TAG = "MarqueeViewSingle";

    public static final int MS_PER_PX = 60;

    /**
     * Fixed pixel width set in the layout params of text views inside their scroll views, and the
     * width that expandTextView applies.
     */
    public static final int TEXTVIEW_VIRTUAL_WIDTH = 5000;

    /**
     * Delay in milliseconds between a startMarquee() call and the start of each slide-out; also
     * the start offset of each slide-in animation.
     */
    public static final int PAUSE_BETWEEN_ANIMATIONS = 500;
    
    /**
     * Scroll speed in pixels per millisecond; every duration is a pixel distance divided by it, so
     * 0.04 means 25 ms per pixel, e.g. 400 px of text slides out in 10000 ms.
     */
    private final double iSpeed = 0.04;

    /**
     * Each scroll view holds exactly one of the three value fields and also receives the touch
     * listener passed to this view.
     */
    private ScrollView mScrollView1;
    private ScrollView mScrollView2;
    private ScrollView mScrollView3;
    
    /**
     * Value fields whose text is measured and animated; their text is set and read through the
     * numbered accessors below.
     */
    private TextView mTextField1;
    private TextView mTextField2;
    private TextView mTextField3;
    
    /**
     * Portrait-only icons shown beside each caption, each a 34 dp square made by reSizeBitmap.
     */
    private ImageView IV_Song;
    private ImageView IV_Artist;
    private ImageView IV_Albumn;
    
    /**
     * Portrait-only caption labels with fixed text, each in a horizontal row with its icon.
     */
    private TextView mTextField_Song;
    private TextView mTextField_Artist;
    private TextView mTextField_Albumn;

    /**
     * Pixel width of each field's trimmed text, measured by mPaint in prepare(); after a setText
     * it holds the old width until the next prepare().
     */
    private float mText1TextWidth;
    private float mText2TextWidth;
    private float mText3TextWidth;

    /**
     * Replaced on every prepare(), so an animation that is already running keeps its old distance
     * and duration.
     */
    private Animation mMoveText1TextOut = null;
    private Animation mMoveText2TextOut = null;
    private Animation mMoveText3TextOut = null;
    private Animation mMoveText1TextIn = null;
    private Animation mMoveText2TextIn = null;
    private Animation mMoveText3TextIn = null;

    /**
     * Set by prepare(): true only when the measured text is wider than the screen width less a
     * margin that depends on density and orientation.
     */
    private boolean mIsText1MarqueeNeeded = false;
    private boolean mIsText2MarqueeNeeded = false;
    private boolean mIsText3MarqueeNeeded = false;
    /**
     * Shared by all three measurements in prepare(); its size and typeface are reset from each
     * field before that field is measured.
     */
    private Paint mPaint;

    /**
     * Display width in pixels, read once at construction and never re-read, so thresholds and the
     * slide-in distance keep that value.
     */
    private int iWidth = 0;
    
    /**
     * Slide-out durations in ms, each text width divided by iSpeed; durationIn is the screen width
     * divided by iSpeed and is set only in the constructor.
     */
    private int durationOut1 = 0;
    private int durationOut2 = 0;
    private int durationOut3 = 0;
    private int durationIn = 0;
	
    private int    iScrOnce = 1;
	
	/**
	 * Display density from the constructor; prepare() compares it exactly with 0.75 and multiplies
	 * its margins by it.
	 */
	private double den = 0;

    public MarqueeViewSingle(Context context) {
        super(context);
    }

    public MarqueeViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Metrics and width both come from the default display, not from this view's own measured
        // size.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        
        iWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        den    = dm.density;
        // E.g. a 480 px wide display gives 480 / 0.04 = 12000 ms.
        durationIn = (int) ((double)iWidth / iSpeed);
        
        
        // init() builds the child views first and then the Paint; both must exist before the first
        // layout pass calls prepare().
        init(context, dm.density);
    }

	private void init(Context context, float density) {
		initView(context, density);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only a layout whose bounds changed re-measures, so text set later without a layout
        // change waits for startMarquee() to be measured.
        super.onLayout(changed, l, t, r, b);
        if (changed) {
        	prepare();
        }
    }
    
    // For touch event
    @Override
    public void setOnClickListener(OnClickListener l) {
    	// Clicks are passed to the first value field too, so a tap on it fires the same listener;
    	// the second and third fields do not receive it.
    	super.setOnClickListener(l);
    	mTextField1.setOnClickListener(l);
    	return;
    }
    
    @Override
    public void setOnTouchListener(OnTouchListener l) {
    	// Touches on any of the three scroll views go to the same listener as the container.
    	super.setOnTouchListener(l);
    	mScrollView1.setOnTouchListener(l);
    	mScrollView2.setOnTouchListener(l);
    	mScrollView3.setOnTouchListener(l);
    	return;
    }
    
    public void startMarquee(int scrMode){
    	iScrOnce = scrMode;
    	// prepare() runs first so each slide-out animation uses the width of the text as it is
    	// now. Only a field whose text is wider than the screen slides.
    	prepare();
    	// Each field that must move gets its own delayed start; a field that fits stays in place.
    	if (mIsText1MarqueeNeeded) startTextField1Animation();
        if (mIsText2MarqueeNeeded) startTextField2Animation();
        if (mIsText3MarqueeNeeded) startTextField3Animation();
        
        return;
    }
    
    private Runnable mAnimation1StartRunnable;
    private void startTextField1Animation() {
        // The runnable is kept in a field so reset() can remove it before it fires. A second call
        // removes the pending one before replacing it.
        if( mAnimation1StartRunnable != null ){
            removeCallbacks(mAnimation1StartRunnable);
        }
        mAnimation1StartRunnable = new Runnable() {
            @Override
            public void run() {
                if ( mTextField1 != null ) {
                    // Reads mMoveText1TextOut when the runnable fires, not when it is posted, so a
                    // prepare() during the pause swaps in the newer animation.
                    mTextField1.startAnimation(mMoveText1TextOut);
                }
            }
        };
        // Posted on this view's message queue, so it runs on the UI thread once the pause has
        // elapsed.
        postDelayed(mAnimation1StartRunnable, PAUSE_BETWEEN_ANIMATIONS);
    }

    private Runnable mAnimation2StartRunnable;
    /**
     * Same scheme as the first field: drop any pending start for this field, then post a new one
     * after the pause.
     */
    private void startTextField2Animation() {
        if( mAnimation2StartRunnable != null ){
            removeCallbacks(mAnimation2StartRunnable);
        }
        mAnimation2StartRunnable = new Runnable() {
            @Override
            public void run() {
                mTextField2.startAnimation(mMoveText2TextOut);
            }
        };
        postDelayed(mAnimation2StartRunnable, PAUSE_BETWEEN_ANIMATIONS);
    }

    private Runnable mAnimation3StartRunnable;
    /**
     * Same scheme for the third field, using the animation held in mMoveText3TextOut when the
     * runnable runs.
     */
    private void startTextField3Animation() {
        if( mAnimation3StartRunnable != null ){
            removeCallbacks(mAnimation3StartRunnable);
        }
        mAnimation3StartRunnable = new Runnable() {
            @Override
            public void run() {
            	mTextField3.startAnimation(mMoveText3TextOut);
            }
        };
        postDelayed(mAnimation3StartRunnable, PAUSE_BETWEEN_ANIMATIONS);
    }

    private boolean mCancelled = false;
    /**
     * Stops all three fields: pending starts are dropped, running or filled-after animations are
     * cleared, and each text view is detached and re-added to its scroll view before a redraw.
     */
    public void reset() {
        mCancelled = true;
        if( mAnimation1StartRunnable != null ){
            removeCallbacks(mAnimation1StartRunnable);
        }
        if( mAnimation2StartRunnable != null ){
            removeCallbacks(mAnimation2StartRunnable);
        }
        if( mAnimation3StartRunnable != null ){
            removeCallbacks(mAnimation3StartRunnable);
        }
        // clearAnimation() also discards the fill-after end state, so each text returns to its
        // unshifted position.
        mTextField1.clearAnimation();
        mTextField2.clearAnimation();
        mTextField3.clearAnimation();
        
        // addView(View) without params reuses the params the child still holds after removal, so
        // each field keeps its width setting.
        mScrollView1.removeView(mTextField1);
        mScrollView1.addView(mTextField1);
        
        mScrollView2.removeView(mTextField2);
        mScrollView2.addView(mTextField2);
        
        mScrollView3.removeView(mTextField3);
        mScrollView3.addView(mTextField3);

        invalidate();
        return;
    }
    
    /**
     * Builds the first field's two animations from the width and duration that prepare() has just
     * stored.
     */
    private void setupText1Marquee() {
        // Moves the text left by exactly its own width, e.g. 300 px of text ends fully left of its
        // start after 300 / 0.04 = 7500 ms.
        mMoveText1TextOut = new TranslateAnimation(0, -mText1TextWidth, 0, 0);
        mMoveText1TextOut.setDuration(durationOut1);
        mMoveText1TextOut.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the text at the end offset once the slide finishes, until reset()
        // clears it.
        mMoveText1TextOut.setFillAfter(true);
        
        
        // Starts one screen width to the right and ends at the resting position, with a linear
        // pace and a start offset of PAUSE_BETWEEN_ANIMATIONS.
        mMoveText1TextIn = new TranslateAnimation(iWidth, 0, 0, 0);
        mMoveText1TextIn.setDuration(durationIn);
        mMoveText1TextIn.setStartOffset((long) PAUSE_BETWEEN_ANIMATIONS);
        mMoveText1TextIn.setInterpolator(new LinearInterpolator());
        mMoveText1TextIn.setFillAfter(true);

        return;
    }
    
    /**
     * Same two animations as the first field, built from the second field's width and duration.
     */
    private void setupText2Marquee() {
        mMoveText2TextOut = new TranslateAnimation(0, -mText2TextWidth, 0, 0);
        mMoveText2TextOut.setDuration(durationOut2);
        mMoveText2TextOut.setInterpolator(new LinearInterpolator());
        mMoveText2TextOut.setFillAfter(true);

        mMoveText2TextIn = new TranslateAnimation(iWidth, 0, 0, 0);
        mMoveText2TextIn.setDuration(durationIn);
        mMoveText2TextIn.setStartOffset((long) PAUSE_BETWEEN_ANIMATIONS);
        mMoveText2TextIn.setInterpolator(new LinearInterpolator());
        mMoveText2TextIn.setFillAfter(true);

        return;
    }

    /**
     * Same two animations as the first field, built from the third field's width and duration.
     */
    private void setupText3Marquee() {
        mMoveText3TextOut = new TranslateAnimation(0, -mText3TextWidth, 0, 0);
        mMoveText3TextOut.setDuration(durationOut3);
        mMoveText3TextOut.setInterpolator(new LinearInterpolator());
        mMoveText3TextOut.setFillAfter(true);

        mMoveText3TextIn = new TranslateAnimation(iWidth, 0, 0, 0);
        mMoveText3TextIn.setDuration(durationIn);
        mMoveText3TextIn.setStartOffset((long) PAUSE_BETWEEN_ANIMATIONS);
        mMoveText3TextIn.setInterpolator(new LinearInterpolator());
        mMoveText3TextIn.setFillAfter(true);

        return;
    }
    
    /**
     * Recomputes widths, durations, need flags and all six animations in one pass; it runs from
     * onLayout and startMarquee, both on the UI thread.
     */
    private void prepare() {
    	// Read on every call, so the margin below follows the current orientation.
    	int ori = getResources().getConfiguration().orientation;
        
        // Size and typeface are copied from the field so the measurement matches what it draws;
        // trim() leaves leading and trailing spaces out of the width, and empty text measures 0
        // and gives a 0 ms slide.
        mPaint.setTextSize(mTextField1.getTextSize());
        mPaint.setTypeface(mTextField1.getTypeface());
        String text = mTextField1.getText().toString().trim();
        mText1TextWidth  = mPaint.measureText(text);
        // E.g. 600 px of text gives 600 / 0.04 = 15000 ms.
        durationOut1 = (int) ((double)mText1TextWidth / iSpeed);
        
        mPaint.setTextSize(mTextField2.getTextSize());
        mPaint.setTypeface(mTextField2.getTypeface());
        text = mTextField2.getText().toString().trim();
        mText2TextWidth  = mPaint.measureText(text);
        durationOut2 = (int) ((double)mText2TextWidth / iSpeed);
        
        mPaint.setTextSize(mTextField3.getTextSize());
        mPaint.setTypeface(mTextField3.getTypeface());
        text = mTextField3.getText().toString().trim();
        mText3TextWidth  = mPaint.measureText(text);
        durationOut3 = (int) ((double)mText3TextWidth / iSpeed);
        
        // Check if marquee is required
        if(den == 0.75){
        	// At a density of exactly 0.75 the margins are fixed pixels, 20 in portrait and 52
        	// otherwise; e.g. on a 320 px wide portrait display, text wider than 300 px slides.
        	if (ori == Configuration.ORIENTATION_PORTRAIT) {
	            mIsText1MarqueeNeeded = (mText1TextWidth > iWidth - 20);
	            mIsText2MarqueeNeeded = (mText2TextWidth > iWidth - 20);
	            mIsText3MarqueeNeeded = (mText3TextWidth > iWidth - 20);
        	}else{
                mIsText1MarqueeNeeded = (mText1TextWidth > iWidth - 52);
                mIsText2MarqueeNeeded = (mText2TextWidth > iWidth - 52);
                mIsText3MarqueeNeeded = (mText3TextWidth > iWidth - 52);
        	}
        }else{
	        // Other densities scale the margin, 28 dp in portrait and 68 dp otherwise; at density
	        // 1.5 on a 480 px portrait display the limit is 480 - 42 = 438 px, so 500 px of text
	        // slides and 400 px does not.
	        if (ori == Configuration.ORIENTATION_PORTRAIT) {
	            mIsText1MarqueeNeeded = (mText1TextWidth > iWidth - (28 * den));
	            mIsText2MarqueeNeeded = (mText2TextWidth > iWidth - (28 * den));
	            mIsText3MarqueeNeeded = (mText3TextWidth > iWidth - (28 * den));
	        } else {
	            mIsText1MarqueeNeeded = (mText1TextWidth > iWidth - (68 * den));
	            mIsText2MarqueeNeeded = (mText2TextWidth > iWidth - (68 * den));
	            mIsText3MarqueeNeeded = (mText3TextWidth > iWidth - (68 * den));
	        }
        }
        // All three fields are rebuilt whether or not they must move, so after the first prepare()
        // the animation fields are never null.
        setupText1Marquee();
        setupText2Marquee();
        setupText3Marquee();

        return;
    }

    /**
     * The orientation is read only here, so the layout chosen at construction stays for the life
     * of the view.
     */
    private void initView(Context context, float density) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	        // Create the three labelled text items
	        setOrientation(LinearLayout.VERTICAL);
	        // Sets fill-parent params with weight 3 on this view itself.
	        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,3));
	        
	        LinearLayout.LayoutParams layoutParams1 = null;
	        // Portrait scroll-view heights in pixels: 28 up to density 0.75, 48 up to density 1,
	        // otherwise 62 dp, e.g. 124 px at density 2; the last two branches compute the same
	        // value.
	        if(density <= 0.75){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (28 * 1));
	        }else if(density <= 1){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (48 * 1));
	        }else if(density <= 1.5){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (62 * density));
	        }else{
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (62 * density));
	        }
	        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
	        
	        mScrollView1 = new ScrollView(context);
	        mScrollView1.setHorizontalScrollBarEnabled(false);
	        mScrollView1.setVerticalScrollBarEnabled(false);
	        
	        LinearLayout.LayoutParams layoutParams2 = null;
	        if(density <= 0.75){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (28 * 1));
	        }else if(density <= 1){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (48 * 1));
	        }else if(density <= 1.5){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (62 * density));
	        }else{
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (62 * density));
	        }
	        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
	        
	        mScrollView2 = new ScrollView(context);
	        mScrollView2.setHorizontalScrollBarEnabled(false);
	        mScrollView2.setVerticalScrollBarEnabled(false);
	        
	        LinearLayout.LayoutParams layoutParams3 = null;
	        if(density <= 0.75){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (28 * 1));
	        }else if(density <= 1){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (48 * 1));
	        }else if(density <= 1.5){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (62 * density));
	        }else{
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (62 * density));
	        }
	        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
	        
	        mScrollView3 = new ScrollView(context);
	        mScrollView3.setHorizontalScrollBarEnabled(false);
	        mScrollView3.setVerticalScrollBarEnabled(false);
	        
	        // Caption params: full width, with the height wrapping the label.
	        LinearLayout.LayoutParams layoutParams01 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        layoutParams01.gravity = Gravity.CENTER_VERTICAL;
	        IV_Song                 = new ImageView(context);
	        // The drawable is cast to BitmapDrawable, and its bitmap is resized to a 34 dp square.
	        Drawable dr = getResources().getDrawable(R.drawable.vw_song);
	        if (IV_Song != null && dr != null) {
	        	IV_Song.setImageBitmap(reSizeBitmap(((BitmapDrawable)dr).getBitmap()));
	        }
	        
	        mTextField_Song = new TextView(context);
	        mTextField_Song.setText("Song");
	        mTextField_Song.setTypeface(null, Typeface.BOLD);
	        mTextField_Song.setTextColor(0xFF97A8C8);
	        // setTextSize(float) uses sp units, so the 18 here and the 39 below scale with the
	        // user's font-size setting.
	        mTextField_Song.setTextSize(18);
	        mTextField_Song.setGravity(Gravity.CENTER_VERTICAL);
	        mTextField_Song.setLayoutParams(layoutParams01);
	        
	        
	        mTextField1 = new TextView(context);
	        mTextField1.setTextSize(39);
	        mTextField1.setGravity(Gravity.TOP);
	        // A negative top padding lifts the large text inside its fixed-height scroll view.
	        mTextField1.setPadding(0, -10, 0, 0);
	        mTextField1.setSingleLine(true);
	        mTextField1.setTextColor(0xFFFFFFFF);
	        // The TextView's built-in marquee is enabled as well, with repeat -1 meaning no limit;
	        // it is selected because that marquee runs only on a selected or focused view whose
	        // text overflows its width.
	        mTextField1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        mTextField1.setTypeface(null, Typeface.BOLD);
	        mTextField1.setMarqueeRepeatLimit(-1);
	        mTextField1.setSelected(true);
	        mTextField1.setFocusable(true);
	        // In portrait the first field only fills its scroll view, while the second and third
	        // use TEXTVIEW_VIRTUAL_WIDTH.
	        FrameLayout.LayoutParams fllayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        mScrollView1.addView(mTextField1, fllayoutParams);
	
	        LinearLayout.LayoutParams layoutParams02 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        layoutParams02.gravity = Gravity.CENTER_VERTICAL;
	        IV_Artist               = new ImageView(context);
	        dr = getResources().getDrawable(R.drawable.vw_artist);
	        IV_Artist.setImageBitmap(reSizeBitmap(((BitmapDrawable)dr).getBitmap()));
	        
	        mTextField_Artist = new TextView(context);
	        mTextField_Artist.setText("Artist");
	        mTextField_Artist.setTypeface(null, Typeface.BOLD);
	        mTextField_Artist.setTextColor(0xFF97A8C8);
	        mTextField_Artist.setTextSize(18);
	        mTextField_Artist.setGravity(Gravity.CENTER_VERTICAL);
	        mTextField_Artist.setLayoutParams(layoutParams02);
	        
	        mTextField2 = new TextView(context);
	        mTextField2.setTextSize(39);
	        mTextField2.setGravity(Gravity.TOP);
	        mTextField2.setPadding(0, -10, 0, 0);
	        mTextField2.setSingleLine(true);
	        mTextField2.setTextColor(0xFFFFFFFF);
	        mTextField2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        mTextField2.setTypeface(null, Typeface.BOLD);
	        mTextField2.setMarqueeRepeatLimit(-1);
	        mTextField2.setSelected(true);
	        mTextField2.setFocusable(true);
	        FrameLayout.LayoutParams fllayoutParams2 = new FrameLayout.LayoutParams(TEXTVIEW_VIRTUAL_WIDTH, LayoutParams.WRAP_CONTENT);
	        mScrollView2.addView(mTextField2, fllayoutParams2);
	
	        LinearLayout.LayoutParams layoutParams03 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        layoutParams03.gravity = Gravity.CENTER_VERTICAL;
	        IV_Albumn              = new ImageView(context);
	        dr = getResources().getDrawable(R.drawable.vw_album);
	        IV_Albumn.setImageBitmap(reSizeBitmap(((BitmapDrawable)dr).getBitmap()));
	        
	        mTextField_Albumn = new TextView(context);
	        mTextField_Albumn.setText("Album");
	        mTextField_Albumn.setTypeface(null, Typeface.BOLD);
	        mTextField_Albumn.setTextColor(0xFF97A8C8);
	        mTextField_Albumn.setTextSize(18);
	        mTextField_Albumn.setGravity(Gravity.CENTER_VERTICAL);
	        mTextField_Albumn.setLayoutParams(layoutParams03);
	        
	        mTextField3 = new TextView(context);
	        mTextField3.setTextSize(39);
	        mTextField3.setGravity(Gravity.TOP);
	        mTextField3.setPadding(0, -10, 0, 0);
	        mTextField3.setSingleLine(true);
	        mTextField3.setTextColor(0xFFFFFFFF);
	        mTextField3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        mTextField3.setTypeface(null, Typeface.BOLD);
	        mTextField3.setMarqueeRepeatLimit(-1);
	        mTextField3.setSelected(true);
	        mTextField3.setFocusable(true);
	        FrameLayout.LayoutParams fllayoutParams3 = new FrameLayout.LayoutParams(TEXTVIEW_VIRTUAL_WIDTH, LayoutParams.WRAP_CONTENT);
	        mScrollView3.addView(mTextField3, fllayoutParams3);
	
	        // The order of the addView calls sets the stack: a caption row, then its scroll view,
	        // for song, artist and album in turn.
	        LinearLayout lay00 = new LinearLayout(context);
	        lay00.setOrientation(LinearLayout.HORIZONTAL);
	        lay00.addView(IV_Song);
	        lay00.addView(mTextField_Song);
	        addView(lay00);
	
	        addView(mScrollView1, layoutParams1);
	
	        LinearLayout lay01 = new LinearLayout(context);
	        lay01.setOrientation(LinearLayout.HORIZONTAL);
	        lay01.addView(IV_Artist);
	        lay01.addView(mTextField_Artist);
	        addView(lay01);
	
	        addView(mScrollView2, layoutParams2);
	
	        LinearLayout lay02 = new LinearLayout(context);
	        lay02.setOrientation(LinearLayout.HORIZONTAL);
	        lay02.addView(IV_Albumn);
	        lay02.addView(mTextField_Albumn);
	        addView(lay02);
	
	        addView(mScrollView3, layoutParams3);
        }
        else{
	        // Create the three text items
	        setOrientation(LinearLayout.VERTICAL);
	        // Landscape builds the same weighted, vertical container, but with no padding.
	        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,3));
	        this.setPadding(0,0,0,0);
	        
	        LinearLayout.LayoutParams layoutParams1 = null;
	        // Landscape heights: 40 px up to density 0.75, 51 px up to density 1, otherwise 51 dp,
	        // e.g. 102 px at density 2; the margins are raw pixels.
	        if(density <= 0.75){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    40);
	        }else if(density <= 1){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    51);
	        }else if(density <= 1.5){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (51 * density));
	        }else if(density >= 1.5){
		        layoutParams1 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (51 * density));
	        } 
	        layoutParams1.topMargin = 0;
	        layoutParams1.leftMargin = 5;
	        layoutParams1.rightMargin = 10;
	        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
	        
	        mScrollView1 = new ScrollView(context);
	        mScrollView1.setHorizontalScrollBarEnabled(false);
	        mScrollView1.setVerticalScrollBarEnabled(false);
	        
	        LinearLayout.LayoutParams layoutParams2 = null;
	        if(density <= 0.75){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    40);
	        }else if(density <= 1){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    51);
	        }else if(density <= 1.5){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (51 * density));
	        }else if(density >= 1.5){
		        layoutParams2 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (51 * density));
	        } 
	        layoutParams2.topMargin = 0;
	        layoutParams2.leftMargin = 5;
	        layoutParams2.rightMargin = 10;
	        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
	        
	        mScrollView2 = new ScrollView(context);
	        mScrollView2.setHorizontalScrollBarEnabled(false);
	        mScrollView2.setVerticalScrollBarEnabled(false);
	        
	        LinearLayout.LayoutParams layoutParams3 = null;
	        if(density <= 0.75){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    40);
	        }else if(density <= 1){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    51);
	        }else if(density <= 1.5){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (51 * density));
	        }else if(density >= 1.5){
		        layoutParams3 = new LinearLayout.LayoutParams(
	                    LayoutParams.FILL_PARENT,
	                    (int) (51 * density));
	        } 
	        layoutParams3.topMargin = 0;
	        layoutParams3.leftMargin = 5;
	        layoutParams3.rightMargin = 10;
	        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
	        
	        mScrollView3 = new ScrollView(context);
	        mScrollView3.setHorizontalScrollBarEnabled(false);
	        mScrollView3.setVerticalScrollBarEnabled(false);

	        mTextField1 = new TextView(context);
	        // Text is 39 sp except above density 1.5, where it is 33 sp.
	        if(density <= 0.75){
		        mTextField1.setTextSize(39);	        
	        }else if(density <= 1){
		        mTextField1.setTextSize(39);	        
	        }else if(density <= 1.5){
		        mTextField1.setTextSize(39);	        
	        }else{
		        mTextField1.setTextSize(33);	        
	        }
	        mTextField1.setGravity(Gravity.CENTER_VERTICAL);
	        mTextField1.setSingleLine(true);
	        mTextField1.setTextColor(0xFFFFFFFF);
	        mTextField1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        mTextField1.setTypeface(null, Typeface.BOLD);
	        mTextField1.setMarqueeRepeatLimit(-1);
	        mTextField1.setSelected(true);
	        mTextField1.setFocusable(true);
	        // All three landscape fields are TEXTVIEW_VIRTUAL_WIDTH wide; only the first sets
	        // vertical centring.
	        FrameLayout.LayoutParams fllayoutParams = new FrameLayout.LayoutParams(TEXTVIEW_VIRTUAL_WIDTH, LayoutParams.WRAP_CONTENT);
	        mScrollView1.addView(mTextField1, fllayoutParams);
	
	        mTextField2 = new TextView(context);
	        if(density <= 0.75){
		        mTextField2.setTextSize(39);
	        }else if(density <= 1){
		        mTextField2.setTextSize(39);
	        }else if(density <= 1.5){
		        mTextField2.setTextSize(39);
	        }else{
		        mTextField2.setTextSize(33);
	        }
	        mTextField2.setSingleLine(true);
	        mTextField2.setTextColor(0xFFFFFFFF);
	        mTextField2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        mTextField2.setTypeface(null, Typeface.BOLD);
	        mTextField2.setMarqueeRepeatLimit(-1);
	        mTextField2.setSelected(true);
	        mTextField2.setFocusable(true);
	        FrameLayout.LayoutParams fllayoutParams2 = new FrameLayout.LayoutParams(TEXTVIEW_VIRTUAL_WIDTH, LayoutParams.WRAP_CONTENT);
	        mScrollView2.addView(mTextField2, fllayoutParams2);
	
	        mTextField3 = new TextView(context);
	        if(density <= 0.75){
		        mTextField3.setTextSize(39);
	        }else if(density <= 1){
		        mTextField3.setTextSize(39);
	        }else if(density <= 1.5){
		        mTextField3.setTextSize(39);
	        }else{
		        mTextField3.setTextSize(33);
	        }
	        mTextField3.setSingleLine(true);
	        mTextField3.setTextColor(0xFFFFFFFF);
	        mTextField3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        mTextField3.setTypeface(null, Typeface.BOLD);
	        mTextField3.setMarqueeRepeatLimit(-1);
	        mTextField3.setSelected(true);
	        mTextField3.setFocusable(true);
	        FrameLayout.LayoutParams fllayoutParams3 = new FrameLayout.LayoutParams(TEXTVIEW_VIRTUAL_WIDTH, LayoutParams.WRAP_CONTENT);
	        mScrollView3.addView(mTextField3, fllayoutParams3);
	
	        // Landscape has no icons or captions: only the three scroll views are stacked.
	        addView(mScrollView1, layoutParams1);
	
	        addView(mScrollView2, layoutParams2);
	
	        addView(mScrollView3, layoutParams3);
        }

        return;
    }
    
    /**
     * Returns the raw text with its spaces intact, unlike the trimmed value that prepare()
     * measures.
     */
    public String getText1(){
        return mTextField1.getText().toString();
    }

    /**
     * Sets the text only; widths, flags and animations keep their old values until prepare() runs
     * from startMarquee() or a changed layout.
     */
    public void setText1(String txt){
    	mTextField1.setText(txt);
  return;
    }

    public String getText2(){
    	return mTextField2.getText().toString();
    }

    public void setText2(String txt){
    	mTextField2.setText(txt);
    	return;
    }
    
    public String getText3(){
        return mTextField3.getText().toString();
    }

    public void setText3(String txt){
    	mTextField3.setText(txt);
    	return;
    }
    
    /**
     * Widens a text view to the fixed virtual width by editing its existing layout params, so the
     * view must already have params.
     */
    private void expandTextView(TextView tv){
        ViewGroup.LayoutParams mLayoutParams = tv.getLayoutParams();
        mLayoutParams.width = TEXTVIEW_VIRTUAL_WIDTH;
        tv.setLayoutParams(mLayoutParams);
    }
    
    /**
     * Narrows a text view to the screen width, and skips setLayoutParams when its current width
     * already equals iWidth, which avoids requesting another layout pass.
     */
    private void cutTextView(TextView tv){
        if (tv.getWidth() != iWidth ) {
            ViewGroup.LayoutParams mLayoutParams = tv.getLayoutParams();
            mLayoutParams.width = iWidth;
            tv.setLayoutParams(mLayoutParams);
        }
    }
    
    /**
     * Returns a square bitmap 34 dp on each side, using the current display density; e.g. a 68 by
     * 68 source at density 1.5 is scaled by 0.75 to 51 by 51.
     */
    private Bitmap reSizeBitmap(Bitmap bmpOrg)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		Matrix matrix = new Matrix();
		
	    // The width and height factors are independent, so a non-square source is stretched into a
	    // square.
	    float wsc = (float) ((double) (dm.density * 34) / bmpOrg.getWidth());
	    float hsc = (float) ((double) (dm.density * 34) / bmpOrg.getHeight());

	    // The bitmap is rescaled whenever either side differs from the target size.
	    if(bmpOrg.getWidth() != (dm.density * 34) ||
	       bmpOrg.getHeight() != (dm.density * 34))
	    {
	        matrix.postScale(wsc, hsc);
	        bmpOrg = Bitmap.createBitmap(bmpOrg, 0, 0, bmpOrg.getWidth(), bmpOrg.getHeight(), matrix, true);
	    }

	    // The second pass copies the top-left square of the target size with an identity matrix,
	    // with the size cast down to whole pixels.
	    matrix = new Matrix();
	    matrix.postScale(1, 1);
	    Bitmap resizedBitmap = Bitmap.createBitmap(bmpOrg, 0, 0, (int)(dm.density * 34), (int)(dm.density * 34), matrix, true);

	    return resizedBitmap;
	}

}
