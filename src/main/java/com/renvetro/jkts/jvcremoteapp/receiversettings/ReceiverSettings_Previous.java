/*
 * Shows up to eight saved color profiles from a JSON settings object in the default
 * SharedPreferences as colored tiles with date and time labels, and sends a tapped tile's color
 * out as a broadcast command. onCreate binds FBIFBoundService, registers two receivers, builds the
 * views through initResources and then paints the tiles. When that service connects, its
 * connection callback binds the music service. A tap sets button_pressed and calls sendCommand;
 * mReceiver clears the flag when a matching reply broadcast arrives. onDestroy unregisters both
 * receivers and releases both bindings, using flags set during setup to decide what to release.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.ColorPresetActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.PreviousColorProfiles;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

public class ReceiverSettings_Previous extends Activity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Number of tile slots in the layout, and the length of the three view arrays built in
     * initResources; every loop over the tiles is bounded by it.
     */
    static final int TOTAL_NOS_OF_BUTTONS = 8;
    private static final String TAG = "RecSetPrevious";
    /**
     * SharedPreferences key under which the ReceiverSettings object is stored as Gson JSON;
     * onCreate and onResume both read it.
     */
    String objKey = "JSMC_RCV_SETTINGS";
    Context _context = this;
    boolean isFBIFBound = false;
    /**
     * Holds the result of bindService in onCreate, so onDestroy unbinds whenever the bind call was
     * accepted, even if onServiceConnected never ran.
     */
    private boolean isFBIFBindRequested = false;
    private ImageView iv_return;
    private TextView tv_save;
    private TextView tv_preset;
    private ViewGroup _vg_coloruserprevious;
    private final boolean settings_changed = false;
    private ReceiverSettings rcv_settings = null;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;

    private Gson gson = null;
    RelativeLayout _rl_receiversettings_coloruserprevious;
    TextView[] TVS_previouscolorbuttonsdate;
    TextView[] TVS_previouscolorbuttonstime;
    RelativeLayout _rl_previouscolorbutton1;
    RelativeLayout _rl_previouscolorbutton2;
    RelativeLayout _rl_previouscolorbutton3;
    RelativeLayout _rl_previouscolorbutton4;
    RelativeLayout _rl_previouscolorbutton5;
    RelativeLayout _rl_previouscolorbutton6;
    RelativeLayout _rl_previouscolorbutton7;
    RelativeLayout _rl_previouscolorbutton8;
    RelativeLayout[] RLS_previouscolorbuttons;


    TextView _tv_previouscolorbuttondate1;
    TextView _tv_previouscolorbuttondate2;
    TextView _tv_previouscolorbuttondate3;
    TextView _tv_previouscolorbuttondate4;
    TextView _tv_previouscolorbuttondate5;
    TextView _tv_previouscolorbuttondate6;
    TextView _tv_previouscolorbuttondate7;
    TextView _tv_previouscolorbuttondate8;



    TextView _tv_previouscolorbuttontime1;
    TextView _tv_previouscolorbuttontime2;
    TextView _tv_previouscolorbuttontime3;
    TextView _tv_previouscolorbuttontime4;
    TextView _tv_previouscolorbuttontime5;
    TextView _tv_previouscolorbuttontime6;
    TextView _tv_previouscolorbuttontime7;
    TextView _tv_previouscolorbuttontime8;





    private IMusicService mMusicService = null;
    private com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil.ServiceToken mToken;
    /**
     * Guard against sending a second color while one is still pending: onClick sets it before
     * sending, and mReceiver clears it on either reply, as do onResume and onDestroy.
     */
    private boolean button_pressed = false;

    /**
     * Broadcast Receivers
     */
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("OpenLink Disconnected".equals(intent.getAction())) {

                finish();

            }
        }
    };

    /**
     * Handles replies on the "jsmc.rcvsettings.color" action. Only a reply whose sender, category
     * and command bytes are 0x50, 0x5D and 0x11, with OBJTYPE 4 and a non-empty byte array, is
     * acted on; all other broadcasts leave button_pressed set.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bn = intent.getExtras();
            // Intents with no extras carry no reply fields, so they are ignored.
            if (bn == null) {
                return;
            }

            byte snd_id = bn.getByte("SNDID");
            byte cat_id = bn.getByte("CATID");
            byte cmd_id = bn.getByte("CMDID");
            byte j_obj = bn.getByte("OBJTYPE");
            Object j_objcont = bn.get("OBJCONTENT");

            if (snd_id == 0x50 && cat_id == 0x5D && cmd_id == 0x11
                    && j_obj == 4 && j_objcont instanceof byte[]
                    && ((byte[]) j_objcont).length > 0) {
                byte[] response = (byte[]) j_objcont;

                // A first byte of 0x01 counts as success and is handled silently. Any other value
                // shows a toast. Both paths clear button_pressed so the user can try again.
                if (response[0] == 0x01) {
                    button_pressed = false;
                } else {
                    Toast.makeText(_context, "Failed to save the settings to car receiver!",
                            Toast.LENGTH_LONG).show();
                    button_pressed = false;
                }
            }
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent FBIFintent = new Intent(ReceiverSettings_Previous.this, FBIFBoundService.class);
        // Binding starts here, but the music service is bound only later, from
        // FBIFConnection.onServiceConnected.
        isFBIFBindRequested = bindService(FBIFintent, FBIFConnection, Context.BIND_AUTO_CREATE);
        // This one intent object is reused by both sendCommand overloads, which replace its extras
        // on each send.
        srv_intent = new Intent("android.jvc.bkservice");

        // action for intent filter
        IntentFilter fltr = new IntentFilter("jsmc.rcvsettings.color");
        registerReceiver(mReceiver, fltr);

        IntentFilter fltr2 = new IntentFilter("OpenLink Disconnected");
        registerReceiver(mBroadcastRcv, fltr2);

        // Must run before the listener loop and the tile painting below, because it creates the
        // RLS_ and TVS_ arrays they index.
        initResources();

        // Set listeners to buttons
        for (int i = 0; i < TOTAL_NOS_OF_BUTTONS; i++) {
            // findViewById returns null for a tile id missing from the layout, so each slot is
            // checked before a listener is attached.
            if (RLS_previouscolorbuttons[i] != null) {
                RLS_previouscolorbuttons[i].setOnClickListener(ReceiverSettings_Previous.this);
                RLS_previouscolorbuttons[i].setOnLongClickListener(ReceiverSettings_Previous.this);
            }
        }

        rcv_settings = new ReceiverSettings();


        // These locals shadow the pref and gson fields; the fields are set only in onResume.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        String JSON = pref.getString(ReceiverSettings_Previous.this.objKey, "");
        // An empty string means nothing has been saved, so rcv_settings keeps the fresh object
        // from just above.
        if (!JSON.isEmpty()) {
            rcv_settings = gson.fromJson(JSON, ReceiverSettings.class);
        }
        // Profiles fill tiles from index 0 in list order. The loop that follows hides the
        // remaining slots, so with three profiles, tiles 0 to 2 are shown and tiles 3 to 7 are
        // hidden.
        if (!rcv_settings.previouscolorsettings.isEmpty()) {

            int i = 0;

            while (i < rcv_settings.previouscolorsettings.size()) {
                PreviousColorProfiles previous_profile = rcv_settings.previouscolorsettings.get(i);
                // Subtracting 0x1000000 from a value with no alpha byte sets full alpha in two's
                // complement: 0x00FF8000 becomes 0xFFFF8000, an opaque color.
                RLS_previouscolorbuttons[i].setBackgroundColor(previous_profile.rgb - 0x1000000);
                RLS_previouscolorbuttons[i].setVisibility(View.VISIBLE);
                // One is added to the stored month, so a stored month of 0 is shown as 1.
                String date = previous_profile.datetime.year + "-" + (previous_profile.datetime.month + 1) + "-"
                        + previous_profile.datetime.monthDay;
                TVS_previouscolorbuttonsdate[i].setText(date);
                // The label color is picked from the tile's own RGB so the text stays readable on
                // both light and dark tiles.
                TVS_previouscolorbuttonsdate[i].setTextColor(textBlackorWhite(previous_profile.rgb));
                // The pattern "%H%Mhr" puts hours and minutes together with no separator, so 14:05
                // is shown as "1405hr".
                date = previous_profile.datetime.format("%H" + "%M" + "hr");
                TVS_previouscolorbuttonstime[i].setText(date);
                TVS_previouscolorbuttonstime[i].setTextColor(textBlackorWhite(previous_profile.rgb));
                i = i + 1;
            }

            while (i < TOTAL_NOS_OF_BUTTONS) {
                if (RLS_previouscolorbuttons[i] != null) {
                    RLS_previouscolorbuttons[i].setVisibility(View.INVISIBLE);
                }
                i = i + 1;
            }
        } else {
            // With no saved profiles, every tile slot is hidden.
            for (int i = 0; i < TOTAL_NOS_OF_BUTTONS; i++) {

                if (RLS_previouscolorbuttons[i] != null) {
                    RLS_previouscolorbuttons[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void initResources() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.receiversettings_previous);
        Utils.initBackground(ReceiverSettings_Previous.this, findViewById(R.id.rl_receiversettings_previous));
        _vg_coloruserprevious = (ViewGroup) findViewById(R.id.rl_receiversettings_previous);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // The save control is hidden and only finishes the screen, so this screen writes nothing
        // back to preferences.
        tv_save.setVisibility(View.GONE);
        tv_preset = (TextView) findViewById(R.id.tv_preset);

        tv_preset.setOnClickListener(this);

        _rl_receiversettings_coloruserprevious = (RelativeLayout) _vg_coloruserprevious
                .findViewById(R.id.rl_receiversettings_previous);

        _rl_previouscolorbutton1 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton1);
        _rl_previouscolorbutton2 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton2);
        _rl_previouscolorbutton3 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton3);
        _rl_previouscolorbutton4 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton4);
        _rl_previouscolorbutton5 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton5);
        _rl_previouscolorbutton6 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton6);
        _rl_previouscolorbutton7 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton7);
        _rl_previouscolorbutton8 = (RelativeLayout) _vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton8);

        // Array index i matches tile number i+1, and onClick uses the same numbering when it maps
        // a tile id to btnPreset.
        RLS_previouscolorbuttons = new RelativeLayout[]{_rl_previouscolorbutton1, _rl_previouscolorbutton2,
                _rl_previouscolorbutton3, _rl_previouscolorbutton4, _rl_previouscolorbutton5, _rl_previouscolorbutton6,
                _rl_previouscolorbutton7, _rl_previouscolorbutton8};


        _tv_previouscolorbuttondate1 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate1);
        _tv_previouscolorbuttondate2 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate2);
        _tv_previouscolorbuttondate3 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate3);
        _tv_previouscolorbuttondate4 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate4);
        _tv_previouscolorbuttondate5 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate5);
        _tv_previouscolorbuttondate6 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate6);
        _tv_previouscolorbuttondate7 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate7);
        _tv_previouscolorbuttondate8 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate8);

        TVS_previouscolorbuttonsdate = new TextView[]{_tv_previouscolorbuttondate1, _tv_previouscolorbuttondate2,
                _tv_previouscolorbuttondate3, _tv_previouscolorbuttondate4, _tv_previouscolorbuttondate5,
                _tv_previouscolorbuttondate6, _tv_previouscolorbuttondate7, _tv_previouscolorbuttondate8};


        _tv_previouscolorbuttontime1 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime1);
        _tv_previouscolorbuttontime2 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime2);
        _tv_previouscolorbuttontime3 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime3);
        _tv_previouscolorbuttontime4 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime4);
        _tv_previouscolorbuttontime5 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime5);
        _tv_previouscolorbuttontime6 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime6);
        _tv_previouscolorbuttontime7 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime7);
        _tv_previouscolorbuttontime8 = (TextView) _vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime8);

        TVS_previouscolorbuttonstime = new TextView[]{_tv_previouscolorbuttontime1, _tv_previouscolorbuttontime2,
                _tv_previouscolorbuttontime3, _tv_previouscolorbuttontime4, _tv_previouscolorbuttontime5,
                _tv_previouscolorbuttontime6, _tv_previouscolorbuttontime7, _tv_previouscolorbuttontime8};


    }

    /**
     * The binder is cast to FBIFBoundService.MyLocalBinder, so this works only with that
     * in-process service. Binding the music service waits until this connection succeeds.
     */
    private ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
            FBIFboundservice = binder.getService();
            isFBIFBound = true;
            bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isFBIFBound = false;
        }
    };


    /**
     * Method to Bind the music resource
     */
    public void bindMusicUtil() {
        // The token returned here is what onDestroy passes to MusicUtil.unbindFromService.
        mToken = MusicUtil.bindToService(getLocalClassName(), ReceiverSettings_Previous.this, osc);
    }

    /**
     * Service Connection
     */
    private ServiceConnection osc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            mMusicService = IMusicService.Stub.asInterface(obj);
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            mMusicService = null;
        }
    };

    FBIFBoundService FBIFboundservice;

    Intent srv_intent;

    /**
     * Puts the command key and payload on the shared srv_intent and broadcasts it on the
     * "android.jvc.bkservice" action.
     */
    private void sendCommand(int cmd_k, byte[] cmd_content) {
        srv_intent.putExtra("CMDKEY", cmd_k);
        srv_intent.putExtra("OBJCONTENT", cmd_content);
        if (srv_intent != null)
            sendBroadcast(srv_intent);
    }

    /**
     * Rereads the stored settings on each resume, so onClick uses the latest saved profile list.
     * The tiles themselves are painted only in onCreate. Resetting button_pressed here re-enables
     * taps even if a reply never arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        button_pressed = false;
        rcv_settings = new ReceiverSettings();

        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        edit = pref.edit();
        gson = new Gson();
        String JSON = pref.getString(objKey, "");
        if (!JSON.isEmpty()) {
            rcv_settings = gson.fromJson(JSON, ReceiverSettings.class);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores settings_changed under "Setting change". The field is final and false, so the
        // saved value is always false.
        outState.putBoolean("Setting change", settings_changed);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        button_pressed = false;
        // Each receiver is nulled after unregistering, so these checks skip any later attempt to
        // unregister it again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastRcv != null) {
            unregisterReceiver(mBroadcastRcv);
            mBroadcastRcv = null;
        }
        // unbindService is called whenever bindService in onCreate succeeded, whether or not the
        // connection was reported.
        if (isFBIFBindRequested) {
            unbindService(FBIFConnection);
            isFBIFBindRequested = false;
            isFBIFBound = false;
        }
        // mToken is non-null only if the FBIF connection completed and bindMusicUtil ran.
        if (mToken != null) {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken = null;
        }

    }

    /**
     * Picks black or white text for a background color. It computes a relative luminance from
     * gamma-2.2 channel values weighted 0.2126, 0.7151 and 0.0721, then compares it to 0.18. Pure
     * red (255,0,0) gives 0.2126, so it gets black text. Pure blue (0,0,255) gives 0.0721, so it
     * gets white text.
     */
    private int textBlackorWhite(int rgb) {


        int r, g, b;
        r = Color.red(rgb);
        g = Color.green(rgb);
        b = Color.blue(rgb);


        double Y = (double) 0.2126 * Math.pow((r / 255.0F), 2.2) + (double) 0.7151 * Math.pow((g / 255.0F), 2.2) + (double) 0.0721 * Math.pow((b / 255.0F), 2.2);

        if (Y > 0.18) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }

    }

    /**
     * Same as the two-argument overload, but always sends a one-byte payload holding 0.
     */
    private void sendCommand(int cmd_k) {
        byte[] cmd_content = {0};
        srv_intent.putExtra("CMDKEY", cmd_k);
        srv_intent.putExtra("OBJCONTENT", cmd_content);
        if (srv_intent != null)
            sendBroadcast(srv_intent);
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        int btnPreset = 0;
        boolean shouldSendColor = false;

        // Tile ids map to btnPreset 0 to 7 and set shouldSendColor. The other cases navigate and
        // leave shouldSendColor false.
        switch (itemId) {

            case R.id.iv_return: {
                finish();
            }
            break;

            case R.id.tv_save: {
                finish();
            }
            break;

            case R.id.rl_previouscolorbutton1: {
                btnPreset = 0;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton2: {
                btnPreset = 1;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton3: {
                btnPreset = 2;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton4: {
                btnPreset = 3;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton5: {
                btnPreset = 4;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton6: {
                btnPreset = 5;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton7: {
                btnPreset = 6;
                shouldSendColor = true;
            }
            break;
            case R.id.rl_previouscolorbutton8: {
                btnPreset = 7;
                shouldSendColor = true;
            }
            break;
            case R.id.tv_preset: {
                // Go to Receivers preset settings
                this.startActivity(new Intent(ReceiverSettings_Previous.this, ColorPresetActivity.class));
            }
            break;
        }

        // Only the first tap is sent until button_pressed is cleared, either by a reply in
        // mReceiver or by onResume.
        if (shouldSendColor && !button_pressed) {
            button_pressed = true;

            // btnPreset indexes the profile list read in onResume. A tap reaches here only if its
            // tile is visible, and onCreate shows only tiles with a profile.
            PreviousColorProfiles previous_profile = rcv_settings.previouscolorsettings.get(btnPreset);
            // The first four payload bytes are fixed. The last three are the red, green and blue
            // channels scaled down.
            byte[] payload = new byte[7];
            payload[0] = 0x00;
            payload[1] = 0x03;
            payload[2] = 0x00;
            payload[3] = 0x01;
            // Each channel is extracted from the packed int and divided by 8.2258, which maps 0 to
            // 255 onto 0 to 31. For example, 255 becomes 31 and 128 becomes 16 (15.56 rounded up).
            payload[4] = (byte) (int) Math.round(((previous_profile.rgb >> 16) & 0xFF) / (double) 8.2258);
            payload[5] = (byte) (int) Math.round(((previous_profile.rgb >> 8) & 0xFF) / (double) 8.2258);
            payload[6] = (byte) (int) Math.round((previous_profile.rgb & 0xFF) / (double) 8.2258);

            sendCommand(0x503D11, payload);

        }


    }

    /**
     * Returns false, so a long press is not reported as handled.
     */
    @Override
    public boolean onLongClick(View v) {

        return false;
    }
}
