/*
 * Home-screen activity that shows a four-page pager of home fragments with a cube transition and
 * keeps those pages fed with source, track, artwork, clock and battery data. In onCreate it either
 * takes over the FBIFBoundService binding from the previous instance or binds afresh. Once that
 * service is connected, onFBIFServiceConnected binds the music service, registers the broadcast
 * receivers and pushes the first label and scrolling text. The receivers update shared fields such
 * as playing_status, mute_status and the battery values, and they refresh the pages through the
 * setHomeLauncherFrag* helpers, which find live fragments through the weak references recorded in
 * onAttachFragment. Teardown is split: do_before_finish runs before user- or link-driven finishes,
 * while onDestroy also decides whether the FBIF binding survives a configuration change.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.models.MediaInfosModel;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_Log;
import com.renvetro.jkts.jvcremoteapp.openlink.preference.PreferenceMainActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.AlbumArtUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.DecodeDrawable;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.ServiceUtils;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

/**
 * Implements the header-icons fragment's listener so that fragment can ask whether the FBIF
 * service is bound (FBIFBoundServiceIsBind) and fetch it (returnFBIFBoundService).
 */
public class JK_HomeLauncher extends FragmentActivity implements
		JK_HomeLauncherHeaderIconsFrag.FBIFBoundServiceIsBindListener {

	public static final int REQ_VOICECTRL = 129;
	public static final int REQ_HOMELAUNCHER = 142;
	/**
	 * The phone and apps request codes are handled identically in onActivityResult: the child can
	 * ask this activity to finish with the child's own result by setting VoiceCtrlReturnReq.
	 */
	public static final int REQ_HOMELAUNCHER_PHONE = 143;
	public static final int REQ_HOMELAUNCHER_APPS = 144;

	/*--------------パラメータ定義-----------------------*/
	public static final String OPENLINKSTATUS = "OpenLinkStatus"; // OpenLink接続状況を知らせる
    /**
     * Static, so it reflects the last instance of this activity to pass through onStart or onStop
     * rather than any single instance; onStart sets it false and onStop sets it true.
     */
    public static boolean _onStop = false;
    private final boolean Voice_activated = false;


	private enum OPStatus {
		OFF, ON
	};

	OPStatus CurrentOP = OPStatus.OFF;

	/**
	 * Holds only the four page classes, recorded as onAttachFragment sees them. The references are
	 * weak so destroyed pages don't stay in memory, and cleared entries are removed lazily during
	 * lookups in getFragmentOfHomeLauncher.
	 */
	List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();	//Homeで管理するFragment一覧

    /**
     * True on a fresh launch, so the pager slides in once the window first gains focus. Restoring
     * from saved state sets it false, which makes setUpView show the pager at once;
     * onWindowFocusChanged also clears it after scheduling the slide.
     */
    boolean bPlayAnimation = true;

    private SharedPreferences _default_prefs;
    private JK_HomeLauncherViewPagerAdapter _adapter;
    private JazzyViewPager _homeViewPager;
    private FrameLayout _fl_menu_btn;
    private ImageButton _pageIndicator1;
    private ImageButton _pageIndicator2;
    private ImageButton _pageIndicator3;
    private ImageButton _pageIndicator4;
        private void getSavedDatas(){
        }

	/******************** FBIFService *******************************/
	boolean isFBIFBound = false;
	/**
	 * Built by initFBIFConnection and bound on the application context, so it can be handed to the
	 * next instance through SavedState during a configuration change instead of being rebound.
	 */
	private ServiceConnection FBIFConnection;//サービスへのコネクション
	/**
	 * Filled from the local binder when the connection completes, or copied from SavedState; it is
	 * null before the first connection and after onDestroy unbinds.
	 */
	private FBIFBoundService FBIFboundservice;

    /*-- Battery  ----------------------------------*/
	private PowerManager mPowerManager;
    /**
     * These three battery values are cached from ACTION_BATTERY_CHANGED in mRecvMP and read back
     * through getBatteryLevel, chkBatteryCharging and chkBatteryUnknown.
     */
    private int _iBatteryLevel = 0;
    private boolean _bBatteryCharging = false;
    private boolean _bBatteryUnknown = false;

    /**
     * The ordinals of these enums are written to the saved-state bundle and to the extras for the
     * phone and apps screens, then read back with values()[i]. Reordering the constants would
     * therefore change the meaning of stored values.
     */
    private enum Playing{PLAY, PAUSE, STOP, UNKNOWN};
    private enum Mute{MUTEON, MUTEOFF};
    private boolean isAudioSWSupported = false;
    /**
     * playing_status and mute_status follow the state reported through mUIReceiver. The
     * voice_previous_* fields snapshot that state when VOICE_AudioCtrl suspends audio, so that
     * resuming restores playback or unmutes only if audio was playing or unmuted beforehand.
     */
    private Playing playing_status = Playing.STOP;
    private Playing voice_previous_playstate = Playing.PAUSE;
    private Mute mute_status = Mute.MUTEOFF;
    private Mute voice_previous_mute_status = Mute.MUTEOFF;
    /**
     * Non-null only while setCR_AudioSW(true) has a periodic task running; setCR_AudioSW(false)
     * cancels the task and sets this back to null.
     */
    private Timer audioSWTimer = null;
    private enum A2DPStatus{OFF, ON};

    /************************ Player音楽再生につかう  ******************************/
	private static final String STATUS_HOMELAUNCHER_PAGENO = "HomeLauncher PageNo";
	/**
	 * The AIDL proxy delivered to osc. It is null until that connection completes and after
	 * teardown, and every use checks for null first.
	 */
	private IMusicService mMusicService = null;
	/**
	 * Token returned by MusicUtil.bindToService; it is needed to unbind, and teardown nulls it
	 * after unbinding so the unbind is not repeated.
	 */
	private MusicUtil.ServiceToken mToken;

	/**
	 * What codes for uiHandler. The shown handler acts only on MSG_NEXTAUDIO, MSG_PREVAUDIO and
	 * MSG_MEDIA_BITMAP and ignores all other values.
	 */
	private static final int MSG_NEXTAUDIO = 0;
	private static final int MSG_PREVAUDIO = 1;
	private static final int MSG_REPEATOFF = 2;
	private static final int MSG_REPEATONE = 3;
	private static final int MSG_REPEATALL = 4;
	private static final int MSG_SHUFFLEOFF = 5;
	private static final int MSG_SHUFFLEALL = 6;

	private static final int MSG_MOOD_FINISH = 7;
	private static final int MSG_MOOD_VIEW = 8;
	private static final int MSG_MOOD_NO_SONG = 9;
	private static final int MSG_MEDIA_BITMAP = 11;

	private static final int MSG_MARQUEE_INIT = 12;

	/**
	 * Set when the instance is constructed, so anonymous receivers and handlers can use it as a
	 * Context without qualifying the outer class.
	 */
	private final Context _context = this;

	/**
	 * update_MediaBitmap stores the found artwork here only when this field is non-null.
	 */
	private MediaInfosModel _jk_Media_Infos;

	/**
	 * Dim wake lock taken in onResume while the keyguard is up. A delayed runnable releases it
	 * after 5 s and nulls it, which lets a later onResume acquire a new one.
	 */
	private PowerManager.WakeLock wl_Dim = null;

	/**
	 * Cleared by the first call to clearBitmapInfo and not set back to true anywhere in this
	 * class, so later calls leave the artwork alone.
	 */
	private boolean isBitmapClearable = true;

	/**
	 * Created in initHandler. Teardown removes its pending messages and nulls it, so nothing
	 * queued runs after do_before_finish or onDestroy.
	 */
	private Handler uiHandler;

	/**
	 * Set only in onRetainCustomNonConfigurationInstance. onDestroy reads it to keep a completed
	 * FBIF binding alive for the next instance.
	 */
	private boolean isConfigurationChanging = false;

	/**
	 * Set once initReceivers has registered mRecvMP.
	 */
	private boolean isRecvMPRegistered = false;

	/*******************************************************************************
	 * onCreate
	 ******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps are ordered: the FBIF connection is restored or started first, then the
		// handler, the saved play and mute state, the preferences, the pager, the background
		// service, the indicators and the page-change listener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelaunchermain);
		
		// Non-null only when the previous instance returned a SavedState from
		// onRetainCustomNonConfigurationInstance, meaning this is the same activity recreated
		// after a configuration change.
		final SavedState data = (SavedState) getLastCustomNonConfigurationInstance();
		if (data != null) {
			FBIFConnection = data.FBIFConnection;
			FBIFboundservice = data.FBIFboundservice;
			isFBIFBound = data.isFBIFBound;
		} else {
			isFBIFBound = false;
		}

		// A connection that was already bound will not call onServiceConnected again for this new
		// instance, so the connected steps are replayed here directly. An unbound or missing
		// connection gets a fresh binding instead.
		if (isFBIFBound && FBIFConnection != null) {
			onFBIFServiceConnected();
		} else {
			initFBIFConnection();
		}

		initHandler();

		Bundle bunele = getIntent().getExtras();
		// Restored instance state takes priority over the launch extras, and it also turns off the
		// entry slide animation. Both values()[...] lookups expect ordinals written by
		// onSaveInstanceState.
		if(savedInstanceState != null) {
			/** == 再生成されるとき == */
			mute_status = Mute.values()[savedInstanceState.getInt("Mute Volume", Mute.MUTEOFF.ordinal())];
			voice_previous_mute_status = Mute.values()[savedInstanceState.getInt("Previous Mute Volume", Mute.MUTEOFF.ordinal())];

			playing_status = Playing.values()[savedInstanceState.getInt("Playing Song", Playing.STOP.ordinal())];
			voice_previous_playstate = Playing.values()[savedInstanceState.getInt("Previous Playing Song", Playing.STOP.ordinal())];

			bPlayAnimation = false;

		} else if(bunele != null) {
			// Launch extras carry only the current mute and playing state (for example from the
			// phone or apps screens), not the previous voice snapshots, which keep their field
			// defaults.
			mute_status = Mute.values()[bunele.getInt("Mute Volume", Mute.MUTEOFF.ordinal())];

			playing_status = Playing.values()[bunele.getInt("Playing Song", Playing.STOP.ordinal())];
		}
  
		// Must be loaded before setUpView, which reads the saved page number from these
		// preferences.
		_default_prefs = PreferenceManager.getDefaultSharedPreferences(_context);

        setUpView();

		//OpenLinkサービスを起動
		startOPService();
		
		initResources();
		
		getSavedDatas();
		// The listener is attached after setUpView has already set the restored page, so restoring
		// the page does not rewrite the preference or move the indicators. onResume brings the
		// indicators in line instead.
		setTab();
		// The same background initialisation runs again in onActivityResult after the settings
		// screen or a child screen returns.
		Utils.initBackground(this, findViewById(R.id.homelaunchermain));
	}
	
	
	/**
	 * Called each time the FBIF service is connected. osc receives the music-service binder, and
	 * the token kept here is what teardown passes to unbindFromService.
	 */
	public void bindMusicUtil(){
		mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);
	}
	
    /********************************************************************************
     * For OpenLink 
     *******************************************************************************/
    private void initFBIFConnection(){
		// The listener is created before bindService is called, because the system delivers
		// connection callbacks to this exact object and the same object is later needed for
		// unbindService.
		FBIFConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			//サービスとのIPCコネクションを確立する際にシステムから呼び出される
			FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
			FBIFboundservice = binder.getService();

                // The flag is set before onFBIFServiceConnected runs, because GetSrcScrollingInfo,
                // which that method calls, returns an empty string while isFBIFBound is false.
                isFBIFBound = true;
                onFBIFServiceConnected();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// 予期せずサービスとの接続が切断された際に呼び出される
				isFBIFBound = false;
				
				onFBIFServiceDisconnected();
			}
		};
		
        Intent intent = new Intent(this, FBIFBoundService.class);
        // Binding through the application context rather than the activity lets the binding
        // outlive this instance, which the SavedState handoff depends on; BIND_AUTO_CREATE creates
        // the service if it is not running.
        getApplicationContext().bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs after every completed connection, and also from onCreate when a bound connection was
     * handed over. Receivers are registered only here, so broadcasts are not handled until the
     * service is connected.
     */
    private void onFBIFServiceConnected() {
	    bindMusicUtil();
	    // The audio-switch support flag is reloaded only while the link is up; otherwise it keeps
	    // its previous value, which starts as false.
	    if(FBIFboundservice.isOpenLinkConnectStatus()){
	    	initCR_AudioSW();
	    }

	    // Connected shows "SOURCE" and disconnected shows "MEDIA". onResume, onWindowFocusChanged
	    // and onStatusChange apply the same rule, so every page stays consistent whichever path
	    // refreshes it.
	    if(FBIFboundservice.isOpenLinkConnectStatus()){
	    	setHomeLauncherFragSourceMediaText("SOURCE");
	    } else {
	    	setHomeLauncherFragSourceMediaText("MEDIA");
	    }
		
		initReceivers();
	    setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());

		// The header fragment comes from the layout by id, so it exists once setContentView has
		// run; it is told about the connection last, after the pages have been updated.
		JK_HomeLauncherHeaderIconsFrag f = (JK_HomeLauncherHeaderIconsFrag) getSupportFragmentManager()
				.findFragmentById(R.id.headericonsFrag);
		f.onFBIFBoundServiceConnected();
    }

    /**
     * Only forwards the event to the header fragment; the page labels are not changed here.
     */
    private void onFBIFServiceDisconnected() {
		JK_HomeLauncherHeaderIconsFrag f = (JK_HomeLauncherHeaderIconsFrag) getSupportFragmentManager()
				.findFragmentById(R.id.headericonsFrag);
		f.onFBIFServiceDisconnected();
    }

	/**
	 * The adapter needs the pager itself in addition to the fragment manager, and the transition
	 * effect is applied only after the restored page has been selected.
	 */
	private void setUpView(){
        _homeViewPager = (JazzyViewPager) findViewById(R.id.homeViewPager);
        _adapter = new JK_HomeLauncherViewPagerAdapter(getApplicationContext(),
                getSupportFragmentManager(), _homeViewPager);

        _homeViewPager.setAdapter(_adapter);
        int currentpage = _default_prefs.getInt(STATUS_HOMELAUNCHER_PAGENO, 0);
        _homeViewPager.setCurrentItem(currentpage);
        _homeViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);

        // On a first launch the pager keeps its layout visibility until ViewPagerVisible reveals
        // it with the slide animation after the window gains focus.
        if (!bPlayAnimation){
            _homeViewPager.setVisibility(View.VISIBLE);  //ホーム最初の呼び出しではないとき。
        }
	}

    private void startOPService(){
		// OpenLinkサービスを起動
		Intent service = new Intent(this, JK_BKService.class);
		// startService returns null when no matching service can be found, and that case is only
		// logged.
		ComponentName name = startService(service);
		if (name == null) {
			JK_Log.e("service not start");
		}
	}

    /**
     * All four page indicators start with the first one lit; onResume later calls btnAction with
     * the pager's real current item, so a restored page ends up highlighted.
     */
    private void initResources(){
    	_pageIndicator1 = (ImageButton) findViewById(R.id.btn1);
        _pageIndicator2 = (ImageButton) findViewById(R.id.btn2);
        _pageIndicator3 = (ImageButton) findViewById(R.id.btn3);
        _pageIndicator4 = (ImageButton) findViewById(R.id.btn4);

        _pageIndicator1.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
        _pageIndicator2.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
        _pageIndicator3.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
        _pageIndicator4.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));

        // On API 14 and later, devices without a hardware menu key show the on-screen menu frame;
        // devices with the key leave it in its layout state.
        if (Build.VERSION.SDK_INT >= 14) {
            if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            	_fl_menu_btn = (FrameLayout) findViewById(R.id.fl_menu_btn);
            	_fl_menu_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The FBIF messages and the status change arrive through LocalBroadcastManager, while the
     * media, time, battery, link and unlock events are global. One receiver object, mRecvMP, is
     * given seven filters, and a single unregisterReceiver call removes all of them.
     */
    private void initReceivers(){
        IntentFilter filterUI = new IntentFilter("android.jvck.kenwood.service.fbif");
        LocalBroadcastManager.getInstance(this).registerReceiver(mUIReceiver, filterUI);

        IntentFilter filterMPUpdateUIMediaInfos = new IntentFilter("action.MPUpdateUI.MediaInfos");
        registerReceiver(mRecvMP, filterMPUpdateUIMediaInfos); //タイトル
        IntentFilter filterMPUpdateUIMediaBitmap = new IntentFilter("action.MPUpdateUI.MediaBitmap");
        registerReceiver(mRecvMP, filterMPUpdateUIMediaBitmap); //ビットマップ
        IntentFilter filterTimeTrick = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(mRecvMP, filterTimeTrick);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so mRecvMP receives the current battery
        // state right after this registration rather than waiting for the next change.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mRecvMP, batteryLevelFilter);
        IntentFilter filterMPOpenlinkConnectStatus = new IntentFilter("OpenLink");
        registerReceiver(mRecvMP, filterMPOpenlinkConnectStatus);
        IntentFilter filterMPOpenlinkConnectStatus2 = new IntentFilter("com.renvetro.jkts.jvcremoteapp.openlink.ACTION.startRemoteUI");
        registerReceiver(mRecvMP, filterMPOpenlinkConnectStatus2);
        IntentFilter filterMPUserPresent = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(mRecvMP, filterMPUserPresent);
        // Teardown checks this flag before unregistering, because unregisterReceiver throws for a
        // receiver that was never registered.
        isRecvMPRegistered = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(onStatusChange, new IntentFilter(OPENLINKSTATUS));
    }

    private void setTab(){
        _homeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// commit writes the page synchronously, so setUpView reads the latest page even if
				// the process restarts straight away.
				SharedPreferences.Editor editor = _default_prefs.edit();
				editor.putInt(STATUS_HOMELAUNCHER_PAGENO, position);
				editor.commit();
				btnAction(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
        });
    }

	/**
	 * Lights the indicator for pages 0 to 3 and dims the other three; any other value leaves the
	 * indicators unchanged.
	 */
	private void btnAction(int id) {
		switch (id) {
		case 0:
			_pageIndicator1
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
			_pageIndicator2
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator3
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator4
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			break;
		case 1:
			_pageIndicator1
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator2
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
			_pageIndicator3
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator4
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			break;
		case 2:
			_pageIndicator1
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator2
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator3
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
			_pageIndicator4
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			break;
		case 3:
			_pageIndicator1
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator2
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator3
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
			_pageIndicator4
					.setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
			break;
		default:
			break;
		}
	}
    /*********************************************/

	@Override
	public void onAttachFragment(Fragment fragment) {
		// An exact class comparison, so subclasses of the page fragments are not tracked. Nothing
		// checks for duplicates, so a re-attached page adds a second entry.
		if(fragment.getClass() == JK_HomeLauncher1.class ||
				fragment.getClass() == JK_HomeLauncher2.class ||
				fragment.getClass() == JK_HomeLauncher3.class ||
				fragment.getClass() == JK_HomeLauncher4.class){
			WeakReference<Fragment> ref;
			ref = new WeakReference<Fragment>(fragment);
			//同じものが二個でないか確認すべき
			fragList.add(ref);
		}
	}

	/**
	 * The index is mapped to a page class, and anything outside 0 to 3 falls back to the first
	 * page, so getFragmentOfHomeLauncher(5) looks up JK_HomeLauncher1. The scan covers the whole
	 * list and returns the last live match, or null when that page has not been attached yet.
	 */
	public Fragment getFragmentOfHomeLauncher(int currentitem) {
		final Class<?> homeLauncherClass;
		switch (currentitem) {
		case 0:
			homeLauncherClass = JK_HomeLauncher1.class;
			break;
		case 1:
			homeLauncherClass = JK_HomeLauncher2.class;
			break;
		case 2:
			homeLauncherClass = JK_HomeLauncher3.class;
			break;
		case 3:
			homeLauncherClass = JK_HomeLauncher4.class;
			break;
		default:
			homeLauncherClass = JK_HomeLauncher1.class;
			break;
		}
		
		
		Fragment homeLauncherFrag = null;
		for (Iterator<WeakReference<Fragment>> it = fragList.iterator(); it.hasNext();) {
			WeakReference<Fragment> ref = it.next();
			Fragment frag;
			if((frag = ref.get()) != null) {
				if (frag.getClass() == homeLauncherClass)
					homeLauncherFrag = frag;
			} else {
				// Removing through the iterator is what allows cleared weak references to be
				// pruned during the loop without a ConcurrentModificationException.
				it.remove();
			}
		}
		return homeLauncherFrag;
		
	}

    // trueで4秒ごとにAudio-Switch要求を送り続け、falseで停止して解除を送る
    private void setCR_AudioSW(boolean open){
        // Any running timer is cancelled first so that only one periodic task exists. The new task
        // fires immediately (delay 0) and then every 4000 ms on the Timer's own thread, so
        // BroadcastMSG is called off the main thread.
        if(open){
            if(audioSWTimer!=null){
                audioSWTimer.cancel();
                audioSWTimer.purge();
                audioSWTimer = null;
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    BroadcastMSG(5258035,new byte[]{0x1});
                }
            };
            audioSWTimer = new Timer();
            audioSWTimer.scheduleAtFixedRate(task, 0, 4000);
        }else{
            // The release value is sent only when a timer existed, so repeated false calls, as
            // from do_before_finish followed by onDestroy, send at most one release.
            if(audioSWTimer!=null){
                audioSWTimer.cancel();
                audioSWTimer.purge();
            	BroadcastMSG(5258035,new byte[]{0x0});
                audioSWTimer = null;
            }
        }
    }

    /**
     * The int[] and byte[] overloads build the same global intent with CMDKEY and OBJCONTENT
     * extras; callers pass (int[]) null so the compiler can pick between them.
     */
    private void BroadcastMSG(int keycodeID,int[] mpara){
        Intent Msg = new Intent("android.jvc.bkservice");
        Msg.putExtra("CMDKEY", keycodeID);
        Msg.putExtra("OBJCONTENT",mpara);
        sendBroadcast( Msg );
    }

    private void BroadcastMSG(int keycodeID,byte[] mpara){
        Intent Msg = new Intent("android.jvc.bkservice");
        Msg.putExtra("CMDKEY", keycodeID);
        Msg.putExtra("OBJCONTENT", mpara);
        sendBroadcast( Msg );
    }

    private void initCR_AudioSW(){
        // Reads the private "Preference" file, not the default preferences used elsewhere in this
        // class, and defaults to false.
        SharedPreferences pref = getSharedPreferences("Preference",MODE_PRIVATE);
        isAudioSWSupported= pref.getBoolean("BT Audio Switch",false);
    }

	private boolean getAudioSWSupport(){ return isAudioSWSupported;}

    /**
     * With suspend true it records the current play or mute state and stops audio for the current
     * source; with suspend false it restores audio only when that snapshot shows audio was playing
     * or unmuted. While linked without audio-switch support every listed source is handled; with
     * support only the BT sources are; without the link the local music service is used.
     */
    private void VOICE_AudioCtrl(boolean suspend){
        if(FBIFboundservice.isOpenLinkConnectStatus()){
            if(!getAudioSWSupport()){
                switch (FBIFboundservice.getCurrentSource()){
                    // On the CD sources, suspending records playing_status and sends 8458626 only
                    // if audio is playing. Resuming sends 8458624 only when audio is now paused
                    // and was playing before, so audio that was already paused at suspend stays
                    // paused.
                    case SRC_CDAUDIO:
                    case SRC_CDDATA:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(8458626,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY )
                                BroadcastMSG(8458624,(int[])null);
                        }
                        break;
                    // These USB sources share their suspend command with the back-USB2 case below
                    // and differ only in the resume parameter, {1, 0, 0} here and {2, 0, 0} there.
                    case SRC_FrontUSB_MassStorage:
                    case SRC_BackUSB1_MassStorage:
                    case SRC_FrontUSB_SPECIAL:
                    case SRC_BackUSB1_SPECIAL:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(5706114,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY ) {
                                BroadcastMSG(5706112, new int[]{1, 0, 0});
                            }
                        }
                        break;
                    case SRC_BackUSB2_MassStorage:
                    case SRC_BackUSB2_SPECIAL:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(5706114,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY )
                                BroadcastMSG(5706112,new int[]{2, 0, 0});
                        }
                        break;
                    // The iPod-style cases below all use 10228098 to suspend and 10228096 to
                    // resume. Only the back-USB2 head-unit and iPod-mode pair resumes with {2, 0,
                    // 0}; the others use {1, 0, 0}.
                    case SRC_FrontUSB_iPodHeadUnit:
                    case SRC_FrontUSB_iPodMode:
                    case SRC_BackUSB1_iPodHeadUnit:
                    case SRC_BackUSB1_iPodMode:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(10228098,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY )
                                BroadcastMSG(10228096,new int[]{1, 0, 0});
                        }
                        break;
                    case SRC_FrontUSB_iPodAppMode:
                    case SRC_BackUSB1_iPodAppMode:
                    case SRC_BackUSB2_iPodAppMode:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(10228098,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY )
                                BroadcastMSG(10228096,new int[]{1, 0, 0});
                        }
                        break;
                    case SRC_BackUSB2_iPodHeadUnit:
                    case SRC_BackUSB2_iPodMode:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(10228098,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY ) {
                                BroadcastMSG(10228096, new int[]{2, 0, 0});
                            }
                        }
                        break;
                    case SRC_SD:
                        if(suspend) {
                            voice_previous_playstate = playing_status;
                            if( playing_status == Playing.PLAY)
                                BroadcastMSG(12259714,(int[])null);
                        }else{
                            if( playing_status == Playing.PAUSE && voice_previous_playstate == Playing.PLAY )
                                BroadcastMSG(12259712,(int[])null);
                        }
                        break;
                    // For the BT sources the default-headset preference, which defaults to true,
                    // picks the path. When it is set, the phone's own music service is paused and
                    // resumed. When it is cleared, the head unit gets 4999760 with {1, 0, 0} to
                    // suspend and {0, 0, 0} to resume, and resuming is also allowed from UNKNOWN.
                    case SRC_BT:
                    case SRC_FrontUSB_BT_A2DP:
                    case SRC_BackUSB1_BT_A2DP:
                    case SRC_BackUSB2_BT_A2DP:
                        if(suspend) {
                            if(PreferenceManager.getDefaultSharedPreferences(_context)
                                    .getBoolean("Preference_DefaultHeadset", true)){
                            	// With no music service, PAUSE is recorded so that the matching
                            	// resume does nothing.
                            	if (mMusicService != null){
                            		try {
										if(mMusicService.isMusicPlaying()){
											mMusicService.pause();
											voice_previous_playstate = Playing.PLAY;
										}else{
											voice_previous_playstate = Playing.PAUSE;
										}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
                            	} else {
                            		voice_previous_playstate = Playing.PAUSE;
                            	}

                            } else {
                                voice_previous_playstate = playing_status;
                                BroadcastMSG(4999760, new int[]{1, 0, 0});
                            }
                        }else{
                            if(PreferenceManager.getDefaultSharedPreferences(_context)
                                    .getBoolean("Preference_DefaultHeadset", true)) {
                            	if (mMusicService != null){
                            		try {
										if(!mMusicService.isMusicPlaying() && voice_previous_playstate == Playing.PLAY){
											mMusicService.play();
										}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
                            	}
                            } else {
                                if ((playing_status == Playing.UNKNOWN || playing_status == Playing.PAUSE) && voice_previous_playstate == Playing.PLAY)
                                    BroadcastMSG(4999760, new int[]{0, 0, 0});
                            }
                        }
                        break;
                    // Tuner, aux and similar sources are muted rather than paused: mute_status is
                    // snapshotted, 5247235 {1, 0, 0} is sent only if audio is unmuted, and {0, 0,
                    // 0} is sent on resume only if the snapshot was unmuted and the current state
                    // is muted.
                    case SRC_TunerAM:
                    case SRC_TunerFM:
                    case SRC_TunerHDAM:
                    case SRC_TunerHDFM:
                    case SRC_TunerDAB:
                    case SRC_TunerSW1:
                    case SRC_TunerSW2:
                    case SRC_TunerFMLO:
                    case SRC_AuxIn:
                    case SRC_JBus_HDAM:
                    case SRC_JBus_HDFM:
                    case SRC_JBus_XM:
                    case SRC_JBus_SAT:
                    case SRC_JBus_SIRIUS:
                    case SRC_JBus_CDCHANGER:
                    case SRC_JBus_EXTIN:
                    case SRC_SXM:
                    case SRC_PANDORA:
                    case SRC_IHEARTRADIO:
                        if(suspend) {
                            voice_previous_mute_status = mute_status;
                            if(mute_status == Mute.MUTEOFF)
                                BroadcastMSG(5247235,new int[]{1, 0, 0});
                        }else{
                            if( mute_status == Mute.MUTEON && voice_previous_mute_status == Mute.MUTEOFF)
                                BroadcastMSG(5247235,new int[]{0, 0, 0});
                        }
                        break;
                    default:
                        break;
                }
            }
            else{
                switch (FBIFboundservice.getCurrentSource()){
                    case SRC_BT:
                    case SRC_FrontUSB_BT_A2DP:
                    case SRC_BackUSB1_BT_A2DP:
                    case SRC_BackUSB2_BT_A2DP:
                        if(suspend) {
                            if(PreferenceManager.getDefaultSharedPreferences(_context)
                                    .getBoolean("Preference_DefaultHeadset", true)){
                            	if (mMusicService != null){
                            		try {
										if(mMusicService.isMusicPlaying()){
											mMusicService.pause();
											voice_previous_playstate = Playing.PLAY;
										}else{
											voice_previous_playstate = Playing.PAUSE;
										}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
                            	} else {
                            		voice_previous_playstate = Playing.PAUSE;
                            	}

                            } else {
                                voice_previous_playstate = playing_status;
                                BroadcastMSG(4999760, new int[]{1, 0, 0});
                            }
                        }else{
                            if(PreferenceManager.getDefaultSharedPreferences(_context)
                                            .getBoolean("Preference_DefaultHeadset", true)) {
                            	if (mMusicService != null){
                            		try {
										if(!mMusicService.isMusicPlaying() && voice_previous_playstate == Playing.PLAY){
											mMusicService.play();
										}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
                            	}
                            } else {
                                if ((playing_status == Playing.UNKNOWN || playing_status == Playing.PAUSE) && voice_previous_playstate == Playing.PLAY)
                                    BroadcastMSG(4999760, new int[]{0, 0, 0});
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }else{
        	if(suspend) {
            	if (mMusicService != null){
            		try {
						if(mMusicService.isMusicPlaying()){
							mMusicService.pause();
							voice_previous_playstate = Playing.PLAY;
						}else{
							voice_previous_playstate = Playing.PAUSE;
						}
					} catch (RemoteException e) {
						voice_previous_playstate = Playing.PAUSE;
						e.printStackTrace();
					}
            	}else{
            		voice_previous_playstate = Playing.PAUSE;
            	}
            }else{
            	if (mMusicService != null){
            		try {
						if(!mMusicService.isMusicPlaying() && voice_previous_playstate == Playing.PLAY){
							mMusicService.play();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
            	}
            }
            
        }
    }

    /************* Context Clicked ******************/
    public void OnButtonNaviClick(View v){
        // The "Default" choice launches a fixed map app package, and any other stored value is
        // treated as a package name. getLaunchIntentForPackage returns null for a package that is
        // not installed, and the resulting exception is caught, so the tap then does nothing.
        PackageManager manager = this.getPackageManager();
        try {
            String pkgNavi = _default_prefs.getString("Preference_Luanch_Navi", "Default");
            if(pkgNavi.equals("Default")){
               Intent i = manager.getLaunchIntentForPackage("com.google.android.apps.maps");
               startActivity(i);
           }else {
               Intent i = manager.getLaunchIntentForPackage(pkgNavi);
               startActivity(i);
           }
        }catch (Exception e){
        }
    }

    public void OnButtonSourceMediaClick(View v){
        // Receivers, the music binding and the handler are released before finish, so no broadcast
        // reaches this activity while it is finishing; onDestroy then finds them already nulled
        // and skips them.
        do_before_finish();
        finish();
    }

    public void OnButtonPhoneClick(View v){
        // Passing the mute and playing ordinals lets the phone screen start from the same state;
        // they are read back the way onCreate reads launch extras.
        Intent phone = new Intent(_context, JK_HomeLauncherPhone.class);
        phone.putExtra("Mute Volume", mute_status.ordinal());
        phone.putExtra("Playing Song", playing_status.ordinal());
        startActivityForResult(phone, REQ_HOMELAUNCHER_PHONE);
        overridePendingTransition(R.anim.fade, 0);
    }

    public void OnButtonAppsClick(View v){
        Intent intent = new Intent(this, JK_HomeLauncherApp.class);
        intent.putExtra("Mute Volume", mute_status.ordinal());
        intent.putExtra("Playing Song", playing_status.ordinal());

        startActivityForResult(intent, REQ_HOMELAUNCHER_APPS);
		overridePendingTransition(R.anim.fade, 0);
    }

    public void onButtonMenuClick(View v) {
    	openOptionsMenu();
    }
    /************* /Context Clicked ******************/


	public void setHomeLauncherFragSourceMediaText(String value) {
		JK_HomeLauncher1 homeLauncher1Frag;
		homeLauncher1Frag = (JK_HomeLauncher1) getFragmentOfHomeLauncher(0);
		 if (homeLauncher1Frag != null) {
		 	homeLauncher1Frag.changeSourceMediaText(value);
		 }

		JK_HomeLauncher2 homeLauncher2Frag;
		homeLauncher2Frag = (JK_HomeLauncher2) getFragmentOfHomeLauncher(1);
		if (homeLauncher2Frag != null) {
			homeLauncher2Frag.changeSourceMediaText(value);
		}

		JK_HomeLauncher3 homeLauncher3Frag;
		homeLauncher3Frag = (JK_HomeLauncher3) getFragmentOfHomeLauncher(2);
		if (homeLauncher3Frag != null) {
			homeLauncher3Frag.changeSourceMediaText(value);
		}
		
		JK_HomeLauncher4 homeLauncher4Frag;
		homeLauncher4Frag = (JK_HomeLauncher4) getFragmentOfHomeLauncher(3);
		if (homeLauncher4Frag != null) {
			homeLauncher4Frag.changeSourceMediaText(value);
		}
		
	}
	
	/**
	 * Pages not yet attached are skipped, so the text is also pushed again from onResume and after
	 * the music service connects.
	 */
	public void setHomeLauncherFragSrcScrollingInfoText(String value){
		
		JK_HomeLauncher1 homeLauncherFrag;
		homeLauncherFrag = (JK_HomeLauncher1) getFragmentOfHomeLauncher(0);
		if (homeLauncherFrag != null) {
			homeLauncherFrag.updateSrcScrollingInfo(value);
		}
		
		JK_HomeLauncher2 homeLauncher2Frag;
		homeLauncher2Frag = (JK_HomeLauncher2) getFragmentOfHomeLauncher(1);
		if(homeLauncher2Frag != null){
			homeLauncher2Frag.updateSrcScrollingInfo(value);
		}
		JK_HomeLauncher3 homeLauncher3Frag;
		homeLauncher3Frag = (JK_HomeLauncher3) getFragmentOfHomeLauncher(2);
		if (homeLauncher3Frag != null) {
			homeLauncher3Frag.updateSrcScrollingInfo(value);
		}
		
		JK_HomeLauncher4 homeLauncher4Frag;
		homeLauncher4Frag = (JK_HomeLauncher4) getFragmentOfHomeLauncher(3);
		if (homeLauncher4Frag != null) {
			homeLauncher4Frag.updateSrcScrollingInfo(value);
		}
	}

	/**
	 * Only the third page (index 2) shows artwork. A null bitmap from update_MediaBitmap, meaning
	 * no matching track was found, is passed through unchanged.
	 */
	public void setHomeLauncherFragMediaBitmap(Bitmap value){
		JK_HomeLauncher3 homeLauncherFrag;
		homeLauncherFrag = (JK_HomeLauncher3) getFragmentOfHomeLauncher(2);
		if(homeLauncherFrag != null)
			homeLauncherFrag.updateMediaBitmap(value);
	}
	
	/**
	 * The clock is shown on the second and fourth pages only, and is refreshed once a minute by
	 * ACTION_TIME_TICK in mRecvMP.
	 */
	public void updateHomeLauncherFragDateTime(){
		JK_HomeLauncher2 homeLauncherFrag;
		homeLauncherFrag = (JK_HomeLauncher2) getFragmentOfHomeLauncher(1);
		if (homeLauncherFrag != null) {
			homeLauncherFrag.updateClockInfo();
		}
		JK_HomeLauncher4 homeLauncher4Frag;
		homeLauncher4Frag = (JK_HomeLauncher4) getFragmentOfHomeLauncher(3);
		if (homeLauncher4Frag != null) {
			homeLauncher4Frag.updateClockInfo();
		}
	}
	
	/**
	 * The battery helpers below all target the same two pages that show the clock; the first and
	 * third pages get no battery data.
	 */
	public void updateHomeLauncherFragBattCharging(boolean batt_charging){
		JK_HomeLauncher2 homeLauncherFrag;
		homeLauncherFrag = (JK_HomeLauncher2) getFragmentOfHomeLauncher(1);
		if(homeLauncherFrag != null){
			homeLauncherFrag.setBattCharging(batt_charging);
		}
		JK_HomeLauncher4 homeLauncher4Frag;
		homeLauncher4Frag = (JK_HomeLauncher4) getFragmentOfHomeLauncher(3);
		if (homeLauncher4Frag != null) {
			homeLauncher4Frag.setBattCharging(batt_charging);
		}		
	}
	
	public void updateHomeLauncherFragBattLevel(int batLef){
		JK_HomeLauncher2 homeLauncherFrag;
		homeLauncherFrag = (JK_HomeLauncher2) getFragmentOfHomeLauncher(1);
		if(homeLauncherFrag != null){
			homeLauncherFrag.setBattLevel(batLef);			
		}
		JK_HomeLauncher4 homeLauncher4Frag;
		homeLauncher4Frag = (JK_HomeLauncher4) getFragmentOfHomeLauncher(3);
		if (homeLauncher4Frag != null) {
			homeLauncher4Frag.setBattLevel(batLef);
		}
	}
	
	public void updateHomeLauncherFragBattUnknown(boolean batUn){
		JK_HomeLauncher2 homeLauncherFrag;
		homeLauncherFrag = (JK_HomeLauncher2) getFragmentOfHomeLauncher(1);
		if(homeLauncherFrag != null){
			homeLauncherFrag.setBatteryUnknown(batUn);
		}
		JK_HomeLauncher4 homeLauncher4Frag;
		homeLauncher4Frag = (JK_HomeLauncher4) getFragmentOfHomeLauncher(3);
		if (homeLauncher4Frag != null) {
			homeLauncher4Frag.setBatteryUnknown(batUn);
		}
	}

    /**
     * Puts the placeholder artwork on the third page, but only on the first call, because
     * isBitmapClearable is cleared here and never set back to true.
     */
    private void clearBitmapInfo(int val){
    	if(isBitmapClearable){
    		isBitmapClearable =false;
    		
			Bitmap bitmap = update_MediaBitmap(true);
	    	setHomeLauncherFragMediaBitmap(bitmap);
    	}
    }

    private void nextAudio() {
        // The broadcast is sent only when MusicService is running, so a skip request made without
        // a player neither sends anything nor clears the artwork.
        if (ServiceUtils.isStartedService(this, MusicService.class)) {
            final Intent intent = new Intent();
            intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP");
            sendBroadcast(intent);
            clearBitmapInfo(MSG_NEXTAUDIO);
        }
    }

    private void previousAudio() {
        if (ServiceUtils.isStartedService(this, MusicService.class)) {
            final Intent intent = new Intent();
            intent.setAction("com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND");
            sendBroadcast(intent);
            clearBitmapInfo(MSG_PREVAUDIO);
        }
    }

    /**
     * A Handler created without a Looper attaches to the calling thread's looper; onCreate runs on
     * the main thread, so handleMessage runs there as well.
     */
    private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_NEXTAUDIO:
						nextAudio();
						break;
					case MSG_PREVAUDIO:
						previousAudio();
						break;
					case MSG_MEDIA_BITMAP:
						Bitmap bitmap = update_MediaBitmap(false);
						setHomeLauncherFragMediaBitmap(bitmap);
						break;
					default:
						break;
				}
			}
		};
	}

    /**
     * On connect the binder is wrapped as an AIDL proxy, then the artwork and scrolling text are
     * refreshed, because both read from the music service through this field.
     */
    private final ServiceConnection osc = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mMusicService = IMusicService.Stub.asInterface(service);
			updateArtwork();
	    	setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mMusicService = null;
		}
	};



	@Override
    public boolean onCreateOptionsMenu(Menu menu){

		super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_homelauncher, menu);
		return true;
    }

    /**
     * The menu is rebuilt every time it is shown. clear discards the items inflated in
     * onCreateOptionsMenu, and Connect or Disconnect is offered only while the FBIF service is
     * bound, depending on the link state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){

        menu.clear();

        menu.add(Menu.NONE, R.id.settings, 0, "Preference").setIcon(R.drawable.ic_popup_preference);
        if (isFBIFBound){
            if(FBIFboundservice.isOpenLinkConnectStatus()){
                menu.add(Menu.NONE, R.id.menu_disconnect, 0, "Disconnect").setIcon(R.drawable.ic_popup_disconnect);
            } else {
                menu.add(Menu.NONE, R.id.menu_connect, 0, "Connect").setIcon(R.drawable.ic_popup_disconnect);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == R.id.settings) {
            // Request code 123 is matched in onActivityResult, which refreshes the background
            // after the settings screen closes.
            startActivityForResult(new Intent(this, PreferenceMainActivity.class), 123);
            return true;
        } else if (item.getItemId() == R.id.menu_disconnect) {
            sendOpenLinkDisconnectMSG();
            return true;
        } else if (item.getItemId() == R.id.menu_connect) {
        	// Connecting is delegated to the header fragment, which holds its own handle on the
        	// FBIF service.
        	JK_HomeLauncherHeaderIconsFrag f = (JK_HomeLauncherHeaderIconsFrag) getSupportFragmentManager()
    				.findFragmentById(R.id.headericonsFrag);
        	f.requestConnect();
        	return true;
        }
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu){}

    private void sendOpenLinkDisconnectMSG(){
        // A global broadcast with only the action set and no extras.
        Intent i = new Intent();
        i.setAction("OpenLinkDisconnect");
        sendBroadcast(i);
    }

    /**
     * Returns "" when the FBIF service is not bound. Otherwise it builds one line for the
     * scrolling text: a parenthesised source name for the listed sources, the station or frequency
     * for tuners, and "title / album / artist" for media, where a null or blank part becomes "No
     * Name".
     */
    public String GetSrcScrollingInfo() {
    	if (isFBIFBound) {
			String str_Name = "No Name";
			String str_Disp = "";
			if (FBIFboundservice.isOpenLinkConnectStatus()) {

				Constants.SRC_TYPE current_type = FBIFboundservice
						.getCurrentSource();

				showSourceName(current_type);

				if (current_type == Constants.SRC_TYPE.SRC_AuxIn
						|| current_type == Constants.SRC_TYPE.SRC_BT_Phone
						|| current_type == Constants.SRC_TYPE.SRC_FrontUSB_iPodAppMode
						|| current_type == Constants.SRC_TYPE.SRC_BackUSB1_iPodAppMode
						|| current_type == Constants.SRC_TYPE.SRC_BackUSB2_iPodAppMode
						|| current_type == Constants.SRC_TYPE.SRC_FrontUSB_BT_Pandora
						|| current_type == Constants.SRC_TYPE.SRC_BackUSB1_BT_Pandora
						|| current_type == Constants.SRC_TYPE.SRC_BackUSB2_BT_Pandora
						|| current_type == Constants.SRC_TYPE.SRC_JBus_HDAM
						|| current_type == Constants.SRC_TYPE.SRC_JBus_HDFM
						|| current_type == Constants.SRC_TYPE.SRC_JBus_XM
						|| current_type == Constants.SRC_TYPE.SRC_JBus_SAT
						|| current_type == Constants.SRC_TYPE.SRC_JBus_SIRIUS
						|| current_type == Constants.SRC_TYPE.SRC_JBus_CDCHANGER
						|| current_type == Constants.SRC_TYPE.SRC_JBus_EXTIN
						|| current_type == Constants.SRC_TYPE.SRC_SXM
						|| current_type == Constants.SRC_TYPE.SRC_PANDORA
						) {
					// For example, an aux source produces "(" + its source name + ") " with
					// nothing after it.
					str_Disp = "(" + showSourceName(current_type) + ") ";
				} else if (Constants.SRC_TYPE.SRC_TunerFMLO.getSrcId() <= current_type
						.getSrcId()
						&& current_type.getSrcId() <= Constants.SRC_TYPE.SRC_TunerXM
								.getSrcId()) {

					String str_station = FBIFboundservice.getStr_Station();
					// With a blank station name the frequency is shown with a unit: the AM, HD AM
					// and SW tuners get "kHz", the FM, HD FM and FMLO tuners get "MHz", and any
					// other tuner in the range gets no unit. For instance, FM with frequency
					// "98.1" becomes "(name) 98.1MHz".
					if (str_station == null || str_station.trim().equals("")) {

						String str_Free = "";
						switch (current_type) {

						case SRC_TunerAM:
                        case SRC_TunerHDAM:
						case SRC_TunerSW1:
						case SRC_TunerSW2:
							str_Free = "kHz";
							break;
						case SRC_TunerFM:
						case SRC_TunerHDFM:
						case SRC_TunerFMLO:
							str_Free = "MHz";
							break;
						default:
							break;
						}

						str_Disp = "(" + showSourceName(current_type) + ") "
								+ FBIFboundservice.getStr_FrequencyNum().trim()
								+ str_Free;

					} else {
						str_Disp = "(" + showSourceName(current_type) + ") "
								+ str_station.trim();
					}
					
				  // BT-AUDIO (A2DP)
				} else if (current_type == Constants.SRC_TYPE.SRC_BT
						|| current_type == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
						|| current_type == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
						|| current_type == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP){
					
					boolean mDefaultHeadsetPref = PreferenceManager.getDefaultSharedPreferences(this)
							.getBoolean("Preference_DefaultHeadset", true);
					// The phone's own metadata is shown, without a source prefix, only when A2DP
					// output is on and the default-headset preference (default true) is set;
					// otherwise the head unit's title, album and artist are used.
					if(((AudioManager)getSystemService(AUDIO_SERVICE)).isBluetoothA2dpOn() && mDefaultHeadsetPref){
						String T,A,L;
		                T = FBIFboundservice.get_str_media_title();				
		                A = FBIFboundservice.get_str_media_album();
		                L = FBIFboundservice.get_str_media_artist();
		                if(T == null || T.trim().equals(""))
		                	T = "No Name";				
						else
							T = T.trim();
		                if(A == null || A.trim().equals(""))
		                	A = "No Name";
							else
								A = A.trim();
		                if(L == null || L.trim().equals(""))
		                	L = "No Name";
							else
								L = L.trim();
						// For example, title " Song ", album null and artist "X" become "Song / No
						// Name / X".
						str_Disp =  T + " / " +
				                A + " / " +
				                L;
					} else {
						// The line built here uses the head unit's strings as returned, only
						// replacing null or blank ones with "No Name", so surrounding spaces stay
						// in the displayed text.
						str_Name = FBIFboundservice.getStr_SongTitle();

						if (str_Name == null || str_Name.trim().equals("")) {
							str_Name = "No Name";
						}

						String str_Alb = FBIFboundservice.getStr_Albumn();
						if (str_Alb == null || str_Alb.trim().equals("")) {
							str_Alb = "No Name";
						}

						String str_art = FBIFboundservice.getStr_Artist();
						if (str_art == null || str_art.trim().equals("")) {
							str_art = "No Name";
						}

						str_Disp = "(" + showSourceName(current_type) + ") "
								+ str_Name + " / " + str_Alb + " / " + str_art;

						if (FBIFboundservice.getStr_SongTitle() == null
								|| FBIFboundservice.getStr_SongTitle().trim()
										.equals("")) {
							str_Name = "No Name";
						} else
							str_Name = FBIFboundservice.getStr_SongTitle()
									.trim();
						if (FBIFboundservice.getStr_Albumn() == null
								|| FBIFboundservice.getStr_Albumn().trim()
										.equals("")) {
							str_Alb = "No Name";
						} else
							str_Alb = FBIFboundservice.getStr_Albumn().trim();
						if (FBIFboundservice.getStr_Artist() == null
								|| FBIFboundservice.getStr_Artist().trim()
										.equals("")) {
							str_art = "No Name";
						} else
							str_art = FBIFboundservice.getStr_Artist().trim();
					}
				} else {
					str_Name = FBIFboundservice.getStr_SongTitle();

					if (str_Name == null || str_Name.trim().equals("")) {
						str_Name = "No Name";
					}

					String str_Alb = FBIFboundservice.getStr_Albumn();
					if (str_Alb == null || str_Alb.trim().equals("")) {
						str_Alb = "No Name";
					}

					String str_art = FBIFboundservice.getStr_Artist();
					if (str_art == null || str_art.trim().equals("")) {
						str_art = "No Name";
					}

					str_Disp = "(" + showSourceName(current_type) + ") "
							+ str_Name + " / " + str_Alb + " / " + str_art;

					if (FBIFboundservice.getStr_SongTitle() == null
							|| FBIFboundservice.getStr_SongTitle().trim()
									.equals("")) {
						str_Name = "No Name";
					} else
						str_Name = FBIFboundservice.getStr_SongTitle()
								.trim();
					if (FBIFboundservice.getStr_Albumn() == null
							|| FBIFboundservice.getStr_Albumn().trim()
									.equals("")) {
						str_Alb = "No Name";
					} else
						str_Alb = FBIFboundservice.getStr_Albumn().trim();
					if (FBIFboundservice.getStr_Artist() == null
							|| FBIFboundservice.getStr_Artist().trim()
									.equals("")) {
						str_art = "No Name";
					} else
						str_art = FBIFboundservice.getStr_Artist().trim();
				}
			} else {
				//Openlinkから来てない
				String T,A,L;
                // Without the link, the metadata from the FBIF service's media getters is shown in
                // trimmed "title / album / artist" form.
                T = FBIFboundservice.get_str_media_title();				
                A = FBIFboundservice.get_str_media_album();
                L = FBIFboundservice.get_str_media_artist();
                if(T == null || T.trim().equals(""))
                	T = "No Name";				
				else
					T = T.trim();
                if(A == null || A.trim().equals(""))
                	A = "No Name";
					else
						A = A.trim();
                if(L == null || L.trim().equals(""))
                	L = "No Name";
					else
						L = L.trim();
				str_Disp =  T + " / " +
                        A + " / " +
                        L;
			}
			return str_Disp;
		}
    	return "";
	}
    
    /**
     * When default_value is true or no FBIF service is held, it returns the 200x200 placeholder.
     * Otherwise it looks up the album id of a music track whose album and title match the current
     * metadata, and loads that album's art. If no track matches it returns null rather than the
     * placeholder.
     */
    public Bitmap update_MediaBitmap(boolean default_value) {
        Bitmap mDefaultArtwork;
        if(default_value || FBIFboundservice == null) {
            mDefaultArtwork = DecodeDrawable.getBitmap(getResources(),R.drawable.sym_albumart_noimage, 200, 200);
        }else{
            String T,A,L;
            T = FBIFboundservice.get_str_media_title();				
            A = FBIFboundservice.get_str_media_album();
            L = FBIFboundservice.get_str_media_artist();
            
            // Blank values become "No Name", and that literal is then used as the search text, so
            // a track without a title matches only a stored title of "No Name".
            if(T == null || T.trim().equals(""))
            	T = "No Name";				
			else
				T = T.trim();
            if(A == null || A.trim().equals(""))
            	A = "No Name";
				else
					A = A.trim();
            if(L == null || L.trim().equals(""))
            	L = "No Name";
				else
					L = L.trim();
			
            final String PROJECTION[] = {
                    "DISTINCT " + MediaStore.Audio.AudioColumns.ALBUM_ID
            };

            String[] select_Argvs = { "1",A,T };
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                                "IS_MUSIC==? AND album LIKE ? AND title LIKE ?",
                                select_Argvs,
                                null
            );

            if (cursor != null
                    && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                int lindex=cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID);
                long albumid= cursor.getLong(lindex);
                int size;
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

                // The art size is the display density times 100, capped at 200. A density of 1.5
                // gives 150, and a density of 3 would give 300, which is capped to 200.
                float _scale = dm.density * 100;

                if (_scale >= 200){
                    size = 200;
                } else {
                    size = (int)_scale;
                }
                mDefaultArtwork = AlbumArtUtils.getAlbumArt(getContentResolver(), albumid, size);
                // A matching track whose album has no art falls back to the placeholder instead of
                // null.
                if(mDefaultArtwork==null) {
                    mDefaultArtwork=DecodeDrawable.getBitmap(getResources(), R.drawable.sym_albumart_noimage, 200, 200);
                }

                if (_jk_Media_Infos != null)
                    _jk_Media_Infos.setArtwork(new BitmapDrawable(getResources(), mDefaultArtwork));

                cursor.close();
            }else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
        return mDefaultArtwork;
    }

    /**
     * Back-USB1 sources get fdiff and back-USB2 sources get bdiff appended to the name: "F" and
     * "R" when a front port exists, "1" and "2" when it does not. For example, back-USB1 mass
     * storage without a front port gives its source name followed by "1".
     */
    private String showSourceName(Constants.SRC_TYPE CurrentSource) {
    	String scrinfo = "";

        String fdiff= "F";
        String bdiff= "R";
    	
    	if (FBIFboundservice.isFront_exist()) {
            fdiff= "F";
            bdiff= "R";
        } else {
            bdiff= "2";
            fdiff= "1";
        }
    	
        switch (CurrentSource) {
        case SRC_BackUSB1_BT_A2DP:
        case SRC_BackUSB1_MassStorage:
        case SRC_BackUSB1_SPECIAL:
        case SRC_BackUSB1_iPodHeadUnit:
        case SRC_BackUSB1_iPodAppMode:
        case SRC_BackUSB1_iPodMode:
            scrinfo= CurrentSource.getSourceName() + fdiff;
            break;
        case SRC_BackUSB2_BT_A2DP:
        case SRC_BackUSB2_MassStorage:
        case SRC_BackUSB2_SPECIAL:
        case SRC_BackUSB2_iPodHeadUnit:
        case SRC_BackUSB2_iPodAppMode:
        case SRC_BackUSB2_iPodMode:
            scrinfo= CurrentSource.getSourceName() + bdiff;
            break;
        default:
        	scrinfo= CurrentSource.getSourceName();
            break;
        }

        return scrinfo;
    	
    }
    
    /**
     * Does nothing until both the FBIF and the music services are held. While linked, only a BT
     * source with A2DP on and the default-headset preference set gets a real art lookup, and other
     * sources get the placeholder; without the link the lookup is always attempted.
     */
    public void updateArtwork() {
    	if(FBIFboundservice != null && mMusicService != null){
    		if(FBIFboundservice.isOpenLinkConnectStatus()){
    			Constants.SRC_TYPE current_type = FBIFboundservice.getCurrentSource();
    			if (current_type == Constants.SRC_TYPE.SRC_BT
    					|| current_type == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
    					|| current_type == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
    					|| current_type == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP){

    				boolean mDefaultHeadsetPref = PreferenceManager.getDefaultSharedPreferences(this)
    						.getBoolean("Preference_DefaultHeadset", true);

    				if(((AudioManager)getSystemService(AUDIO_SERVICE)).isBluetoothA2dpOn() && mDefaultHeadsetPref){
						Bitmap bitmap = update_MediaBitmap(false);
				    	setHomeLauncherFragMediaBitmap(bitmap);
    				} else {
    					Bitmap bitmap = update_MediaBitmap(true);
				    	setHomeLauncherFragMediaBitmap(bitmap);
    				}
    			} else {
    				Bitmap bitmap = update_MediaBitmap(true);
			    	setHomeLauncherFragMediaBitmap(bitmap);
    			}
    		} else {
				Bitmap bitmap = update_MediaBitmap(false);
		    	setHomeLauncherFragMediaBitmap(bitmap);
    		}
    	}
    }


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
       super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 123:
                Utils.initBackground(this, findViewById(R.id.homelaunchermain));
                break;
            case REQ_HOMELAUNCHER_PHONE:
            case REQ_HOMELAUNCHER_APPS:
                // When a child screen asks for a voice-control return, its result and data are
                // passed upward and this activity finishes; otherwise only the background is
                // refreshed.
                if(data!=null && data.getBooleanExtra("VoiceCtrlReturnReq",false)){
                    setResult(resultCode, data);
                    finish();
                }else{
                    Utils.initBackground(this, findViewById(R.id.homelaunchermain));
                }
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match the ones onCreate reads when restoring, and the values are ordinals, so
        // the enum order must stay stable.
        outState.putInt("Mute Volume", mute_status.ordinal());
        outState.putInt("Previous Mute Volume", voice_previous_mute_status.ordinal());

        outState.putInt("Playing Song", playing_status.ordinal());
        outState.putInt("Previous Playing Song", voice_previous_playstate.ordinal());
    }

    
    
    // -----------------------------------------------------------------------------------------------------------
    private class SavedState
    {
    	boolean isFBIFBound;
        ServiceConnection FBIFConnection;
        FBIFBoundService FBIFboundservice;
    }
    

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
    	// Marks this destruction as a configuration change so that onDestroy keeps a completed
    	// FBIF binding for the next instance.
    	isConfigurationChanging = true;
        final SavedState data = new SavedState();
        data.FBIFboundservice = this.FBIFboundservice;
        data.FBIFConnection = this.FBIFConnection;
        data.isFBIFBound = this.isFBIFBound;
        
        return data;
    }

    public int getBatteryLevel() {
    	return _iBatteryLevel;
    }
    
    public boolean chkBatteryCharging() {
        return _bBatteryCharging;
    }

    public boolean chkBatteryUnknown() {
        return _bBatteryUnknown;
    }

    private final BroadcastReceiver onStatusChange =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while the FBIF service is bound, applying the same SOURCE or MEDIA rule
			// used elsewhere.
			if (intent.getAction().equals(OPENLINKSTATUS) && FBIFBoundServiceIsBind()) {
				if (FBIFboundservice.isOpenLinkConnectStatus()) {
					setHomeLauncherFragSourceMediaText("SOURCE");
				} else {
					setHomeLauncherFragSourceMediaText("MEDIA");
				}
			}
		}

    };

    /**
     * Reads the sender, category, command and object type from the extras, casts the payload by
     * type, then dispatches on those ids to update play and mute state or refresh the pages. A
     * payload of the wrong type throws a ClassCastException, except for type 2, where the
     * exception is caught.
     */
    private BroadcastReceiver mUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent param) {
            UIControlParameter.MusicTypeFile json_obj = new UIControlParameter.MusicTypeFile();
            UIControlParameter.TOCInfo tocinfo = new UIControlParameter.TOCInfo();

            Bundle extras = param.getExtras();
            byte SenderID = extras.getByte("SNDID");
            byte catal_View = extras.getByte("CATID");
            byte view_ID = extras.getByte("CMDID");
            byte objtype = extras.getByte("OBJTYPE");

            Object obj = extras.get("OBJCONTENT");

            // 受信オブジェクトの種類ごとに内容を取り出す
            if (objtype == 2) {
                try {
                    int[] int_array = (int[]) obj;
                } catch (Exception e) {
                    System.out.println("Class Cast Exception Error: BroadcastReceiver {int_array = (int[]) obj;}"+e);
                }
            } else if (objtype == 5) {
                String str = (String) obj;
            } else if (objtype == 6) {
                // json_obj and tocinfo hold real payload data only for object types 6 and 7; in
                // every other case they stay the empty instances created above, and the later
                // branches read those empty instances.
                json_obj = (UIControlParameter.MusicTypeFile) obj;
                String songretTitle = json_obj.MusicS;
            } else if (objtype == 7) {
                tocinfo = (UIControlParameter.TOCInfo) obj;
                String strTime = tocinfo.time;
            }

            /********************************
			** Handling subscribed messages **
			 ********************************/

            if (SenderID == -95) {
                // Type 4 carries a byte[], and its first byte alone selects whether to set
                // "SOURCE", set "MEDIA" or refresh the scrolling text.
                if (catal_View == -95 && view_ID == -95 && objtype == 4) {
                    switch (((byte[]) obj)[0]) {
                        case -76:
                            setHomeLauncherFragSourceMediaText("SOURCE");
                            break;
                        case -60:
                        case -63:
                            setHomeLauncherFragSourceMediaText("MEDIA");
                            break;
                        case -72:
                            setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                            break;
                        default:
                            break;
                    }
                }
            } else if (SenderID == 22) {
                if (catal_View == -116) {
                    if (view_ID == 1 || view_ID == 3) {
                        setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                    }
                } else if (catal_View == 92 && view_ID == 32) {
                    setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                }
            } else if (SenderID == 76) {
                Constants.SRC_TYPE current_type = FBIFboundservice.getCurrentSource();
                // Handles only BT sources in category 74 and skips commands 56, 85 and 87.
                if ((current_type == Constants.SRC_TYPE.SRC_BT
                        || current_type == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                        || current_type == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                        || current_type == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP)
                        && catal_View == 74
                        && view_ID != 56 && view_ID != 85 && view_ID != 87) {
                    if (view_ID == 89) {
                        // BT再生状態
                        if (!PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true) && objtype == 2) {
                            int[] status = (int[]) obj;
                            if (status[0] == 0) {
                                playing_status = Playing.PLAY;
                            } else if (status[0] == 1 || status[0] == 2) {
                                playing_status = Playing.PAUSE;
                            } else if (status[0] == 255) {
                                playing_status = Playing.UNKNOWN;
                            }
                        }
                    } else if (view_ID == 91) {
                        json_obj = (UIControlParameter.MusicTypeFile) obj;
                        String songTitle = json_obj.MusicS;
                        switch (json_obj.dir_no) {
                            case 1:
                            case 2:
                            case 3:
                                setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (SenderID == 80) {
                if (catal_View == 18) {
                    if (view_ID == 1) {
                        int[] track = ((UIControlParameter.TOCInfo) obj).track;
                        // Any track report here resets mute to off. A second track value of 10
                        // skips the refresh; otherwise the text and artwork are refreshed, with
                        // artwork chosen by the same rule as the linked branch of updateArtwork.
                        mute_status = Mute.MUTEOFF;
                        if (track[1] != 10) {
                            setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                            Constants.SRC_TYPE current_type = FBIFboundservice.getCurrentSource();
                            if (current_type == Constants.SRC_TYPE.SRC_BT
                                    || current_type == Constants.SRC_TYPE.SRC_FrontUSB_BT_A2DP
                                    || current_type == Constants.SRC_TYPE.SRC_BackUSB1_BT_A2DP
                                    || current_type == Constants.SRC_TYPE.SRC_BackUSB2_BT_A2DP) {
                                boolean mDefaultHeadsetPref = PreferenceManager.getDefaultSharedPreferences(_context)
                                        .getBoolean("Preference_DefaultHeadset", true);
                                if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isBluetoothA2dpOn() && mDefaultHeadsetPref) {
                                    Bitmap bitmap = update_MediaBitmap(false);
                                    setHomeLauncherFragMediaBitmap(bitmap);
                                } else {
                                    Bitmap bitmap = update_MediaBitmap(true);
                                    setHomeLauncherFragMediaBitmap(bitmap);
                                }
                            } else {
                                Bitmap bitmap = update_MediaBitmap(true);
                                setHomeLauncherFragMediaBitmap(bitmap);
                            }
                        }
                    } else {
                        switch (view_ID) {
                            case 5:
                            case 6:
                            case 7:
                            case 10:
                            case 11:
                                setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                                break;
                            case 12: {
                                // The first int is 0 for unmuted and 1 for muted; any other value
                                // leaves mute_status unchanged.
                                int[] mute = (int[]) obj;
                                if (mute[0] == 0) {
                                    mute_status = Mute.MUTEOFF;
                                } else if (mute[0] == 1) {
                                    mute_status = Mute.MUTEON;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else if (catal_View == 91) {
                    if (view_ID == 18) {
                        int[] track = tocinfo.track;
                        // A shorter status has no mute entry and keeps the previous mute state.
                        if (track.length > 11 && track[11] == 0) {
                            mute_status = Mute.MUTEOFF;
                        } else if (track.length > 11 && track[11] == 1) {
                            mute_status = Mute.MUTEON;
                        }
                        // This report uses a different mapping from command 89 above: here 1 is
                        // PLAY and 0 or 2 is PAUSE. 255 gives UNKNOWN only when the
                        // default-headset preference is cleared, and other values keep the
                        // previous state.
                        if (track[5] == 1) {
                            playing_status = Playing.PLAY;
                        } else if (track[5] == 0 || track[5] == 2) {
                            playing_status = Playing.PAUSE;
                        } else if (track[5] == 255
                                && !PreferenceManager.getDefaultSharedPreferences(_context)
                                .getBoolean("Preference_DefaultHeadset", true)) {
                            playing_status = Playing.UNKNOWN;
                        }
                    } else if (view_ID == 48 && objtype == 2) {
                        setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                    }
                }
            } else if (SenderID == -127 || SenderID == -100 || SenderID == -69 || SenderID == 87) {
                if (catal_View == 91) {
                    if (view_ID == -128) {
                        // char_begin_pos comes from json_obj, which holds real data only for a
                        // type-6 payload.
                        if (json_obj.char_begin_pos > 1) {
                            JK_Log.e("ControlParameter.req_title_name() Current Song: request pos" + json_obj.char_begin_pos);
                        }
                        setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                    } else if (view_ID == -127 || view_ID == -111) {
                        setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
                    } else if (view_ID == 7 || view_ID == -104) {
                        // play_mode 5 or 21 gives PLAY, while 37, -123, -91 or -59 give PAUSE; any
                        // other mode leaves playing_status unchanged.
                        if (json_obj.play_mode == 5 || json_obj.play_mode == 21) {
                            playing_status = Playing.PLAY;
                        } else if (json_obj.play_mode == 37
                                || json_obj.play_mode == -123
                                || json_obj.play_mode == -91
                                || json_obj.play_mode == -59) {
                            playing_status = Playing.PAUSE;
                        }
                    }
                }
            }

            // The parsed object and the intent's extras are cleared after dispatch, so any field a
            // branch needs must be read before this point.
            if (json_obj != null) {
                json_obj.clear();
            }
            extras.clear();
        }
    };


	private BroadcastReceiver mRecvMP = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is tested separately; an intent carries a single action, so at most one
			// block runs per broadcast.
			if(intent.getAction().equals("action.MPUpdateUI.MediaInfos")){
				setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
			}
			//ビットマップ
			if(intent.getAction().equals("action.MPUpdateUI.MediaBitmap")){
				Bitmap bitmap = update_MediaBitmap(false);
		    	setHomeLauncherFragMediaBitmap(bitmap);
			}
			if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
				updateHomeLauncherFragDateTime();
			}
			if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The percentage uses integer division with defaults of 1. For example, level 45
                // with scale 100 gives 45, and level 1 with scale 3 gives 33.
                _iBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1) * 100
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

                switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                    // An unknown status does not push a level, and a full status always shows 100
                    // whatever level was computed; charging and other statuses push the computed
                    // level.
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    	_bBatteryUnknown = true;
                    	_bBatteryCharging = false;
                    	updateHomeLauncherFragBattUnknown(true);
                    	updateHomeLauncherFragBattCharging(false);
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                    	_bBatteryUnknown = false;
                    	_bBatteryCharging = true;
                        updateHomeLauncherFragBattCharging(true);
                        updateHomeLauncherFragBattUnknown(false);
                        updateHomeLauncherFragBattLevel(_iBatteryLevel);
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
						_bBatteryUnknown = false;
						_bBatteryCharging = false;
						updateHomeLauncherFragBattCharging(false);
						updateHomeLauncherFragBattUnknown(false);
						updateHomeLauncherFragBattLevel(100);
						break;
                    default:
						_bBatteryUnknown = false;
						_bBatteryCharging = false;
                    	updateHomeLauncherFragBattUnknown(false);
                    	updateHomeLauncherFragBattCharging(false);
                        updateHomeLauncherFragBattLevel(_iBatteryLevel);
                        break;
                }
            }
			
			if(intent.getAction().equals("OpenLink")){
				// A report that the link is no longer connected tears down and finishes this
				// screen, in the same way the source/media button does.
				if(!intent.getExtras().getBoolean("OpenLink_Connected")){
		    		do_before_finish();
		        	finish();
				}
			}
			
			//RemoteUIの起動Requestがきました
			if(intent.getAction().equals("com.renvetro.jkts.jvcremoteapp.openlink.ACTION.startRemoteUI")){
	        	do_before_finish();
	        	finish();
			}
			
			// On unlock while linked, keep-screen-on follows the "Preference_Display" preference
			// (default true), the same rule onResume applies when the keyguard is not up.
			if (Intent.ACTION_USER_PRESENT.equals(intent
					.getAction())&& isFBIFBound) {
				if(FBIFboundservice.isOpenLinkConnectStatus()){
					if(PreferenceManager.getDefaultSharedPreferences(_context)
		                    .getBoolean("Preference_Display", true)){
		            	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		            	} else {
		            		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    		}
				}			
			}
			
		}
	};


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

        // The slide runs on the first focus change, and again whenever the pager is hidden. It is
        // posted 100 ms later through ViewPagerVisible, and clearing the flag stops later focus
        // changes from replaying it while the pager is visible.
        if (bPlayAnimation || (_homeViewPager.getVisibility() == View.GONE) || (_homeViewPager.getVisibility() == View.INVISIBLE)) {
            Handler ViewPagerVisible = new ViewPagerVisible();
            ViewPagerVisible.sendMessageDelayed(new Message(), 100);  // 100ms later
            bPlayAnimation = false;
        }

        if (hasFocus && isFBIFBound){
        	if(FBIFboundservice.isOpenLinkConnectStatus()){
        		setHomeLauncherFragSourceMediaText("SOURCE");
        	} else {
        		setHomeLauncherFragSourceMediaText("MEDIA");
        	}
        }
	}

    @Override
    protected void onStart() {
    	super.onStart();
    	_onStop = false;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the UI as visible to JK_BKService; onPause sends the matching false.
		JK_BKService.sendIntentUIState(this, true);
		
		if(isFBIFBound){
			if(FBIFboundservice.isOpenLinkConnectStatus()){
        		setHomeLauncherFragSourceMediaText("SOURCE");
        	} else {
        		setHomeLauncherFragSourceMediaText("MEDIA");
        	}
		}


        // Brings the indicators in line with the page restored in setUpView, which the page-change
        // listener did not see.
        btnAction(_homeViewPager.getCurrentItem());
		if(isFBIFBound){
			setHomeLauncherFragSrcScrollingInfoText(GetSrcScrollingInfo());
		}		
		if(isFBIFBound && FBIFboundservice.isOpenLinkConnectStatus()){
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// While the keyguard is up, a dim wake lock is taken for 5 s instead of
			// keep-screen-on. A new one is created only when none is pending, so repeated resumes
			// within that window do not stack wake locks.
			if(km.inKeyguardRestrictedInputMode()){
				if(wl_Dim == null){
					if (mPowerManager == null) {
						mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
					}
					wl_Dim = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SCREEN_DIM_WAKE_LOCK");
					if (wl_Dim != null && !wl_Dim.isHeld()) {
						wl_Dim.acquire();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (wl_Dim != null && wl_Dim.isHeld()) {
									wl_Dim.release();
									wl_Dim = null;
								}
							}
						}, 5000);
					}
				}
			} else {
				if(PreferenceManager.getDefaultSharedPreferences(_context)
	                    .getBoolean("Preference_Display", true)){
	            	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	            	} else {
	            		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    		}
			}
		}
		
		System.gc();
	}

	// アプリが背面に行ったときに呼ばれる
    @Override
    protected void onPause() {
    	super.onPause();
    	JK_BKService.sendIntentUIState(this, false);
    }	
	
    /**
     * Created on the main thread in onWindowFocusChanged, so handleMessage runs there as well. It
     * makes the pager visible before starting the slide, and the fill flags hold the first and
     * last frames before and after the animation.
     */
    class ViewPagerVisible extends Handler {
		@Override
		public void handleMessage(Message message) {
			final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.homelauncher_anim_right2left);
			animation.setAnimationListener(animationListener);
			animation.setFillBefore(true);
			animation.setFillAfter(true);
			_homeViewPager.setVisibility(View.VISIBLE);
			_homeViewPager.startAnimation(animation);
		}
    };

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// do nothing
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// do nothing
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The pager is set visible again at the end, so it stays shown once the animation's
			// fill is gone.
			_homeViewPager.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		_onStop  = true;
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
        // Teardown below mirrors do_before_finish. Each receiver, token and handler is nulled
        // after it is released, so the null checks skip anything do_before_finish already released
        // before finish.
        setCR_AudioSW(false);

        if(mRecvMP != null && isRecvMPRegistered){
            unregisterReceiver(mRecvMP);
            mRecvMP = null;
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
        }
		if (mUIReceiver != null) {
			LocalBroadcastManager.getInstance(_context).unregisterReceiver(mUIReceiver);
			LocalBroadcastManager.getInstance(_context).unregisterReceiver(onStatusChange);
			mUIReceiver = null;
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		
		if(mToken != null){
	        MusicUtil.unbindFromService(mToken);
	        mMusicService = null;
			mToken = null;
		}
		
		// A completed binding is released only when the activity is really going away. During a
		// configuration change it is handed to the new instance through SavedState and must stay
		// bound; a binding still pending is always released, as a new instance binds afresh.
		if(!isConfigurationChanging && isFBIFBound){
			getApplicationContext().unbindService(FBIFConnection);
			FBIFboundservice = null;
			isFBIFBound = false;
		} else if(!isFBIFBound && FBIFConnection != null){
			getApplicationContext().unbindService(FBIFConnection);
		}
	}
  
	/**
	 * Releases everything onDestroy does except the FBIF binding, which stays for onDestroy to
	 * handle after finish, since the header fragment may still use that service until then.
	 */
	private void do_before_finish() {
		setCR_AudioSW(false);
		if (mRecvMP != null && isRecvMPRegistered) {
			unregisterReceiver(mRecvMP);
			mRecvMP = null;
		}
		if (mUIReceiver != null) {
			LocalBroadcastManager.getInstance(_context).unregisterReceiver(mUIReceiver);
			LocalBroadcastManager.getInstance(_context).unregisterReceiver(onStatusChange);
			mUIReceiver = null;
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}

		if(mToken != null){
	        MusicUtil.unbindFromService(mToken);
	        mMusicService = null;
			mToken = null;
		}
	}
	    
    
	/**
	 * Lets the header fragment check the binding before it uses the service returned by
	 * returnFBIFBoundService.
	 */
	@Override
	public boolean FBIFBoundServiceIsBind() {
		return isFBIFBound;
	}
	
	@Override
	public FBIFBoundService returnFBIFBoundService() {
		return FBIFboundservice;
	}

	public void LongClickEvent() {
	}
    
}
