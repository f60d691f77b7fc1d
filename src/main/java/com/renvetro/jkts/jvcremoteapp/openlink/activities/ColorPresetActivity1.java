/*
 * Shows a swipeable set of preset receiver colors, sends the chosen preset to the car receiver as
 * a broadcast, and stores the confirmed choice in the saved receiver settings.
 * SettingsMainActivity.preset_col_ver picks the pager adapter and how many page dots are shown:
 * eight for 2, five for 1. A fragment tap reaches OnClickColorID, which sets button_pressed,
 * builds a four-byte payload and broadcasts it. mReceiver handles the receiver's reply, rewrites
 * the color list in the JSON-stored ReceiverSettings on success, and clears button_pressed for a
 * matching reply whether or not saving succeeded. Once FBIFBoundService connects, the music
 * service is bound, and onDestroy releases both receivers and both bindings.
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
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_ColorPresetViewPagerAdapter;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_ColorPresetViewPagerAdapter_ver1;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.ColorPresetFragment;
import com.renvetro.jkts.jvcremoteapp.openlink.fragments.ColorPresetFragment1;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ColorSettings;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ColorPresetActivity1 extends FragmentActivity
        implements ColorPresetFragment.OnClickColorIDListener,
                    ColorPresetFragment1.OnClickColorIDListener,
        View.OnClickListener{

    /**
     * Name of the private preferences file that onCreate reads ColorID and ColorIndex from.
     */
    public static final String COLOR_SETTING_PREF = "Color_Set_Pref";
    private final Context _context = this;
    private ViewPager presetcolorViewPager;
    private ReceiverSettings_ColorPresetViewPagerAdapter presetcolorViewPagerAdapter;
    private ReceiverSettings_ColorPresetViewPagerAdapter_ver1 presetcolorViewPagerAdapter_ver1;
    private ImageView iv_return;
    private TextView tv_save;

    private int indexPos;

    Intent srv_intent;
    int _colorID;
    /**
     * Key under which the whole ReceiverSettings object is kept as JSON in the default shared
     * preferences; mReceiver reads and rewrites it.
     */
    String objKey = "JSMC_RCV_SETTINGS";
    /**
     * Last preset id accepted by OnClickColorID; mReceiver maps this same value when the reply
     * arrives, and it stays fixed meanwhile because taps are refused while button_pressed is true.
     */
    private int id;
    private Toast toast = null;
    /**
     * True from the moment a command is broadcast until a matching reply is handled, or until a
     * tap sends nothing; while it is set, taps only show "Please wait".
     */
    private boolean button_pressed = false;


    private MusicUtil.ServiceToken mToken;
    private IMusicService mMusicService = null;
    /**
     * Static, so the lists are shared by every instance of this activity; weak references let
     * fragments be collected, and getFragmentByPosition prunes cleared entries.
     */
    static List<WeakReference<ColorPresetFragment>> fragList = new ArrayList<>();
    static List<WeakReference<ColorPresetFragment1>> fragList_ver1 = new ArrayList<>();
    FBIFBoundService FBIFboundservice;
    boolean isFBIFBound = false;
    /**
     * Holds bindService's result so that onDestroy unbinds only when a binding was actually
     * registered.
     */
    private boolean fbifBindRequested = false;
    private ImageView _iv_pg1, _iv_pg2, _iv_pg3, _iv_pg4, _iv_pg5, _iv_pg6, _iv_pg7, _iv_pg8;

    /**
     * Page counts for the two adapter versions; pageIndicatorAction loops up to these bounds.
     */
    static final int TOTAL_PAGE_INDICATOR_NO = 8;
    static final int TOTAL_PAGE_INDICATOR_NO_ver1 = 5;
    private ImageView[] _IVS_pgs;
    private ImageView[] _IVS_pgs_ver1;
    /**
     * Loops over a copy so that cleared references can be removed from fragList mid-loop without a
     * ConcurrentModificationException; returns the last live fragment whose getPosition matches,
     * or null, and searches only fragList, never fragList_ver1.
     */
    public static ColorPresetFragment getFragmentByPosition(int position) {
        ColorPresetFragment ret = null;

        for (WeakReference<ColorPresetFragment> wf : new ArrayList<>(fragList)) {
            ColorPresetFragment frag = wf.get();

            if (frag != null) {
                if (frag.getPosition() == position) {
                    ret = frag;
                }
            } else {
                fragList.remove(wf);
            }
        }

        return ret;
    }

    int _ColorIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_preset);
        // One intent is reused for every command; sendCommand overwrites its extras on each call.
        srv_intent = new Intent("android.jvc.bkservice");
        IntentFilter iFilter = new IntentFilter("jsmc.rcvsettings.color");
        registerReceiver(mReceiver, iFilter);
        fbifBindRequested = bindService(new Intent(this, FBIFBoundService.class), FBIFConnection, Context.BIND_AUTO_CREATE);
        Utils.initBackground(this, findViewById(R.id.receiversettings_colorpresetmain));
        presetcolorViewPager = (ViewPager) findViewById(R.id.vp_receiversettings_colorpreset);
        // Only versions 1 and 2 get an adapter; any other value leaves the pager empty.
        if(SettingsMainActivity.preset_col_ver ==2) {
            presetcolorViewPagerAdapter = new ReceiverSettings_ColorPresetViewPagerAdapter(getApplicationContext(),
                    getSupportFragmentManager());
            presetcolorViewPager.setAdapter(presetcolorViewPagerAdapter);
            presetcolorViewPager.setCurrentItem(0);
        }else if(SettingsMainActivity.preset_col_ver ==1) {
            presetcolorViewPagerAdapter_ver1 = new ReceiverSettings_ColorPresetViewPagerAdapter_ver1(getApplicationContext(),
                    getSupportFragmentManager());
            presetcolorViewPager.setAdapter(presetcolorViewPagerAdapter_ver1);
            presetcolorViewPager.setCurrentItem(0);
        }
        _iv_pg1 = (ImageView) findViewById(R.id.iv_pg1);
        _iv_pg2 = (ImageView) findViewById(R.id.iv_pg2);
        _iv_pg3 = (ImageView) findViewById(R.id.iv_pg3);
        _iv_pg4 = (ImageView) findViewById(R.id.iv_pg4);
        _iv_pg5 = (ImageView) findViewById(R.id.iv_pg5);
        _iv_pg6 = (ImageView) findViewById(R.id.iv_pg6);
        _iv_pg7 = (ImageView) findViewById(R.id.iv_pg7);
        _iv_pg8 = (ImageView) findViewById(R.id.iv_pg8);
        // Eight dots; the five-entry array below reuses the first five of these same ImageViews.
        _IVS_pgs = new ImageView[]{_iv_pg1, _iv_pg2, _iv_pg3, _iv_pg4,
                _iv_pg5,_iv_pg6,_iv_pg7,_iv_pg8};
        if(SettingsMainActivity.preset_col_ver ==2) {
            _iv_pg6.setVisibility(View.VISIBLE);
            _iv_pg7.setVisibility(View.VISIBLE);
            _iv_pg8.setVisibility(View.VISIBLE);
        }else if(SettingsMainActivity.preset_col_ver ==1) {
            _iv_pg6.setVisibility(View.GONE);
            _iv_pg7.setVisibility(View.GONE);
            _iv_pg8.setVisibility(View.GONE);
        }
        _IVS_pgs_ver1 = new ImageView[]{_iv_pg1, _iv_pg2, _iv_pg3, _iv_pg4,
              _iv_pg5};
        // setCurrentItem(0) ran before setTab attaches the page listener, so no callback lit the
        // first dot; it is lit here directly.
        pageIndicatorAction(0);
        setTab();
        iv_return = findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // Hidden; if shown, tapping it only finishes the screen, exactly like the return icon.
        tv_save.setVisibility(View.GONE);
        IntentFilter disconnectFilter = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mBroadcastRcv, disconnectFilter);
        button_pressed = false;
        // A single toast, created with empty text and reused, so repeated "Please wait" messages
        // replace each other instead of queuing; mReceiver cancels it when a reply arrives.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        SharedPreferences preferences = getSharedPreferences(COLOR_SETTING_PREF, MODE_PRIVATE);
        // Both values fall back to 0 when nothing has been stored yet.
        _colorID= preferences.getInt("ColorID", 0x00);
        _ColorIndex= preferences.getInt("ColorIndex", 0x00);
        // Keep the screen on if the display preference is enabled
        boolean isScreenLock = PreferenceManager.getDefaultSharedPreferences(_context).
                getBoolean("Preference_Display", true);
        if (isScreenLock) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Turns off every dot for the current version, then lights the one at position; position must
     * be below 8 for version 2 or below 5 for version 1, or the array index throws, and other
     * version values change nothing.
     */
    private void pageIndicatorAction(int position) {
        if (SettingsMainActivity.preset_col_ver ==2) {
            for (int i = 0; i < TOTAL_PAGE_INDICATOR_NO; i++) {
                _IVS_pgs[i].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
            }
            _IVS_pgs[position].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
        }else if(SettingsMainActivity.preset_col_ver ==1) {
            for (int i = 0; i < TOTAL_PAGE_INDICATOR_NO_ver1; i++) {
                _IVS_pgs_ver1[i].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_off));
            }
            _IVS_pgs_ver1[position].setImageDrawable(getResources().getDrawable(R.drawable.mark_page_on));
        }
    }

    private void setTab() {
        // Only page selection matters here; it moves the lit dot to the new page.
        presetcolorViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicatorAction(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Called from FBIFConnection only after FBIFBoundService connects, so mToken stays null if
     * that service never connects; onDestroy releases it.
     */
    public void bindMusicUtil() {
        mToken = MusicUtil.bindToService(getLocalClassName(), this, osc);
    }
    /**
     * Holds the music service interface while bound and drops it on disconnect.
     */
    private final ServiceConnection osc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            mMusicService = IMusicService.Stub.asInterface(obj);

        }
        @Override
        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }

    };

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Compares the exact runtime class, so subclasses are not recorded; under version 2 the
        // fragment goes into fragList, the list getFragmentByPosition searches.
        if ( fragment.getClass() == ColorPresetFragment.class ) {
            if (SettingsMainActivity.preset_col_ver ==2) {
                fragList.add(new WeakReference<ColorPresetFragment>((ColorPresetFragment) fragment));
            }else if(SettingsMainActivity.preset_col_ver ==1) {
                fragList_ver1.add(new WeakReference<ColorPresetFragment1>((ColorPresetFragment1) fragment));
            }
        }
    }

    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            // The cast relies on the service returning its MyLocalBinder, which only works for an
            // in-process bound service.
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isFBIFBound = false;
        }
    };

    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen as soon as the link reports a disconnect.
            if (intent.getAction().equals("OpenLink Disconnected")) {
                ColorPresetActivity1.this.finish();
            }
        }
    };

    /**
     * Writes the command key and payload onto the shared srv_intent and broadcasts it to any
     * receiver registered for its action.
     */
    private void sendCommand(int CMD_KEY, byte[] OBJ_KEY) {
        srv_intent.putExtra("CMDKEY", CMD_KEY);
        srv_intent.putExtra("OBJCONTENT", OBJ_KEY);
        if (srv_intent != null) {
            // then send the data to the service
            sendBroadcast(srv_intent);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle curBundle = intent.getExtras();
            byte szAppID = curBundle.getByte("SNDID");
            byte szCatID = curBundle.getByte("CATID");
            byte szCmdID= curBundle.getByte("CMDID");
            byte ObjType = curBundle.getByte("OBJTYPE");
            Object ObjContent = curBundle.get("OBJCONTENT");
            // Only replies whose sender, category, command and object type all equal these values
            // are handled; any other broadcast is ignored and leaves button_pressed set.
            if ((szAppID == 80) && (szCatID == 93) &&
                    (szCmdID == 17) &&
                    (ObjType == 4)){
                byte[] objContent = (byte[]) ObjContent;
                // A first content byte of 0x01 marks success; any other value takes the failure
                // branch.
                if (objContent[0] == 0x01) {
                        ReceiverSettings settingsModel = new ReceiverSettings();
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(_context);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        Gson gson = new Gson();
                        // Loads the saved settings, and the clear() below discards every earlier
                        // color entry so that only the newly confirmed color remains.
                        String json = sharedPref.getString(objKey, "");
                        settingsModel = gson.fromJson(json, ReceiverSettings.class);
                        settingsModel.colorsettings.clear();
                        ColorSettings color;
                        boolean ver1 = SettingsMainActivity.preset_col_ver==1;
                        // Ids up to 31 (version 1) or 52 (otherwise) are plain colors stored with
                        // the id itself, e.g. id 20 gives COLOR 20.
                        if(id<=(ver1 ? 31 : 52)) {
                            color = new ColorSettings(Constants.PRESETCOLORTYPE.COLOR, Constants.DAYNIGHT.CURRENT, (byte) id,
                                    new byte[]{0,0,0});
                        } else {
                            // Flow ids are offset back to a zero base: version 1 id 33 gives 1 and
                            // id 37 gives 2; otherwise id 54 gives 1 and id 58 gives 2.
                            int flowIndex = ver1 ? (id<=34 ? id - 32 : id - 35) : (id<=55 ? id - 53 : id - 56);
                            color = new ColorSettings(Constants.PRESETCOLORTYPE.FLOW, Constants.DAYNIGHT.CURRENT, (byte) flowIndex,
                                    new byte[]{0,0,0});
                        }
                        // Zone version 2 stores three entries, version 3 or higher stores two, and
                        // below 2 the list is left empty; every entry is the same ColorSettings
                        // instance.
                        if (settingsModel.getColor_zone_ver()>=2) {
                            settingsModel.colorsettings.add(color);
                            settingsModel.colorsettings.add(color);
                            if (settingsModel.getColor_zone_ver()==2){
                                settingsModel.colorsettings.add(color);
                            }
                        }



                        json = gson.toJson(settingsModel);

                        editor.putString(objKey, json);
                        // commit writes synchronously, so the updated JSON is on disk before the
                        // flag is released.
                        editor.commit();
                        button_pressed = false;
                        toast.cancel();
                } else {
                        // On failure the stored settings stay untouched, the pending toast is
                        // dropped, and an error message is shown instead.
                        toast.cancel();
                        Toast.makeText(_context, "Failed to save the settings to car receiver!", Toast.LENGTH_SHORT).show();
                        button_pressed = false;
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each reference is nulled after unregistering so that a repeated call cannot unregister
        // it twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv != null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        if (fbifBindRequested){
            unbindService(FBIFConnection);
            fbifBindRequested = false;
            isFBIFBound = false;
        }
        // A token exists only if the music binding was made after the FBIF connection.
        if (mToken != null) {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken = null;
        }
    }
    @Override
    public void OnClickColorID(int colorid) {
        // Accepts one tap at a time; the flag stays set until mReceiver handles the matching
        // reply.
        if (!button_pressed) {
            button_pressed = true;
            id = colorid;
            if (SettingsMainActivity.preset_col_ver==1){
                // Version 1 payloads: id 10 sends {0,1,0,10}, id 33 sends {0,2,0,1}, id 37 sends
                // {0,2,0,2}.
                if (id <= 31){
                    sendCommand(0x503D11,new byte[]{(byte)0,(byte)1,(byte)0,(byte)id});
                }else if(id <= 34){
                    sendCommand(0x503D11,new byte[]{(byte)0,(byte)2,(byte)0,(byte)(id-32)});
                }else {
                    sendCommand(0x503D11,new byte[]{(byte)0,(byte)2,(byte)0,(byte)(id-35)});
                }

            }else if(SettingsMainActivity.color_flow_ver==2||SettingsMainActivity.color_flow_ver==3) {
                // For example, id 40 sends {0,1,0,40}, id 54 sends {0,2,0,1} and id 58 sends
                // {0,2,0,2}.
                if (id <=52) {
                sendCommand(0x503D11,new byte[]{(byte)0x00,(byte)0x01,(byte)0x00,(byte)id});
                }else if(id<=55){
                sendCommand(0x503D11,new byte[]{(byte)0x00,(byte)0x02,(byte)0x00,(byte)(id-53)});
                }else {
                    // When id minus 56 equals 7 (id 63), nothing is sent and the flag is cleared
                    // at once, so the next tap still works.
                    if (((byte) (id - 56)) != 0x07) {
                        sendCommand(0x503D11, new byte[]{(byte) 0x00, (byte) 0x02, (byte) 0x00, (byte) (id - 56)});
                    }else if(((byte) (id - 56)) == 0x07){
                    button_pressed = false;
            }

        }

            }else {
                // Any other flow version sends nothing; clearing the flag keeps later taps from
                // being stuck behind "Please wait".
                button_pressed = false;
            }
            } else {
            // A reply is still pending, so the shared toast is reused rather than sending a second
            // command.
            toast.setText("Please wait");
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the return icon and the save text only close the screen; saving happens in
        // mReceiver when the reply arrives.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_save:
                finish();
                break;
        }
    }
}
