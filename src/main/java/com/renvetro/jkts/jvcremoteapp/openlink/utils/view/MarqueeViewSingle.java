/*
 * Shows three single-line text rows stacked vertically, each in its own ScrollView, and slides
 * each row's text left by its measured width at a fixed speed. The two-argument constructor reads
 * the screen width and density and builds the rows (portrait and landscape use different sizes),
 * then creates the shared Paint. prepare() measures each row's trimmed text with that Paint and
 * rebuilds its animations; it runs when layout bounds change and at the start of startMarquee().
 * startMarquee() then posts one delayed Runnable per row that starts its slide, and reset()
 * cancels those posts, clears the animations and reattaches the text views.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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

/**
 * The layout itself is the vertical container; the rows are added as direct children in initView,
 * so row order on screen follows the addView calls there.
 */
public class MarqueeViewSingle extends LinearLayout {
	
	private static final String TAG = "MarqueeViewSingle";
	/**
	 * Delay in milliseconds between startMarquee() and each row's outgoing slide; all three rows
	 * use it, so they start together.
	 */
	public static final int PAUSE_BETWEEN_ANIMATIONS = 500;
	public static final int MS_PER_PX = 60;
	private Paint mPaint;
	private ScrollView mScrollView1;
	private ScrollView mScrollView2;
	private ScrollView mScrollView3;
	private TextView mTextField1;
	private TextView mTextField2;
	private TextView mTextField3;
	private ImageView IV_Song;
	private ImageView IV_Artist;
	private ImageView IV_Albumn;
	private TextView mTextField_Song;
	private TextView mTextField_Artist;
	private TextView mTextField_Albumn;
	private Runnable mAnimation1StartRunnable;
	private Runnable mAnimation2StartRunnable;
	private Runnable mAnimation3StartRunnable;
	private float mText1TextWidth;
	private float mText2TextWidth;
	private float mText3TextWidth;
	/**
	 * Slide speed in pixels per millisecond; each duration is a distance divided by this, so 400
	 * px of text takes 400 / 0.04 = 10000 ms.
	 */
	private final double iSpeed = 0.04;
	/**
	 * Outgoing slides, rebuilt by every prepare() call; the start Runnables read these fields when
	 * they run, not when they are posted.
	 */
	private Animation mMoveText1TextOut = null;
	private Animation mMoveText2TextOut = null;
	private Animation mMoveText3TextOut = null;
	/**
	 * Incoming slides from the right screen edge back to the rest position, also rebuilt by
	 * prepare().
	 */
	private Animation mMoveText1TextIn = null;
	private Animation mMoveText2TextIn = null;
	private Animation mMoveText3TextIn = null;
	/**
	 * Set by prepare() to whether each row's measured text is wider than the screen width minus a
	 * density-dependent allowance.
	 */
	private boolean mIsText1MarqueeNeeded = false;
	private boolean mIsText2MarqueeNeeded = false;
	private boolean mIsText3MarqueeNeeded = false;
	/**
	 * Default display width in pixels, used both as the incoming slide's start offset and in the
	 * width tests in prepare().
	 */
	private int iWidth = 0;
	private int durationOut1 = 0;
	private int durationOut2 = 0;
	private int durationOut3 = 0;
	private int durationIn = 0;
	private int iScrOnce = 1;
	/**
	 * Display density as read in the constructor; prepare() compares it and scales its allowances
	 * by it.
	 */
	private double den = 0;
	private boolean mCancelled = false;
	/**
	 * Width in pixels given to the text views so a long single line is laid out in full rather
	 * than cut at the screen edge before it slides.
	 */
	public static final int TEXTVIEW_VIRTUAL_WIDTH = 5000;

	
	/**
	 * Only calls the superclass; it builds no rows, Paint or screen metrics, which the
	 * two-argument constructor sets up and which the other members use.
	 */
	public MarqueeViewSingle(Context context) {
		super(context);
	}
	
	/**
	 * Reads display metrics before building any child, because initView picks row heights and text
	 * sizes from the density.
	 */
	public MarqueeViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		// Width in raw pixels, the same unit mPaint.measureText returns, so prepare() compares
		// like with like.
		iWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		den =  outMetrics.density;
		
		// Computed once here, so a later change of display width does not alter it; for a 480 px
		// wide screen it is 480 / 0.04 = 12000 ms.
		durationIn = (int)(iWidth / iSpeed);
        
        init(context, outMetrics.density);
    }
	
	/**
	 * Builds the rows first, then the Paint; mPaint must exist before prepare() runs, which only
	 * happens from onLayout or startMarquee, both after construction.
	 */
	private void init(Context context, float density) {
		initView(context, density);
		
	    mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			prepare();			
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		mTextField1.setOnClickListener(l);
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		mScrollView1.setOnTouchListener(l);
		mScrollView2.setOnTouchListener(l);
		mScrollView3.setOnTouchListener(l);
	}
	
	/**
	 * Stores the given type, then calls prepare() so the animations match the text currently set;
	 * a bare setText does not rebuild them.
	 */
	public void startMarquee(int iScrType) {
		iScrOnce = iScrType;
		prepare();
		startTextField1Animation();
		startTextField2Animation();
		startTextField3Animation();
	}
	
	private void startTextField1Animation() {
		// Cancels a start still pending from an earlier call, so repeated startMarquee() calls
		// never queue more than one start per row.
		if (mAnimation1StartRunnable != null)
			removeCallbacks(mAnimation1StartRunnable);
		mAnimation1StartRunnable = new Runnable() {
			@Override public void run() {
				if (mTextField1 == null)
					return;
				// Uses whatever animation prepare() last stored, so a layout change between
				// posting and running swaps in the newer one.
				mTextField1.startAnimation(mMoveText1TextOut);
			}
		};
		postDelayed(mAnimation1StartRunnable, PAUSE_BETWEEN_ANIMATIONS);
	}
	
	private void startTextField2Animation() {
		if (mAnimation2StartRunnable != null)
			removeCallbacks(mAnimation2StartRunnable);
		mAnimation2StartRunnable = new Runnable() {
			@Override public void run() {
				mTextField2.startAnimation(mMoveText2TextOut);
			}
		};
		postDelayed(mAnimation2StartRunnable, PAUSE_BETWEEN_ANIMATIONS);
	}
	
	private void startTextField3Animation() {
		if (mAnimation3StartRunnable != null)
			removeCallbacks(mAnimation3StartRunnable);
		mAnimation3StartRunnable = new Runnable() {
			@Override public void run() {
				mTextField3.startAnimation(mMoveText3TextOut);
			}
		};
		postDelayed(mAnimation3StartRunnable, PAUSE_BETWEEN_ANIMATIONS);
	}
	
	public void reset() {
		// Drops all pending starts before touching the views, so no Runnable restarts a slide
		// after the reset.
		mCancelled = true;
		// Remove the animation callbacks and animations.
		if (mAnimation1StartRunnable != null) {
			removeCallbacks(mAnimation1StartRunnable);
		}
		if (mAnimation2StartRunnable != null) {
			removeCallbacks(mAnimation2StartRunnable);
		}
		if (mAnimation3StartRunnable != null) {
			removeCallbacks(mAnimation3StartRunnable);
		}
		// Clearing the animation also discards the fill-after offset, which puts the text back at
		// its rest position.
		mTextField1.clearAnimation();
		mTextField2.clearAnimation();
		mTextField3.clearAnimation();
		// A ScrollView holds at most one child, so each text view must be removed before it is
		// added again; re-adding forces a fresh layout of it.
		mScrollView1.removeView(mTextField1);
		mScrollView1.addView(mTextField1);
		mScrollView2.removeView(mTextField2);
		mScrollView2.addView(mTextField2);
		mScrollView3.removeView(mTextField3);
		mScrollView3.addView(mTextField3);
		invalidate();
	}
	
	private void setupText1Marquee() {
		// Moves the text left by exactly its own measured width; with 400 px of text and 0.04
		// px/ms it takes durationOut1 = 10000 ms.
		mMoveText1TextOut = new TranslateAnimation(0, - mText1TextWidth, 0, 0);
		mMoveText1TextOut.setDuration(durationOut1);
		mMoveText1TextOut.setInterpolator(new LinearInterpolator());
		// Keeps the text at its final offset after the slide ends instead of snapping back.
		mMoveText1TextOut.setFillAfter(true);
		// Starts one screen width to the right and ends at the rest position, lasting durationIn.
		mMoveText1TextIn = new TranslateAnimation(iWidth, 0, 0, 0);
		mMoveText1TextIn.setDuration(durationIn);
		// Waits 500 ms after being started before moving, matching the pause used for the outgoing
		// slide.
		mMoveText1TextIn.setStartOffset(500);
		mMoveText1TextIn.setInterpolator(new LinearInterpolator());
		mMoveText1TextIn.setFillAfter(true);
	}
	
	private void setupText2Marquee() {
		// Same pair of slides as row one, driven by row two's measured width and duration.
		mMoveText2TextOut = new TranslateAnimation(0, - mText2TextWidth, 0, 0);
		mMoveText2TextOut.setDuration(durationOut2);
		mMoveText2TextOut.setInterpolator(new LinearInterpolator());
		mMoveText2TextOut.setFillAfter(true);
		mMoveText2TextIn = new TranslateAnimation(iWidth, 0, 0, 0);
		mMoveText2TextIn.setDuration(durationIn);
		mMoveText2TextIn.setStartOffset(500);
		mMoveText2TextIn.setInterpolator(new LinearInterpolator());
		mMoveText2TextIn.setFillAfter(true);
	}
	
	private void setupText3Marquee() {
		// Same pair of slides as row one, driven by row three's measured width and duration.
		mMoveText3TextOut = new TranslateAnimation(0, - mText3TextWidth, 0, 0);
		mMoveText3TextOut.setDuration(durationOut3);
		mMoveText3TextOut.setInterpolator(new LinearInterpolator());
		mMoveText3TextOut.setFillAfter(true);
		mMoveText3TextIn = new TranslateAnimation(iWidth, 0, 0, 0);
		mMoveText3TextIn.setDuration(durationIn);
		mMoveText3TextIn.setStartOffset(500);
		mMoveText3TextIn.setInterpolator(new LinearInterpolator());
		mMoveText3TextIn.setFillAfter(true);
	}
	
	private void prepare() {
		//当文本区域长度在屏幕指定的大小,实现滚动效果
		int i = getResources().getConfiguration().orientation;
		
		// The one Paint is shared by all three rows, so its size and typeface are reset before
		// each measurement; measuring before resetting would use the previous row's font.
		mPaint.setTextSize(mTextField1.getTextSize());
		mPaint.setTypeface(mTextField1.getTypeface());
		// Trimmed text is measured, so leading and trailing spaces add no width; empty text gives
		// width 0 and a zero-length, zero-duration slide.
		String text1 = mTextField1.getText().toString().trim();
		mText1TextWidth = mPaint.measureText(text1);
		// Cast truncates toward zero; 250.5 px gives 250.5 / 0.04 = 6262.5, stored as 6262 ms.
		durationOut1 = (int) (mText1TextWidth / iSpeed);
		
		mPaint.setTextSize(mTextField2.getTextSize());
		mPaint.setTypeface(mTextField2.getTypeface());
		String text2 = mTextField2.getText().toString().trim();
		mText2TextWidth = mPaint.measureText(text2);
		durationOut2 = (int) (mText2TextWidth / iSpeed);
		
		mPaint.setTextSize(mTextField3.getTextSize());
		mPaint.setTypeface(mTextField3.getTypeface());
		String text3 = mTextField3.getText().toString().trim();
		mText3TextWidth = mPaint.measureText(text3);
		durationOut3 = (int) (mText3TextWidth / iSpeed);
		
		// Density 0.75 gets fixed pixel allowances of 20 in portrait and 52 in landscape; 0.75 is
		// exact in binary, so the equality test matches that density.
		if(den==0.75){
			if(i==Configuration.ORIENTATION_PORTRAIT){
				mIsText1MarqueeNeeded = (mText1TextWidth > (iWidth - 20))?true:false;
				mIsText2MarqueeNeeded = (mText2TextWidth > (iWidth - 20))?true:false;
				mIsText3MarqueeNeeded = (mText3TextWidth > (iWidth - 20))?true:false;
			}else{
				mIsText1MarqueeNeeded = (mText1TextWidth > (iWidth - 52))?true:false;
				mIsText2MarqueeNeeded = (mText2TextWidth > (iWidth - 52))?true:false;
				mIsText3MarqueeNeeded = (mText3TextWidth > (iWidth - 52))?true:false;
			}
		}else{
			if(i==Configuration.ORIENTATION_PORTRAIT){
				// Other densities scale the allowance; at density 2.0 on a 1080 px wide portrait
				// screen the limit is 1080 - 56 = 1024 px of text.
				mIsText1MarqueeNeeded = (mText1TextWidth > (iWidth - (28 * den)))?true:false;
				mIsText2MarqueeNeeded = (mText2TextWidth > (iWidth - (28 * den)))?true:false;
				mIsText3MarqueeNeeded = (mText3TextWidth > (iWidth - (28 * den)))?true:false;
			}else{
				mIsText1MarqueeNeeded = (mText1TextWidth > (iWidth - (68 * den)))?true:false;
				mIsText2MarqueeNeeded = (mText2TextWidth > (iWidth - (68 * den)))?true:false;
				mIsText3MarqueeNeeded = (mText3TextWidth > (iWidth - (68 * den)))?true:false;
			}
		}



		// Runs after all widths and durations are set, since each setup reads them.
		setupText1Marquee();	//滚动效果
		setupText2Marquee();	//滚动效果
		setupText3Marquee();	//滚动效果
		
	}

	//加在View上的字符展示翻滚效果的实现
	private void initView (Context context, float density) {
		// Orientation is read once here, so the row layout built now stays until a new instance is
		// created.
		int i = getResources().getConfiguration().orientation;
		
		if(i==Configuration.ORIENTATION_PORTRAIT){
			setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams mainlayoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT,
					3);
			setLayoutParams(mainlayoutparams);
			
			LinearLayout.LayoutParams lllp = null;
			// Portrait row height in pixels: 28 at density 0.75 or below, 48 up to 1.0, otherwise
			// density times 62 (124 px at density 2.0).
			if(density<=0.75){
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)28);
			}else if(density<=1){
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)48);
			}else if(density<=1.5){
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*62));
			}else{
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*62));
			}
			
			// The first row is centred vertically; rows two and three below are centred
			// horizontally.
			lllp.gravity = Gravity.CENTER_VERTICAL;
			
			mScrollView1 = new ScrollView(context);
			mScrollView1.setHorizontalScrollBarEnabled(false);
			mScrollView1.setVerticalScrollBarEnabled(false);
			
			LinearLayout.LayoutParams lllp2 = null;
			if(density<=0.75){
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)28);
			}else if(density<=1){
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)48);
			}else if(density<=1.5){
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*62));
			}else{
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*62));
			}
			
			lllp2.gravity = Gravity.CENTER_HORIZONTAL;
			
			mScrollView2 = new ScrollView(context);
			mScrollView2.setHorizontalScrollBarEnabled(false);
			mScrollView2.setVerticalScrollBarEnabled(false);

			LinearLayout.LayoutParams lllp3 = null;
			if(density<=0.75){
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)28);
			}else if(density<=1){
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)48);
			}else if(density<=1.5){
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*62));
			}else{
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*62));
			}
			
			lllp3.gravity = Gravity.CENTER_HORIZONTAL;
			
			mScrollView3 = new ScrollView(context);
			mScrollView3.setHorizontalScrollBarEnabled(false);
			mScrollView3.setVerticalScrollBarEnabled(false);
			
			//////////////////////////////////////////////////////////
			
			LinearLayout.LayoutParams lllp_Sub_Tag = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT); //ラッパー
			// Layout parameters for the "Song" caption text view created below.
			lllp_Sub_Tag.gravity = Gravity.CENTER_VERTICAL;
			
			IV_Song = new ImageView(context);
			// The drawable is cast to BitmapDrawable, so the resource must be a bitmap image or
			// the cast throws.
			Drawable vw_song = this.getResources().getDrawable(R.drawable.vw_song);
			// The view was just created, so only the drawable can be null here; without a drawable
			// the icon keeps no image.
			if( IV_Song != null && vw_song != null ){
				Bitmap bitmap =((BitmapDrawable) vw_song).getBitmap();
				Bitmap reSizeImage = reSizeBitmap(bitmap);
		        IV_Song.setImageBitmap(reSizeImage);
			}
			mTextField_Song = new TextView(context);
			mTextField_Song.setText("Song");
			mTextField_Song.setTypeface(null, Typeface.BOLD);
			mTextField_Song.setTextColor(0xff97a8c8);
			mTextField_Song.setTextSize(18);
			mTextField_Song.setGravity(Gravity.CENTER_VERTICAL);
			mTextField_Song.setLayoutParams( lllp_Sub_Tag );
			
			// Large bold white single-line text; setTextSize takes scaled pixels, so 39 grows with
			// the user's font scale.
			mTextField1 = new TextView(context);
			mTextField1.setTextSize(39);
			mTextField1.setGravity(Gravity.TOP);
			// Negative top padding pulls the glyphs up toward the top of the row.
			mTextField1.setPadding(0, -10, 0, 0);
			mTextField1.setSingleLine(true);
			mTextField1.setTextColor(Color.WHITE);
			// The TextView's own marquee only runs while the view is selected, hence
			// setSelected(true); a repeat limit of -1 repeats it without end.
			mTextField1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTextField1.setTypeface(null, Typeface.BOLD);
			mTextField1.setMarqueeRepeatLimit(-1);
			mTextField1.setSelected(true);
			mTextField1.setFocusable(true);
			
			// In portrait the first row's text fills the parent's width, while rows two and three
			// below use the wide virtual width.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mScrollView1.addView(mTextField1, flp);
			
			//////////////////////////////////////////////////////////
			
			LinearLayout.LayoutParams lllp_Sub_Tag2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT); //ラッパー
			lllp_Sub_Tag2.gravity = Gravity.CENTER_VERTICAL;
			
			IV_Artist = new ImageView(context);
			Drawable vw_artist = this.getResources().getDrawable(R.drawable.vw_artist);
			// Same bitmap cast as the song icon, here with no null check before it.
			Bitmap bitmap_artist =((BitmapDrawable) vw_artist).getBitmap();
			Bitmap reSizeImage_artist = reSizeBitmap(bitmap_artist);
			IV_Artist.setImageBitmap(reSizeImage_artist);
			mTextField_Artist = new TextView(context);
			mTextField_Artist.setText("Artist");
			mTextField_Artist.setTypeface(null, Typeface.BOLD);
			mTextField_Artist.setTextColor(0xff97a8c8);
			mTextField_Artist.setTextSize(18);
			mTextField_Artist.setGravity(Gravity.CENTER_VERTICAL);
			mTextField_Artist.setLayoutParams( lllp_Sub_Tag2 );
			
			mTextField2 = new TextView(context);
			mTextField2.setTextSize(39);
			mTextField2.setGravity(Gravity.TOP);
			mTextField2.setPadding(0, -10, 0, 0);
			mTextField2.setSingleLine(true);
			mTextField2.setTextColor(Color.WHITE);
			mTextField2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTextField2.setTypeface(null, Typeface.BOLD);
			mTextField2.setMarqueeRepeatLimit(-1);
			mTextField2.setSelected(true);
			mTextField2.setFocusable(true);
						
			// The wide virtual width lets the whole line lay out so the slide can reveal all of
			// it.
			FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
					TEXTVIEW_VIRTUAL_WIDTH, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mScrollView2.addView(mTextField2, flp2);
			
			//////////////////////////////////////////////////////////
			
			LinearLayout.LayoutParams lllp_Sub_Tag3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT); //ラッパー
			lllp_Sub_Tag3.gravity = Gravity.CENTER_VERTICAL;
			
			IV_Albumn = new ImageView(context);
			Drawable vw_ablum = this.getResources().getDrawable(R.drawable.vw_album);
			Bitmap bitmap_ablum =((BitmapDrawable) vw_ablum).getBitmap();
			Bitmap reSizeImage_album = reSizeBitmap(bitmap_ablum);
			IV_Albumn.setImageBitmap(reSizeImage_album);
			mTextField_Albumn = new TextView(context);
			mTextField_Albumn.setText("Album");
			mTextField_Albumn.setTypeface(null, Typeface.BOLD);
			mTextField_Albumn.setTextColor(0xff97a8c8);
			mTextField_Albumn.setTextSize(18);
			mTextField_Albumn.setGravity(Gravity.CENTER_VERTICAL);
			mTextField_Albumn.setLayoutParams( lllp_Sub_Tag3 );

			mTextField3 = new TextView(context);
			mTextField3.setTextSize(39);
			mTextField3.setGravity(Gravity.TOP);
			mTextField3.setPadding(0, -10, 0, 0);
			mTextField3.setSingleLine(true);
			mTextField3.setTextColor(Color.WHITE);
			mTextField3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTextField3.setTypeface(null, Typeface.BOLD);
			mTextField3.setMarqueeRepeatLimit(-1);
			mTextField3.setSelected(true);
			mTextField3.setFocusable(true);
						
			FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(
					TEXTVIEW_VIRTUAL_WIDTH,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mScrollView3.addView(mTextField3, flp3);
			
			// Adds row one, then an empty horizontal layout, then rows two and three; the other
			// two horizontal layouts are created but not added.
			LinearLayout view = new LinearLayout(context);
			view.setOrientation(LinearLayout.HORIZONTAL);
			addView(mScrollView1, lllp);
			LinearLayout view2 = new LinearLayout(context);
			view2.setOrientation(LinearLayout.HORIZONTAL);
			addView(view2);
			addView(mScrollView2, lllp2);
			LinearLayout view3 = new LinearLayout(context);
			view3.setOrientation(LinearLayout.HORIZONTAL);
			addView(mScrollView3, lllp3);
			
		}else{
			// Landscape builds the same three rows without icons or captions, with shorter rows
			// and side margins.
			setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout.LayoutParams mainlayoutparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT,
					3);
			setLayoutParams(mainlayoutparams);
			setPadding(0, 0, 0, 0);
			
			LinearLayout.LayoutParams lllp = null;
			// Landscape row height in pixels: 40 at density 0.75 or below, 51 up to 1.0, otherwise
			// density times 51 (76 px at density 1.5).
			if(density<=0.75){
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)40);
			}else if(density<=1){
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)51);
			}else if(density<=1.5){
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*51));
			}else{
				lllp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*51));
			}
			
			// Margins are raw pixels, not scaled by density.
			lllp.topMargin = 0;
			lllp.leftMargin = 5;
			lllp.rightMargin = 10;
			lllp.gravity = Gravity.CENTER_HORIZONTAL;
			
			mScrollView1 = new ScrollView(context);
			mScrollView1.setHorizontalScrollBarEnabled(false);
			mScrollView1.setVerticalScrollBarEnabled(false);
			
			LinearLayout.LayoutParams lllp2 = null;
			if(density<=0.75){
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)40);
			}else if(density<=1){
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)51);
			}else if(density<=1.5){
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*51));
			}else{
				lllp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*51));
			}
			
			lllp2.topMargin = 0;
			lllp2.leftMargin = 5;
			lllp2.rightMargin = 10;
			lllp2.gravity = Gravity.CENTER_HORIZONTAL;
			
			mScrollView2 = new ScrollView(context);
			mScrollView2.setHorizontalScrollBarEnabled(false);
			mScrollView2.setVerticalScrollBarEnabled(false);

			LinearLayout.LayoutParams lllp3 = null;
			if(density<=0.75){
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)40);
			}else if(density<=1){
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)51);
			}else if(density<=1.5){
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*51));
			}else{
				lllp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int)(density*51));
			}
			
			lllp3.topMargin = 0;
			lllp3.leftMargin = 5;
			lllp3.rightMargin = 10;
			lllp3.gravity = Gravity.CENTER_HORIZONTAL;
			
			mScrollView3 = new ScrollView(context);
			mScrollView3.setHorizontalScrollBarEnabled(false);
			mScrollView3.setVerticalScrollBarEnabled(false);

			mTextField1 = new TextView(context);
			// 39 sp for densities up to 1.5 and 33 sp above, to fit the shorter landscape rows.
			if(density<=0.75){
				mTextField1.setTextSize(39);
			}else if(density<=1){
				mTextField1.setTextSize(39);
			}else if(density<=1.5){
				mTextField1.setTextSize(39);
			}else{
				mTextField1.setTextSize(33);
			}
			mTextField1.setGravity(Gravity.CENTER_VERTICAL);
			mTextField1.setSingleLine(true);
			mTextField1.setTextColor(Color.WHITE);
			mTextField1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTextField1.setTypeface(null, Typeface.BOLD);
			mTextField1.setMarqueeRepeatLimit(-1);
			mTextField1.setSelected(true);
			mTextField1.setFocusable(true);
			
			// All three landscape text views get the wide virtual width.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					TEXTVIEW_VIRTUAL_WIDTH,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mScrollView1.addView(mTextField1, flp);


			mTextField2 = new TextView(context);
			if(density<=0.75){
				mTextField2.setTextSize(39);
			}else if(density<=1){
				mTextField2.setTextSize(39);
			}else if(density<=1.5){
				mTextField2.setTextSize(39);
			}else{
				mTextField2.setTextSize(33);
			}
			mTextField2.setSingleLine(true);
			mTextField2.setTextColor(Color.WHITE);
			mTextField2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTextField2.setTypeface(null, Typeface.BOLD);
			mTextField2.setMarqueeRepeatLimit(-1);
			mTextField2.setSelected(true);
			mTextField2.setFocusable(true);
						
			FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
					TEXTVIEW_VIRTUAL_WIDTH,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mScrollView2.addView(mTextField2, flp2);


			mTextField3 = new TextView(context);
			if(density<=0.75){
				mTextField3.setTextSize(39);
			}else if(density<=1){
				mTextField3.setTextSize(39);
			}else if(density<=1.5){
				mTextField3.setTextSize(39);
			}else{
				mTextField3.setTextSize(33);
			}
			mTextField3.setSingleLine(true);
			mTextField3.setTextColor(Color.WHITE);
			mTextField3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTextField3.setTypeface(null, Typeface.BOLD);
			mTextField3.setMarqueeRepeatLimit(-1);
			mTextField3.setSelected(true);
			mTextField3.setFocusable(true);
						
			FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(
					TEXTVIEW_VIRTUAL_WIDTH,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mScrollView3.addView(mTextField3, flp3);


			// Row order on screen follows these calls.
			addView(mScrollView1, lllp);
			addView(mScrollView2, lllp2);
			addView(mScrollView3, lllp3);
		
		}
	
	}
	
	/**
	 * Returns the text as set, untrimmed, although prepare() measures the trimmed form.
	 */
	public String getText1() {
		return mTextField1.getText().toString();
	}
	
	/**
	 * Only sets the text; the slide widths and durations change when prepare() next runs, as
	 * startMarquee() does.
	 */
	public void setText1(String text) {
	    mTextField1.setText( text );
	}
	
	public String getText2() {
		return mTextField2.getText().toString();
	}
	
	public void setText2(String text) {
		mTextField2.setText( text );
	}
	
	public String getText3() {
		return mTextField3.getText().toString();
	}	
	
	public void setText3(String text) {
		mTextField3.setText( text );
	}
	
	/**
	 * Widens the view to the virtual width so its whole line can lay out.
	 */
	private void expandTextView(TextView textView) {
		ViewGroup.LayoutParams layoutParams = textView.getLayoutParams(); 
		layoutParams.width = TEXTVIEW_VIRTUAL_WIDTH; 
		textView.setLayoutParams(layoutParams);
	}
	/**
	 * Narrows the view to the screen width, skipping the layout request when its current width
	 * already equals it.
	 */
	private void cutTextView(TextView textView) {
		if (textView.getWidth() != iWidth){
			ViewGroup.LayoutParams layoutParams = textView.getLayoutParams(); 
			layoutParams.width = iWidth; 
			textView.setLayoutParams(layoutParams);
		}
	}
	/**
	 * Returns the bitmap it is given unchanged, so icons keep their resource size.
	 */
	private Bitmap reSizeBitmap(Bitmap bitmap){
		return bitmap;
	}
}
