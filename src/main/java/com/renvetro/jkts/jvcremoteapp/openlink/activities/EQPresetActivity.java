/*
 * Shows the receiver's preset equalizer list, lets the user pick a preset, and gathers the
 * custom-EQ structure before opening the EQ editor. Settings live as a Gson-serialized
 * ReceiverSettings in default SharedPreferences under objKey. onCreate and onResume load that
 * object, and the reply receiver changes it and posts MSG_SAVE_SETTINGS so the handler writes it
 * back. Commands leave as broadcasts carrying CMDKEY and OBJCONTENT extras through sendCommand,
 * and replies return on mReceiver, dispatched by command byte. Pressing edit either asks for the
 * programmable EQ directly or first fetches the structure; the reply chain ends by launching
 * ReceiverSettings_EditEQ.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.adapters.EQPresetAdapter;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_EditEQ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** EQ preset page
 */
public class EQPresetActivity extends AppCompatActivity{
	
	private static final String TAG = "EQPresetActivity";
	/**
	 * The only message code the handler acts on; posting it persists the current rcv_settings.
	 */
	private static final int MSG_SAVE_SETTINGS = 0;
	
	// UI
	private ImageView _iv_rcveq_background;
	private ListView _lv_rcveq;
	private RelativeLayout _rl_btn_eqedit;
	private ImageView iv_return;
	
    //UI FOR CUSTOM EQ
	private TextView _tv_rcveq_title;
	
	private SimpleAdapter lv_adapter;
	 
	/**
	 * Row position last tapped in the preset list, kept static so it outlives this instance.
	 */
	public static int eqPos;
	
	private Intent service_intent;
	private Context _context;

	private Context mContext;
	/**
	 * Preferences key under which the whole ReceiverSettings object is stored as JSON; every load
	 * here and the handler's save use it.
	 */
	private final String objKey = "JSMC_RCV_SETTINGS";
	
	/**
	 * Numeric preset index read by initEQImage; it is set only in initStatus.
	 */
	private int current_preset_eq;
	
	/**
	 * Created in initHandler and nulled in onDestroy after its pending messages are dropped.
	 */
	private Handler mHandler;
	
	/**
	 * Command codes that sendCommand puts into the CMDKEY extra.
	 */
	private static final int CMD_GET_PRESET_EQ_LIST = 0x503d01;
	private static final int CMD_GET_PROGRAMMABLE_EQ = 0x503d04;
	/**
	 * isFBIFBound is true between the service's connect and disconnect callbacks;
	 * isFBIFBindRequested records that bindService returned true, so onDestroy knows to unbind.
	 */
	private boolean isFBIFBound = false;
	private boolean isFBIFBindRequested = false;
	private FBIFBoundService FBIFboundservice;
	
	/**
	 * Set true when a preset row is tapped and false when leaving through edit or return.
	 */
	public static boolean ResetAll;
	
	// for get receiver settings
    private boolean button_pressed = false;
    /**
     * Filled in onResume; the handler's save uses gson and edit from here, so saves depend on
     * onResume having run.
     */
    private ReceiverSettings rcv_settings = null;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;
	/**
	 * Rows backing the list; each map holds name, img and the receiver's index for that row.
	 */
	private List<Map<String, Object>> lv_list = null;
	private Map<String, Object> map = null;
	
    /**
     * Parses n as a decimal int and returns it in lowercase hex with no prefix or padding, e.g.
     * "18" gives "12" and "5" gives "5".
     */
    public static String convertIntToHexa(String n)
    {
        return ("" + Integer.toHexString(Integer.valueOf(n)));
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		_context = this;

        // Binding this service starts a chain: its connect callback then binds the music service.
        Intent serviceIntent = new Intent(this, FBIFBoundService.class);
        isFBIFBindRequested = bindService(serviceIntent, FBIFConnection, Context.BIND_AUTO_CREATE);

		// One intent reused by every sendCommand call; its extras are overwritten for each
		// command.
		service_intent = new Intent("android.jvc.bkservice");
		
		// Preset-EQ replies arrive on mReceiver; the disconnect and ChangeProEQ broadcasts arrive
		// on mBroadcastRcv. Both receivers are unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter("jsmc.rcvsettings.preseteq");
        registerReceiver(mReceiver, intentFilter);
        
        IntentFilter intentFilter2 = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mBroadcastRcv, intentFilter2);
        registerReceiver(mBroadcastRcv, new IntentFilter("ChangeProEQ"));
        
        
        rcv_settings = new ReceiverSettings();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        String json = pref.getString(objKey, "");
        Log.d(TAG, "rcv_settings->json" + json);
        // Replaces the blank object with the stored one, so the later reads of rcv_settings rely
        // on stored JSON being present.
        rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        // Cleared so the edit button fetches the custom EQ structure again during this screen's
        // life.
        rcv_settings.customeq_struct_ok = false;
        
        // The handler must exist before replies are saved, and initResources must set the content
        // view before getReceiverEQList fills _lv_rcveq.
        initHandler();
        initResources();
        getReceiverEQList();
        // Only when preset names are known does this show the background and edit button for the
        // stored preset.
        if(rcv_settings.pre_eq_name.length != 0)EQBackground(rcv_settings.pre_eq_index);

        
        setClickListener();
        
        // "Preference_Display" defaults to true, so the screen stays on unless that preference is
        // turned off.
        if (PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("Preference_Display", true)) {
        	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
	}
	
    private void sendCommandToGetEqList() {
        // The payload is a single zero byte.
        sendCommand(CMD_GET_PRESET_EQ_LIST, new byte[]{(byte)0x00});
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		button_pressed = false;
		// Re-reads the stored settings each time the screen returns to the foreground; when the
		// stored string is empty, the fresh ReceiverSettings is kept.
		rcv_settings = new ReceiverSettings();
		// The pref, edit and gson values set here are the ones the handler uses to save.
		pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = pref.edit();
        gson = new Gson();
        String json = pref.getString(objKey, "");
        if(json != ""){
	        rcv_settings = gson.fromJson(json, ReceiverSettings.class);
	        rcv_settings.customeq_struct_ok = false;
        }
	}
    
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
        // Each receiver is nulled after unregistering so a second pass cannot unregister it again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv != null) {
			unregisterReceiver(mBroadcastRcv);
			mBroadcastRcv = null;
		}

        if (mHandler != null) {
            // Drops pending MSG_SAVE_SETTINGS messages so no save runs after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
		
		// Unbinds only when bindService returned true.
		if (isFBIFBindRequested) {
            unbindService(FBIFConnection);
            isFBIFBindRequested = false;
            isFBIFBound = false;
		}
		
        // Unbind from the service
        if (mToken != null) {
        	// mToken is set only after the music bind was started from the FBIF connect callback.
        	MusicUtil.unbindFromService(mToken);
        	mMusicService = null;
            mToken = null;
        }
	}
	
	private void initResources(){
		setContentView(R.layout.activity_eq_preset);
		// Must run before the findViewById calls, since the views below are looked up in this
		// layout.
		Utils.initBackground(this, findViewById(R.id.receiversettings_eq));

		
		_iv_rcveq_background = (ImageView) findViewById(R.id.iv_rcveq_background);
		_lv_rcveq = (ListView) findViewById(R.id.lv_rcveq);
		_rl_btn_eqedit = (RelativeLayout) findViewById(R.id.rl_btn_eqedit);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		
		// Loads a separate local copy of the stored settings; the rcv_settings field is not
		// changed here.
		ReceiverSettings _rcv_settings = new ReceiverSettings();
        Log.d(TAG, "rcv_settings->" + _rcv_settings);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        String json = pref.getString(objKey, "");
        _rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        
	}
	
	/**
	 * Copies the stored preset index, refreshes the background when names exist, and rebuilds the
	 * list.
	 */
	private void initStatus(){
		current_preset_eq = rcv_settings.pre_eq_index;
		if(rcv_settings.pre_eq_name.length != 0)EQBackground(rcv_settings.pre_eq_index);
		getReceiverEQList();
	}
	
    private void initEQImage(){
    	// Maps a numeric preset index straight to a drawable. Indices 6 to 9 and 11 get the empty
    	// image, and any index outside 0 to 15 falls back to the flat image; e.g. 13 shows drivn2.
    	switch (current_preset_eq) {
        case 0:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
            break;

        case 1:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_hardrock);
            break;

        case 2:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_jazz);
            break;

        case 3:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_pop);
            break;

        case 4:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_rb);
            break;

        case 5:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_user);
            break;

        case 6:
        	_iv_rcveq_background.setImageResource(R.drawable.empty);
            break;

        case 7:
        	_iv_rcveq_background.setImageResource(R.drawable.empty);
            break;

        case 8:
        	_iv_rcveq_background.setImageResource(R.drawable.empty);
            break;

        case 9:
        	_iv_rcveq_background.setImageResource(R.drawable.empty);
            break;

        case 10:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_classical);
            break;

        case 11:
        	_iv_rcveq_background.setImageResource(R.drawable.empty);
            break;

        case 12:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn1);
            break;

        case 13:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn2);
            break;

        case 14:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn3);
            break;

        case 15:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_hiphop);
            break;

        default:
        	_iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
            break;
    }


    }
    
    private void setClickListener() {
		_lv_rcveq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ResetAll and eqPos are static, so other code can read them after this screen
				// closes.
				EQPresetActivity.ResetAll = true;
				eqPos = position;
				// Row position and receiver index can differ because blank names are skipped, so
				// the stored index, not the position, is sent.
				int eqIndex = (Integer) lv_list.get(position).get("index");
				EQBackground((byte)eqIndex);
				changePresetEQ(eqIndex);
				// Redraws the rows after the selection change.
				simpleAdapter.notifyDataSetChanged();
			}
		});
		
		_rl_btn_eqedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EQPresetActivity.ResetAll = false;
				byte[] versionBuffer = {0x00};
				// Within this screen, customeq_struct_ok turns true only when a case 3 reply
				// arrives. Until then, the preset list request is sent, and the case 3 handler
				// itself follows up with CMD_GET_PROGRAMMABLE_EQ. The case 4 handler opens the
				// editor.
				if(rcv_settings.customeq_struct_ok){
					sendCommand(CMD_GET_PROGRAMMABLE_EQ, versionBuffer);
				}else{
					sendCommand(CMD_GET_PRESET_EQ_LIST, versionBuffer);
				}
			}
		});  
		
		
		iv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EQPresetActivity.ResetAll = false;
			finish();
			}
		});
    }
    
    
	/**
	 * Picks the background and edit button visibility from the name at eqIndex, matched
	 * case-insensitively; only USER shows the edit button. The DVRN and DRVN spellings map to the
	 * same images, and POP also matches after trimming padding such as "POP       ". An unknown
	 * name gets the empty image with the button hidden. With an empty pre_eq_name the loop body
	 * never runs and nothing changes.
	 */
	private void EQBackground(byte eqIndex){
        for(int i = 0;i<rcv_settings.pre_eq_name.length;i++)
		{
    		String iName = rcv_settings.pre_eq_name[eqIndex];
        	if(iName.equalsIgnoreCase("FLAT"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
        	}
        	else if(iName.equalsIgnoreCase("DVRN3") || iName.equalsIgnoreCase("DRVN3"))
        	{	
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn3);
        	}
        	else if(iName.equalsIgnoreCase("DVRN2") || iName.equalsIgnoreCase("DRVN2"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn2);
        	}
        	else if(iName.equalsIgnoreCase("DVRN1") || iName.equalsIgnoreCase("DRVN1"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn1);
        	}
        	else if(iName.equalsIgnoreCase("HARDROCK"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_hardrock);
        	}
        	else if(iName.equalsIgnoreCase("HIPHOP"))
        	{	
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_hiphop);
        	}
        	else if(iName.equalsIgnoreCase("JAZZ"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_jazz);
        	}
        	else if(iName.equalsIgnoreCase("POP") || iName.equalsIgnoreCase("POP       ") || iName.trim().equalsIgnoreCase("POP"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_pop);
        	}
        	else if(iName.equalsIgnoreCase("R&B"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_rb);
        	}
        	else if(iName.equalsIgnoreCase("USER"))
        	{
        		_rl_btn_eqedit.setVisibility(View.VISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_user);
        	}
        	else if(iName.equalsIgnoreCase("CLASSICAL"))
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.android_jvc_classical);
        	}
        	else
        	{
        		_rl_btn_eqedit.setVisibility(View.INVISIBLE);
        		_iv_rcveq_background.setImageResource(R.drawable.empty);
        	}
		} 
	}
	
	private void launchCustomEQ_UI() {
		// Opens the EQ editor; it is called from the case 4 reply once the band values are stored.
		startActivity(new Intent(EQPresetActivity.this, ReceiverSettings_EditEQ.class)); 
	}
	

    public void bindMusicUtil() {

        // The token is kept for unbinding in onDestroy; the service itself arrives in
        // musicServiceConnection.
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, musicServiceConnection);

    }

    private final ServiceConnection musicServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            // Wraps the binder in the IMusicService interface.
            mMusicService = IMusicService.Stub.asInterface(obj);

        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }
    };

    private final ServiceConnection FBIFConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only for an in-process binder of FBIFBoundService.
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            // The music service binding starts only after this service connects.
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isFBIFBound = false;
        }
    };

    private IMusicService mMusicService = null;
    private MusicUtil.ServiceToken mToken;
    
	/**
	 * Chooses the background from the first preset name only, using exact, case-sensitive matching
	 * against spaced names such as "HARD ROCK" and "DVRN 1". Unmatched names get the empty image,
	 * and nothing happens when there are no names.
	 */
	private void setEqValues(){
		if(rcv_settings.pre_eq_name.length > 0){
			String eqName = rcv_settings.pre_eq_name[0];
			if(eqName.equals("FLAT")) 
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_flat);
			}
			else if(eqName.equals("HARD ROCK") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_hardrock);
			}
			else if(eqName.equals("JAZZ") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_jazz);	
			}
			else if(eqName.equals("POP") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_pop);	
			}
			else if(eqName.equals("R&B") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_rb);	
			}
			else if(eqName.equals("USER") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_user);	
			}
			else if(eqName.equals("USER1") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.empty);	
			}
			else if(eqName.equals("USER2") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.empty);	
			}
			else if(eqName.equals("VOCALBOOST") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.empty);	
			}
			else if(eqName.equals("BASSBOOST") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.empty);	
			}
			else if(eqName.equals("CLASSICAL") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_classical);	
			}
			else if(eqName.equals("DANCE") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.empty);	
			}
			else if(eqName.equals("DVRN 1") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn1);	
			}
			else if(eqName.equals("DVRN 2") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn2);	
			}
			else if(eqName.equals("DVRN 3") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_drivn3);	
			}
			else if(eqName.equals("HIP HOP") )
			{
				_iv_rcveq_background.setImageResource(R.drawable.android_jvc_hiphop);	
			}
			else{
				_iv_rcveq_background.setImageResource(R.drawable.empty);
			}
		}
	}
	
	
	/* get equalizer list */
    private void getReceiverEQList() {
		// Clears and refills the same list object, then builds a fresh adapter over it.
		if(lv_list == null) lv_list = new ArrayList<>(); 
		else lv_list.clear();
        for(int i = 0;i<rcv_settings.pre_eq_name.length;i++){
        	 String eq = rcv_settings.pre_eq_name[i];
        	 Log.d(TAG, "name->["+eq+"]");
        	 // Blank or null names are skipped, but "index" keeps the array slot. For example,
        	 // names {"FLAT","","POP"} yield rows with index 0 and 2, so tapping the second row
        	 // sends 2.
        	 if(eq == null || eq.trim().equalsIgnoreCase("")) continue;
        	 map = new HashMap<String, Object>();
             map.put("name", eq);
             map.put("img", R.drawable.empty);
             map.put("index", i);
             lv_list.add(map);
        }

        String from[] = {"name", "img"};
        int to[] = { R.id.tv_rcveq_lvitem, R.id.iv_rcveq_lvitem };
        // The stored pre_eq_index is passed to EQPresetAdapter; "name" fills the row text and the
        // empty "img" fills the row image.
        simpleAdapter = new EQPresetAdapter(_context, lv_list, R.layout.receiversettings_preseteq_lvitem, from, to, rcv_settings.pre_eq_index);
        _lv_rcveq.setAdapter(simpleAdapter);
        
    }

    private void changePresetEQ(int index) {
        // Sends the chosen receiver index as one byte.
        sendCommand(0x503d0f, new byte[]{(byte)index});
    }

    /**
     * Rebuilt by each getReceiverEQList call; the row click handler notifies it.
     */
    private EQPresetAdapter simpleAdapter; 
    
    private void sendCommand(int cmd, byte[] obj) {
        // Extras are set on the shared intent before each broadcast, so each command's values
        // replace the previous ones.
        service_intent.putExtra("CMDKEY", cmd);
        service_intent.putExtra("OBJCONTENT", obj);
        if (service_intent != null) {
            sendBroadcast(service_intent);
        }
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // Reply header bytes; only sender 80 with category 93 is handled, and CmdID picks the
            // parser.
            byte SndID = extras.getByte("SNDID");
            byte CatID = extras.getByte("CATID");
            byte CmdID = extras.getByte("CMDID");
            byte obj_Type = extras.getByte("OBJTYPE");
            Object obj_content = extras.get("OBJCONTENT");

        	if((SndID == 80) && (CatID == 93)){
                switch(CmdID){
                	default:
                		break;
                	case 1:
                		// Layout: byte 0 is the band count, byte 1 the band level, then six name
                		// bytes per band. A count of 3 needs at least 2+18 = 20 bytes; shorter
                		// messages or negative counts are ignored. Names decode with the platform
                		// default charset, e.g. band 1 comes from bytes 8 to 13.
                		if (obj_Type == 4 && obj_content instanceof byte[]) {
                            byte[] buff = (byte[]) obj_content;
                            if (buff.length < 2 || buff[0] < 0 || buff.length < 2 + (buff[0] * 6)) {
                                break;
                            }
                            byte total_band = buff[0];
                            byte eq_level = buff[1];
                            int startIndex = 2;
                        	rcv_settings.set_eq_total_band(total_band);
                        	rcv_settings.set_eq_band_level(eq_level);
                            // Only the first six bytes of this eight-byte buffer are written or
                            // read.
                            byte[] buffer = new byte[8];
                            rcv_settings.eq_band_name = new String[buff[0]];
                            for(int i=0; i<buff[0]; i++){
                            	System.arraycopy(buff, (i * 6) + startIndex, buffer, 0, 6);
                        		rcv_settings.eq_band_name[i] = new String(buffer, 0, 6);
                            }
                        	mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS); 
                		}
                		break;
                	case 2:
                		// Validates the whole message before touching rcv_settings. Each band
                		// needs a band index byte within 0..totalBand-1, an item count, and
                		// count*2 frequency bytes. For example, with 2 bands,
                		// {0,1,a,b,1,2,c,d,e,f} is 10 bytes and passes, while a truncated message
                		// leaves the settings unchanged.
                		if (obj_Type == 4 && obj_content instanceof byte[]) {
                			byte[] buff = (byte[]) obj_content;
                			int totalBand = rcv_settings.get_eq_total_band();
                			if (totalBand < 0) {
                				break;
                			}
                			boolean validFreq = true;
                			int checkIndex = 0;
                			for (int i = 0; i < totalBand; i++) {
                				if (checkIndex + 2 > buff.length) {
                					validFreq = false;
                					break;
                				}
                				int bandIdx = buff[checkIndex];
                				int itemCount = buff[checkIndex + 1];
                				if (bandIdx < 0 || bandIdx >= totalBand || itemCount < 0
                						|| checkIndex + 2 + (itemCount * 2) > buff.length) {
                					validFreq = false;
                					break;
                				}
                				checkIndex += 2 + (itemCount * 2);
                			}
                			if (!validFreq) {
                				break;
                			}
                			// eq_freq_item is indexed by the band byte, while eq_band_freq entries
                			// are appended in message order.
                			rcv_settings.eq_freq_item = new byte[rcv_settings.get_eq_total_band()];
                        	rcv_settings.eq_band_freq = new ArrayList<String[]>();
                			int startIndex = 0;
                			for(int i = 0; i<rcv_settings.get_eq_total_band(); i++) {
                				rcv_settings.eq_freq_item[buff[startIndex]]=buff[startIndex+1];
                				byte [] buffer2 = new byte[rcv_settings.eq_freq_item[buff[startIndex]]*2];
                				System.arraycopy(buff, startIndex+2 , buffer2, 0, rcv_settings.eq_freq_item[buff[startIndex]]*2);
                				String[] freqStrArr = new String[rcv_settings.eq_freq_item[buff[startIndex]]];

                				// Each frequency is two bytes, decoded by convertFreqToString.
                				String[] tempStr = convertFreqToString(buffer2, rcv_settings.eq_freq_item[buff[startIndex]]);
                				
                				rcv_settings.eq_band_freq.add(tempStr);
                				startIndex += (2+(rcv_settings.eq_freq_item[buff[startIndex]]*2));
                			}
                			mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS); 
                			
                		}
                		break;
                	case 3:
                		// Byte 0 is the Q value count, followed by a whole byte and a fractional
                		// byte per value. Each byte is printed in hex and the fraction is padded
                		// to two digits, e.g. bytes 1 and 5 give "1.05" and 0x12, 0x30 give
                		// "12.30".
                		if (obj_Type == 4 && obj_content instanceof byte[]) {
                			byte[] buff = (byte[]) obj_content;
                			int arrayLength = buff.length;
                			if (arrayLength < 1 || buff[0] < 0 || arrayLength < 1 + (buff[0] * 2)
                					|| rcv_settings.get_eq_total_band() < 0) {
                				break;
                			}
                			byte numOfTotalQ = buff[0];
                			// Per-band Q items start zeroed and the Q list starts empty; only
                			// q_factor_array is filled from this reply.
                			rcv_settings.eq_qfac_item = new byte[rcv_settings.get_eq_total_band()];
                        	Arrays.fill(rcv_settings.eq_qfac_item, (byte)0x00);
                        	rcv_settings.eq_band_qfac = new ArrayList<String[]>();
                			
                			qFactorArray = new String[numOfTotalQ];
                			int startIndex = 1;
                			for(int i = 0; i < numOfTotalQ; i++) {
                				String whole = buff[startIndex]+"";
                				whole = convertIntToHexa(whole);
                				startIndex +=1;
                				String decimal = buff[startIndex]+"";
                				decimal = convertIntToHexa(decimal);
                				if (decimal.length() < 2) decimal = "0" + decimal;
                				qFactorArray[i] = (whole +"."+ decimal);                				
                				startIndex += 1;
                			}
                			rcv_settings.q_factor_array = qFactorArray;
                			for (int i = 0; i < numOfTotalQ; i++){
                				Log.d(TAG, "" + qFactorArray[i]);
                			}
                			
                			// Marks the structure complete so later edit presses go straight to
                			// CMD_GET_PROGRAMMABLE_EQ. The save is posted before the follow-up
                			// request is sent.
                			rcv_settings.customeq_struct_ok = true;

                			mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS); 
                			byte[] versionBuffer = {0x00};
                			sendCommand(CMD_GET_PROGRAMMABLE_EQ, versionBuffer);
                		}
                		break;
                	case 4:
                		// Byte 0 is the selected Q factor index, then one pair per known band
                		// name: band index and value. The checks need eq_band_name from a case 1
                		// reply and every band index within 0..totalBands-1.
                		if (obj_Type == 4 && obj_content instanceof byte[]) {
                			byte[] buff = (byte[]) obj_content;
                			int totalBands = rcv_settings.get_eq_total_band();
                			if (buff.length < 1 || totalBands < 0 || rcv_settings.eq_band_name == null) {
                				break;
                			}
                			boolean validValues = true;
                			int checkIndex = 1;
                			for (int i = 0; i < rcv_settings.eq_band_name.length; i++) {
                				if (checkIndex + 2 > buff.length || buff[checkIndex] < 0
                						|| buff[checkIndex] >= totalBands) {
                					validValues = false;
                					break;
                				}
                				checkIndex += 2;
                			}
                			if (!validValues) {
                				break;
                			}
                			byte[] versionBuffer = new byte[4];
                			rcv_settings.q_factor_index = (byte)buff[0];
                			rcv_settings.eq_band_values = new byte [rcv_settings.get_eq_total_band()][4];
                			int startIndex = 1;
                    		for(int i=0;i<rcv_settings.eq_band_name.length;i++) {
                    			byte eqIndex = buff[startIndex];
                        		// Copies each pair as it stands, so element 0 of each row holds
                        		// the band index and element 1 the value; e.g. pair {1,7} gives
                        		// eq_band_values[1] = {1,7,0,0}.
                        		System.arraycopy(buff, startIndex ,
                        				rcv_settings.eq_band_values[eqIndex], 0, 2);
                        		startIndex += 2;
                    		}
                			rcv_settings.value_changed = false;
                        	// Resets the edit state before the editor opens.
                        	rcv_settings.eq_cur_band = 0;
                			mHandler.sendEmptyMessage(MSG_SAVE_SETTINGS);
                			
                			versionBuffer[0] = 0x00;
                			// The payload is four bytes with the first set to zero; the editor is
                			// then launched from this receiver callback.
                			sendCommand(0x503d40, versionBuffer);
                			launchCustomEQ_UI();
                		}
                		break;
                	case 64:
                		// Needs at least one byte; the first byte is stored as eq_ext_bass without
                		// checking OBJTYPE.
                		if (!(obj_content instanceof byte[]) || ((byte[]) obj_content).length < 1) {
                			break;
                		}
                		byte isPhase = ((byte[]) obj_content)[0];
                		rcv_settings.eq_ext_bass = isPhase;
                		break;
                }
                
        	}
        }
    };
    
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String fbif_action = intent.getAction();
			// Only the disconnect action closes the screen; a ChangeProEQ broadcast reaches this
			// receiver and is ignored.
			if(fbif_action.equals("OpenLink Disconnected"))
			{
				EQPresetActivity.this.finish();
			}
		}
	};
	
    private void initHandler() {
        // Created on the main thread in onCreate, so saves run there. The whole settings object is
        // written back as JSON under objKey and committed synchronously.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SAVE_SETTINGS: {
                	String json = gson.toJson(rcv_settings);
                	edit.putString(objKey, json);
                	edit.commit();
                	break;
                }
                default:break;
                }
            }
        };
    }
    
	/**
	 * Each frequency is two bytes. The first byte plus the high nibble of the second form three
	 * BCD digits, bits 1 to 3 of the second give a power of ten, and bit 0 selects kHz. For
	 * example, 0x12, 0x53 gives digits 125 and exponent 1, a value of 1250 with the flag set, so
	 * "1.25kHz"; 0x12, 0x52 gives "1250Hz".
	 */
	private String[] convertFreqToString(byte[] buffer, int length) {
		String[] freqStrArr = new String[length];
		String stringTemp = "";

		int num1 = 0, num2 = 0, num3 = 0;
		int offset = 0;
		int startIndex = 0;

		int offsetIndex = 0;

		for(int bandIndex=0;bandIndex<length;bandIndex++) {
			boolean hFlag = false;
			offset = buffer[startIndex+1];
			// bit 0 of the second byte marks a kHz value
			hFlag = (offset & 1) == 1 ? true : false;
			offset = (((buffer[startIndex])<<4) + ((offset & 0xF0)>>4));
			
			num1 = (offset & 0x000F);
			num2 = (offset>>4) & 0x000F;
			num3 = (offset>>8) & 0x000F;
			// bits 1-3 of the second byte hold the power-of-ten exponent
			offsetIndex = (buffer[startIndex+1] & 0x000E)>>1;
			
			// Weights the three digits as ones, tens and hundreds.
			num1 = num1+ (10*num2) + (100*num3);
			int val = num1 * (int) Math.pow(10, offsetIndex);
			if(hFlag){
				
				stringTemp += val/1000.0f + "kHz";
			} else {
				stringTemp += val + "Hz";
			}
			freqStrArr[bandIndex] = stringTemp; 
			stringTemp = ""; 
			startIndex += 2;
		}
		return freqStrArr;
	}
	
	/**
	 * Filled by the case 3 reply and assigned to rcv_settings.q_factor_array.
	 */
	private String[] qFactorArray;
	
	/**
	 * Each Q value is two bytes of packed BCD with two decimal digits per byte: the whole part,
	 * then a two-digit fraction. For example, 0x01, 0x50 gives "1.50" and 0x12, 0x05 gives
	 * "12.05". Reads 2*length bytes.
	 */
	private String[] convertQFacToString(byte[] buffer, int length){
		String[] qFactorArray = new String[length];
		String stringTemp2 = "";
		int num1 = 0, num2 = 0;
		int startIndex = 0;
		for(int bandIndex=0;bandIndex<length;bandIndex++) {
			num1 = ((buffer[startIndex]&0xF0)>>4)&0xFF;
			num2 = (buffer[startIndex]&0x0F)&0xFF;

			stringTemp2 = (num1*10+num2) + ".";
			
			num1 = ((buffer[startIndex+1]&0xF0)>>4)&0xFF;
			num2 = (buffer[startIndex+1]&0x0F)&0xFF;
			
			stringTemp2 += String.format("%02d", (num1*10+num2));
			
			qFactorArray[bandIndex] = stringTemp2;
			stringTemp2 = ""; 
			startIndex += 2;
		}
		return qFactorArray;
	}
	
}
