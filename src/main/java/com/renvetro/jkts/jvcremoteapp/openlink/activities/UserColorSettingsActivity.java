/*
 * Lets the user pick a custom lighting color for the car receiver and keeps a short history of
 * recent colors. The color picker callback and the save button each reduce the chosen 24-bit color
 * to 5 bits per channel and broadcast it through the background-service intent. Each also rebuilds
 * the color history and writes the whole ReceiverSettings object back to default SharedPreferences
 * as JSON under objKey. An inner receiver handles replies from the receiver unit, either
 * confirming the user color or delivering preset color records that are stored before the preset
 * screen opens. onResume must run before the picker callback or the preset reply arrive, because
 * they use the preference, editor and Gson fields it sets up.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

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
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ColorSettings;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.PreviousColorProfiles;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_Previous;

import java.util.ListIterator;

public class UserColorSettingsActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerView.OnColorChangedListener {

    // -- CONSTANTS
    private final static String TAG = "RecSetUserColor";
    /**
     * Upper bound on the history list; after each update, entries beyond this count are dropped
     * from the end, the oldest side.
     */
    final static int TOTAL_NOS_OF_PROFILES = 8;

    // String constants
    String objKey="JSMC_RCV_SETTINGS";

    // -- GLOBAL VARIABLES
    Context _context = this;

    // Intent for bkservice
    Intent srv_intent;

    /**
     * isFBIFBound follows the live connection, while isFBIFBindRequested records whether
     * bindService accepted the request, and only that decides unbinding in onDestroy.
     */
    boolean isFBIFBound = false;
    private boolean isFBIFBindRequested = false;

    private ViewGroup _vg_coloruserpalette;

    // UI
    private ColorPickerView mColorPickerView;
    private ColorPanelView mOldColorPanelView;
    private ColorPanelView mNewColorPanelView;
    private TextView tv_save, tv_previous, tv_preset;
    private ImageView iv_return;

    private final static int UI_Settings_PRESETCOLOR = 1;
    private final static int UI_Settings_USERCOLOR = 2;

    /**
     * Service instance taken from the local binder once the connection comes up; it stays null
     * until then.
     */
    FBIFBoundService FBIFboundservice;
    private MusicUtil.ServiceToken mToken;
    private boolean button_pressed = false;
    private boolean settings_changed = false;
    private ReceiverSettings rcv_settings = null;

    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;

    /**
     * Proxy to the music service, set and cleared by osc; it is non-null only while that binding
     * is connected.
     */
    private IMusicService mMusicService = null;
    private final ServiceConnection osc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder obj) {
            mMusicService = IMusicService.Stub.asInterface(obj);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mMusicService = null;
        }
    };

    private final ServiceConnection FBIFConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {

            // The cast to the local binder type only works when the bound service runs in this
            // same process.
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            // The music service is bound only after this first connection succeeds, so mToken
            // stays null if FBIFBoundService never connects.
            bindMusicUtil();

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isFBIFBound = false;
        }
    };

    /**
     * newcolor holds the last picked color with full 8-bit channels, and the cmdId 0x11 reply
     * handler rebuilds the stored RGB settings from it.
     */
    int newcolor;
    /**
     * sendColor is the picked color after rounding to 5 bits and scaling back to 8 bits, so
     * history entries match what the receiver actually got; the reply handler reuses it.
     */
    int sendColor;
    /**
     * Binds the service, registers the receivers and builds the layout, then seeds the picker from
     * the stored current RGB.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start FBIFService in background
        isFBIFBindRequested = bindService(new Intent(this, FBIFBoundService.class),
                FBIFConnection, Context.BIND_AUTO_CREATE);

        // One shared outgoing intent; each sendCommand call overwrites its CMDKEY and OBJCONTENT
        // extras before broadcasting it.
        srv_intent = new Intent("android.jvc.bkservice");

        // mReceiver is registered for both the UI and the color actions and tells messages apart
        // by the SNDID, CATID and CMDID extras rather than by action.
        IntentFilter iFilter = new IntentFilter("jsmc.rcvsettings.UI");

        IntentFilter iFilter2 = new IntentFilter("jsmc.rcvsettings.color");

        // Registering Broadcast Receiver
        registerReceiver(mReceiver, iFilter);

        registerReceiver(mReceiver, iFilter2);

        // Registering Broadcast Receiver
        IntentFilter intentFilter = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mBroadcastRcv, intentFilter);

        // Must run before the findViewById calls below, because _vg_coloruserpalette is only
        // assigned inside initResources.
        initResources();

        ReceiverSettings rcv_settings = new ReceiverSettings();
        Gson gson;
        int color_selected = 0;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);

        gson = new Gson();
        // Stored values are 5-bit per channel, and gson.fromJson would return null here if nothing
        // were stored under objKey, which would stop the rgb_cur_rgb reads.
        String json = sharedPreferences.getString(objKey, "");
        rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        // Scale the stored 5-bit RGB components up to 8 bits per channel
        color_selected = (int) Math.round((long)rcv_settings.rgb_cur_rgb[0]*8.2258);
        // Packs the channels as 0xRRGGBB; for stored {16, 31, 0} the result is 132<<16 | 255<<8 |
        // 0 = 0x84FF00, since 16*8.2258 rounds to 132 and 31*8.2258 rounds to 255.
        color_selected = (int) ((color_selected << 8)
                + Math.round((long)rcv_settings.rgb_cur_rgb[1]*8.2258));
        color_selected = (int) ((color_selected << 8)
                + Math.round((long)rcv_settings.rgb_cur_rgb[2]*8.2258));

        mColorPickerView = (ColorPickerView) _vg_coloruserpalette.findViewById(R.id.color_picker_view);
        mOldColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_old);
        mNewColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_new);

        // On recreation the picker and new panel take the color saved as "CurrentColor" if
        // present, while the old panel always shows the stored receiver color.
        if(savedInstanceState != null){
            int default_color = savedInstanceState.getInt("CurrentColor", color_selected);
            mColorPickerView.setColor(default_color, true);
            mColorPickerView.setOnColorChangedListener(this);
            // The packed value has no alpha byte, so adding 0xFF000000 makes it opaque for the
            // panel: 0x84FF00 becomes 0xFF84FF00.
            mNewColorPanelView.setColor(default_color + 0xFF000000);
            mOldColorPanelView.setColor(0xFF000000 + color_selected);
            rcv_settings.cur_color = color_selected;
        }else {
            mColorPickerView.setColor(color_selected, true);
            mColorPickerView.setOnColorChangedListener(this);
            mNewColorPanelView.setColor(color_selected + 0xFF000000);
            mOldColorPanelView.setColor(color_selected + 0xFF000000);
            rcv_settings.cur_color = color_selected;
        }
        // Keeps the screen awake only when the "Preference_Display" preference is true, which is
        // its default when unset.
        boolean DisplayOnFlag = PreferenceManager.getDefaultSharedPreferences(_context)
                .getBoolean("Preference_Display", true);
        if(DisplayOnFlag) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Inflates the layout, wires every button to this activity's onClick and looks up the picker
     * views; the save button starts hidden.
     */
    private void initResources() {
        setContentView(R.layout.activity_user_color_settings);
        Utils.initBackground(this, (View)findViewById(R.id.receiversettings_usercolor));
        _vg_coloruserpalette = (ViewGroup) findViewById(R.id.receiversettings_usercolor);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_save.setVisibility(View.GONE);
        tv_previous = (TextView) findViewById(R.id.tv_previous);
        tv_previous.setOnClickListener(this);
        tv_preset = (TextView) findViewById(R.id.tv_preset);
        tv_preset.setOnClickListener(this);
        mColorPickerView = (ColorPickerView) _vg_coloruserpalette.findViewById(R.id.color_picker_view);
        mOldColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_old);
        mNewColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_new);
    }

    /**
     * Runs on each picker change and sends the new color to the receiver right away, then records
     * it in the stored settings and history.
     */
    @Override
    public void onColorChanged(int newColor) {
        ReceiverSettings rcv_settings = new ReceiverSettings();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(objKey, "");
        rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        mNewColorPanelView.setColor(mColorPickerView.getColor() + 0xFF000000);
        // cur_color is set on the freshly parsed object, so it reaches storage only through the
        // JSON written at the end of this method.
        rcv_settings.cur_color = mColorPickerView.getColor();
        newcolor = mColorPickerView.getColor();
        this.settings_changed = true;
        this.button_pressed = true;
        int test = mColorPickerView.getColor();
        // Four fixed header bytes, then each 8-bit channel divided by 8.2258 and rounded; picking
        // 0xC8FF10 gives 200/8.2258=24.3→24, 255→31 and 16/8.2258=1.9→2, so the payload ends {24,
        // 31, 2}.
        byte[] data = {0, 3, 0, 1, (byte) Math.round((test >> 16 & 0xFF)/8.2258),
                (byte) Math.round((test >> 8 & 0xFF)/8.2258), (byte) Math.round((test & 0xFF)/8.2258)};
        sendCommand(0x503D11, data);

        // Expands the sent 5-bit channels back to 8 bits; {24, 31, 2} gives 197, 255 and 16, so
        // sendColor is 0xC5FF10 rather than the exact pick 0xC8FF10.
        sendColor = (int)Math.round((long)data[4]*8.2258);
        sendColor = (int) ((sendColor << 8) + Math.round((long)data[5]*8.2258) & 0xffffffff);
        sendColor = (int) ((sendColor << 8) + Math.round((long)data[6]*8.2258) & 0xffffffff);

        // curColor must be taken from rgb_cur_rgb before the arraycopy below overwrites it with
        // the new channels, or the previous color would be lost from the history.
        int curColor = (int) Math.round((long)rcv_settings.rgb_cur_rgb[0] * 8.2258);
        curColor = (int) ((curColor << 8) + Math.round((long)rcv_settings.rgb_cur_rgb[1]*8.2258) & 0xffffffff);
        curColor = (int) ((curColor << 8) + Math.round((long)rcv_settings.rgb_cur_rgb[2]*8.2258) & 0xffffffff);
        // Copies the three 5-bit channels, bytes 4 to 6 of the payload, into the stored current
        // RGB.
        System.arraycopy(data, 4, rcv_settings.rgb_cur_rgb, 0, rcv_settings.rgb_cur_rgb.length);

        // Removes every entry equal to either the old or the new color, so neither appears twice
        // after both are inserted at the front.
        ListIterator<PreviousColorProfiles> iterator = rcv_settings.previouscolorsettings.listIterator(0);
        while (iterator.hasNext()){
            PreviousColorProfiles colorProfile = iterator.next();
            if (curColor == colorProfile.rgb)
                iterator.remove();
            else if(sendColor == colorProfile.rgb)
                iterator.remove();
        }

        Time curTime = new Time(Time.getCurrentTimezone());
        curTime.setToNow();
        // The old color is added first and the new one second, leaving the new color at the head;
        // for history [A, B, C], old B and new D, the list becomes [D, B, A, C].
        if(curColor != sendColor){
            PreviousColorProfiles curColorProfile = new PreviousColorProfiles(curColor, curTime);
            rcv_settings.previouscolorsettings.addFirst(curColorProfile);
            PreviousColorProfiles newColorProfile = new PreviousColorProfiles(sendColor, curTime);
            rcv_settings.previouscolorsettings.addFirst(newColorProfile);
        }else{
            PreviousColorProfiles newColorProfile = new PreviousColorProfiles(sendColor, curTime);
            rcv_settings.previouscolorsettings.addFirst(newColorProfile);
        }

        int size = rcv_settings.previouscolorsettings.size();
        // Trims from the tail until at most TOTAL_NOS_OF_PROFILES remain; ten entries lose their
        // last two.
        while (size > TOTAL_NOS_OF_PROFILES){
            rcv_settings.previouscolorsettings.removeLast();
            size--;
        }

        json = gson.toJson(rcv_settings);
        // Uses the editor field created in onResume; commit writes synchronously, so the stored
        // JSON is updated before the next read.
        edit.putString(objKey, json);
        edit.commit();
    }

    /**
     * onClick Event Handler
     */
    @Override
    public void onClick(View v) {

        // Only the return, preset, previous and save views are wired to this handler in
        // initResources.
        switch (v.getId()) {
            // Reloads the settings field from storage before closing; nothing is written back.
            case R.id.iv_return:
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
                Gson gson = new Gson();

                String json = sharedPreferences.getString(objKey, "");
                rcv_settings = gson.fromJson(json, ReceiverSettings.class);
                finish();
                break;
            // Sends the color zone version from the settings loaded in onResume as a one-byte
            // payload, so onResume must have run first.
            case R.id.tv_preset:
                byte[] data1 = new byte[1];
                data1[0] = rcv_settings.getColor_zone_ver();
                sendCommand(0x503D12, data1);
                break;
            // Opens the previous-colors screen, which reads the same stored history.
            case R.id.tv_previous:
                Intent intent = new Intent(this, ReceiverSettings_Previous.class);
                startActivity(intent);
                break;

            // Sends the picked color and updates the history in the same way as onColorChanged,
            // then closes the screen.
            case R.id.tv_save:
                ReceiverSettings rcv_settings = new ReceiverSettings();
                SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(_context);
                edit = sharedPreferences1.edit();
                Gson gson1 = new Gson();

                String json1 = sharedPreferences1.getString(objKey, "");
                rcv_settings = gson1.fromJson(json1, ReceiverSettings.class);
                int test = mColorPickerView.getColor();
                byte[] data = {0, 3, 0, 1, (byte) Math.round((test >> 16 & 0xFF)/8.2258), (byte) Math.round((test >> 8 & 0xFF)/8.2258),
                        (byte) Math.round((test & 0xFF)/8.2258)};
                sendCommand(0x503D11, data);

                sendColor = (int)Math.round((long)data[4]*8.2258);
                sendColor = (int) ((sendColor << 8) + Math.round((long)data[5]*8.2258) & 0xffffffff);
                sendColor = (int) ((sendColor << 8) + Math.round((long)data[6]*8.2258) & 0xffffffff);

                // Unlike onColorChanged, this branch does not copy the sent channels into
                // rgb_cur_rgb, so the stored current RGB stays unchanged here.
                int curColor = (int) Math.round((long)rcv_settings.rgb_cur_rgb[0] * 8.2258);
                curColor = (int) ((curColor << 8) + Math.round((long)rcv_settings.rgb_cur_rgb[1]*8.2258) & 0xffffffff);
                curColor = (int) ((curColor << 8) + Math.round((long)rcv_settings.rgb_cur_rgb[2]*8.2258) & 0xffffffff);

                ListIterator<PreviousColorProfiles> iterator = rcv_settings.previouscolorsettings.listIterator(0);
                while (iterator.hasNext()){
                    PreviousColorProfiles colorProfile = iterator.next();
                    if (curColor == colorProfile.rgb)
                        iterator.remove();
                    else if(sendColor == colorProfile.rgb)
                        iterator.remove();
                }

                Time curTime = new Time(Time.getCurrentTimezone());
                curTime.setToNow();
                if(curColor != sendColor){
                    PreviousColorProfiles curColorProfile = new PreviousColorProfiles(curColor, curTime);
                    rcv_settings.previouscolorsettings.addFirst(curColorProfile);
                    PreviousColorProfiles newColorProfile = new PreviousColorProfiles(sendColor, curTime);
                    rcv_settings.previouscolorsettings.addFirst(newColorProfile);
                }else{
                    PreviousColorProfiles newColorProfile = new PreviousColorProfiles(sendColor, curTime);
                    rcv_settings.previouscolorsettings.addFirst(newColorProfile);
                }

                int size = rcv_settings.previouscolorsettings.size();
                while (size > TOTAL_NOS_OF_PROFILES){
                    rcv_settings.previouscolorsettings.removeLast();
                    size--;
                }

                // The editor field is replaced above with one from sharedPreferences1, and the
                // JSON is committed before finish.
                json1 = gson1.toJson(rcv_settings);
                edit.putString(objKey, json1);
                edit.commit();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the color screen chosen by Ui; for the preset screen,
     * SettingsMainActivity.preset_col_ver picks the behaviour.
     */
    private void launchSettings(int Ui){

        switch (Ui){
            case UI_Settings_PRESETCOLOR: //Preset Color
                // Version 1 opens nothing, only versions 2 and 3 start ColorPresetActivity1, and
                // any other value also opens nothing.
                if (SettingsMainActivity.preset_col_ver == 1)
                {

                }else
                if ((SettingsMainActivity.preset_col_ver == 2) || (SettingsMainActivity.preset_col_ver == 3))
                {
                    Intent homeintent = new Intent(this, ColorPresetActivity1.class);
                    startActivity(homeintent);
                }
                break;
            case UI_Settings_USERCOLOR: //User Color
                Intent homeintent = new Intent(this, ColorUserActivity.class);
                startActivity(homeintent);
                break;


            default:
                break;
        }


    }

    /**
     * Keeps the token so onDestroy can release the music service binding.
     */
    public void bindMusicUtil() {

        // MARK: - acquire MusicUtil access
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, osc);
    }

    /**
     * BroadCastReceiver
     */
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {

        // Closes this screen when the "OpenLink Disconnected" broadcast arrives.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("OpenLink Disconnected")) {
                UserColorSettingsActivity.this.finish();
            }
        }
    };

    // Inner BroadcastReceiver
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles replies from the receiver unit sent with SNDID 0x50 and CATID 0x5D; other
        // senders or categories are ignored.
        @Override
        public void onReceive(Context arg0, Intent intent) {

            // A broadcast with no extras is dropped before any field is read.
            Bundle bData = intent.getExtras();
            if (bData == null) {
                return;
            }
            byte sndId = bData.getByte("SNDID");
            byte catId = bData.getByte("CATID");
            byte cmdId = bData.getByte("CMDID");
            byte objType = bData.getByte("OBJTYPE");
            Object content = bData.get("OBJCONTENT");

            ColorSettings colorsettings = new ColorSettings();
            String outputString="";
            int test;
            if ((sndId == 0x50) && (catId == 0x5D)) {
                if (cmdId == 0x11) {
                    // Acts only on a non-empty byte-array payload with OBJTYPE 4; the first byte
                    // is a status, and 1 means the color was accepted.
                    if (objType == 0x04 && content instanceof byte[] && ((byte[]) content).length > 0) {
                        if (((byte[]) content)[0] == 1){
                            ReceiverSettings rcv_user_settings = new ReceiverSettings();
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            Gson gson = new Gson();
                            String json = sharedPreferences.getString(objKey, "");
                            rcv_user_settings = gson.fromJson(json, ReceiverSettings.class);
                            // Replaces the color settings with copies of one RGB entry built from
                            // newcolor, reduced to 5 bits per channel the same way as the sent
                            // payload.
                            rcv_user_settings.colorsettings.clear();
                            colorsettings = new ColorSettings(Constants.PRESETCOLORTYPE.RGB, Constants.DAYNIGHT.CURRENT,
                                    (byte)1, new byte[]{(byte)Math.round(((newcolor >> 16) & 0xFF)/8.2258),
                                    (byte)Math.round(((newcolor >> 8) & 0xFF)/8.2258), (byte)Math.round((newcolor & 0xFF)/8.2258)});
                            int color_selected;
                            // The entry count depends on the zone version: version 2 gets three
                            // entries, 3 or higher gets two, and below 2 the list stays empty.
                            if(rcv_user_settings.getColor_zone_ver() >= 2){
                                rcv_user_settings.colorsettings.add(colorsettings);
                                rcv_user_settings.colorsettings.add(colorsettings);
                                if(rcv_user_settings.getColor_zone_ver() == 2)
                                    rcv_user_settings.colorsettings.add(colorsettings);
                            }
                            // Unpacks the stored RGB, which is not updated in this branch, into
                            // 0xRRGGBB to serve as the old color in the history update that
                            // follows.
                            color_selected = (int) Math.round((long)rcv_user_settings.rgb_cur_rgb[0]*8.2258);
                            color_selected = (int) ((color_selected << 8) + Math.round((long)rcv_user_settings.rgb_cur_rgb[1]*8.2258) & 0xffffffff);
                            color_selected = (int) ((color_selected << 8) + Math.round((long)rcv_user_settings.rgb_cur_rgb[2]*8.2258) & 0xffffffff);
                            ListIterator<PreviousColorProfiles> iterator = rcv_user_settings.previouscolorsettings.listIterator(0);
                            while (iterator.hasNext()){
                                PreviousColorProfiles colorProfile = iterator.next();
                                if (color_selected == colorProfile.rgb)
                                    iterator.remove();
                                else if(sendColor == colorProfile.rgb)
                                    iterator.remove();
                            }
                            Time curTime = new Time(Time.getCurrentTimezone());
                            curTime.setToNow();
                            // Same history rule as the picker: the old color and sendColor go to
                            // the front with the new color first, or only one entry when they are
                            // equal.
                            if(color_selected != sendColor){
                                PreviousColorProfiles curColorProfile = new PreviousColorProfiles(color_selected, curTime);
                                rcv_user_settings.previouscolorsettings.addFirst(curColorProfile);
                                PreviousColorProfiles newColorProfile = new PreviousColorProfiles(sendColor, curTime);
                                rcv_user_settings.previouscolorsettings.addFirst(newColorProfile);
                            }else{
                                PreviousColorProfiles newColorProfile = new PreviousColorProfiles(sendColor, curTime);
                                rcv_user_settings.previouscolorsettings.addFirst(newColorProfile);
                            }

                            int size = rcv_user_settings.previouscolorsettings.size();
                            while (size > TOTAL_NOS_OF_PROFILES){
                                rcv_user_settings.previouscolorsettings.removeLast();
                                size--;
                            }

                            json = gson.toJson(rcv_user_settings);
                            editor.putString(objKey, json);
                            editor.commit();
                        }else{
                            Toast.makeText(_context, "Failed to save the settings to car receiver!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }else if(cmdId == 0x12) {
                    // This branch accepts OBJTYPE 4 byte-array payloads and reads them as a
                    // sequence of preset color records.
                    if (objType == 0x04 && content instanceof byte[]) {
                        for (byte b : (byte[]) content) {
                            outputString += String.valueOf(b) + " ";
                        }

                        byte[] data = (byte[]) content;
                        test = data.length;
                        if(test > 0){
                            int i=0, j=1;
                            // Uses the pref, gson and edit fields from onResume and overwrites the
                            // settings field with a fresh parse before clearing its color list.
                            rcv_settings = gson.fromJson(pref.getString(objKey, ""), ReceiverSettings.class);
                            rcv_settings.colorsettings.clear();
                            // Each record starts with a running number j counting from 1, then
                            // type index, day/night index and color index; the loop stops when
                            // fewer than four bytes remain or the number is out of sequence.
                            while (test > i + 3 && data[i] == j){
                                int typeIndex = data[i+1];
                                int dayNightIndex = data[i+2];
                                // Out-of-range indexes end the parse, and records read so far are
                                // still stored.
                                if (typeIndex < 0 || typeIndex >= Constants.PRESETCOLORTYPE.values().length
                                        || dayNightIndex < 0 || dayNightIndex >= Constants.DAYNIGHT.values().length) {
                                    break;
                                }
                                colorsettings = new ColorSettings();
                                colorsettings.setPreset_color_type(Constants.PRESETCOLORTYPE.values()[typeIndex]);
                                colorsettings.setDay_or_night(Constants.DAYNIGHT.values()[dayNightIndex]);
                                colorsettings.setColor_index(data[i+3]);
                                if (colorsettings.getPreset_color_type() == Constants.PRESETCOLORTYPE.RGB) {
                                    // An RGB record needs RGB_MAX.ordinal() channel bytes after
                                    // its four header bytes; if they run past the payload, parsing
                                    // stops.
                                    if (i + 4 + Constants.RGB.RGB_MAX.ordinal() > test) {
                                        break;
                                    }
                                    System.arraycopy(data, i+4, colorsettings.rgb, 0, Constants.RGB.RGB_MAX.ordinal());
                                    // RGB records advance seven bytes and others four; for a
                                    // 4-byte payload {1, t, d, c} with a non-RGB type, one record
                                    // is added, i becomes 4 and the loop ends.
                                    i = i + 7;
                                }else{
                                    i = i + 4;
                                }
                                rcv_settings.colorsettings.add(colorsettings);
                                j++;
                            }
                            for(int k=0; k < rcv_settings.colorsettings.size(); k++){
                                ColorSettings colorsettings1 = rcv_settings.colorsettings.get(k);
                            }
                            String json = gson.toJson(rcv_settings);
                            edit.putString(objKey, json);
                            edit.commit();
                            // Opens the preset screen only after the parsed records are committed,
                            // and only for a non-empty payload.
                            launchSettings(UI_Settings_PRESETCOLOR);
                        }
                    }
                }

            }



        }
    };

    /**
     * Broadcasts the command code and payload on the shared srv_intent, replacing any extras left
     * from an earlier call.
     */
    private void sendCommand(int CMD, byte data[]) {

        srv_intent.putExtra("CMDKEY", CMD);
        srv_intent.putExtra("OBJCONTENT", data);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }

    /**
     * Recreates the preference, editor and Gson fields and reloads the settings field; the picker
     * callback, the preset reply handler and the preset button all rely on them.
     */
    @Override
    protected void onResume() {
        super.onResume();
         button_pressed = false;

        rcv_settings = new ReceiverSettings();
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();
        gson = new Gson();

        String json = pref.getString(objKey, "");
        if(json != "") {
            rcv_settings = gson.fromJson(json, ReceiverSettings.class);
        }

    }

    /**
     * Saves the settings_changed flag under the key "Setting change".
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("Setting change", this.settings_changed);
    }

    /**
     * Releases everything taken in onCreate and the service callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.button_pressed = false;

        // The receivers are nulled after unregistering, so a second pass through this method skips
        // them.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mBroadcastRcv != null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        // Unbinds only if bindService accepted the request, which also covers a service that was
        // never connected.
        if (isFBIFBindRequested) {
            unbindService(FBIFConnection);
            isFBIFBindRequested = false;
            isFBIFBound = false;
        }

        // mToken is null when the first service never connected, since bindMusicUtil runs only
        // from that callback.
        if(mToken != null)
        {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken = null;
        }

    }

    /**
     * Variant that sends a command with a single zero byte as its payload through the same shared
     * intent.
     */
    private void sendCommand(int CMD) {

        byte[] data = {0};
        srv_intent.putExtra("CMDKEY", CMD);
        srv_intent.putExtra("OBJCONTENT", data);
        if (srv_intent != null) {
            sendBroadcast(srv_intent);
        }
    }
}
