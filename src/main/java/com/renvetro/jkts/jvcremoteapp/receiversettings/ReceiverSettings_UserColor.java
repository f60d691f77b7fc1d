/*
 * Lets the user pick a receiver illumination color and sends it out as a command broadcast. It
 * keeps a JSON copy of the receiver settings in the default shared preferences under one key. The
 * picker callback and the save button both scale the chosen color down to three small per-channel
 * values, broadcast them, and rewrite the recent-color history. An incoming acknowledgement
 * broadcast then stores the new current color, and an incoming preset-data broadcast is parsed
 * into the settings and opens the preset screen. onResume must run before any handler that writes
 * through the shared editor, because onResume creates that editor.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import com.renvetro.jkts.jvcremoteapp.openlink.activities.SettingsMainActivity;
import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import java.util.ListIterator;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

/**
 * Activity that hosts the picker and listens to its own clicks and color changes. It holds two
 * broadcast receivers and two service connections, which are registered or bound in onCreate and
 * released in onDestroy.
 */
public class ReceiverSettings_UserColor extends Activity implements View.OnClickListener, ColorPickerView.OnColorChangedListener {
	private final static String TAG = "RecSetUserColor";

	/**
	 * Preference key whose value is the whole ReceiverSettings object serialized with Gson; every
	 * read and write of settings in this class goes through it.
	 */
	String objKey = "JSMC_RCV_SETTINGS";
	private ColorPickerView mColorPickerView;
	private ColorPanelView mOldColorPanelView;
	private ColorPanelView mNewColorPanelView;
	private ViewGroup _vg_coloruserpalette;
	private ImageView iv_return;
	private TextView tv_save, tv_previous, tv_preset;
	int newcolor;
	/**
	 * Last color sent, rebuilt from the scaled bytes. The picker callback and the save button set
	 * it, and the acknowledgement handler later reads it, so that handler always works with
	 * whatever was sent most recently.
	 */
	int sendColor;

	Intent srv_intent;
	/**
	 * Upper bound on the recent-color history; longer lists are trimmed from the end.
	 */
	static final int TOTAL_NOS_OF_PROFILES = 8;
	/**
	 * Points at this activity; used wherever a Context is needed, including inside the anonymous
	 * receivers.
	 */
	Context _context = this;
	FBIFBoundService FBIFboundservice;
	boolean isFBIFBound = false;
	private boolean button_pressed = false;
	private boolean settings_changed = false;
	/**
	 * Settings loaded in onResume; the preset parser replaces its colorsettings list and the
	 * preset button sends its zone version.
	 */
	private ReceiverSettings rcv_settings = null;
    private SharedPreferences pref = null;
    /**
     * Editor created in onResume and shared by the picker callback, the save button and the preset
     * parser; their writes assume onResume has already run.
     */
    private SharedPreferences.Editor edit = null;
    private Gson gson = null;
    private MusicUtil.ServiceToken mToken;
    private IMusicService mMusicService = null;
    /**
     * Codes passed to launchSettings: 1 opens the preset screen, 2 the user color screen.
     */
    private final static int UI_Settings_PRESETCOLOR  = 1;
    private final static int UI_Settings_USERCOLOR    = 2;
    	/**
    	 * Binds the service, registers the receivers, inflates the layout and seeds the picker and
    	 * both panels from the stored current color.
    	 */
    	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Once this binding connects, its callback binds the music service, so that second binding
		// always follows this one.
		Intent intent = new Intent(this, FBIFBoundService.class);
		isFBIFBound = bindService(intent, FBIFConnection, Context.BIND_AUTO_CREATE);

        // One intent object reused by both sendCommand overloads; each call overwrites its CMDKEY
        // and OBJCONTENT extras before broadcasting.
        srv_intent = new Intent("android.jvc.bkservice");

		// Both actions feed the same receiver, which dispatches on the sender, category and
		// command bytes in the extras.
		IntentFilter filter = new IntentFilter("jsmc.rcvsettings.UI");
		IntentFilter filter1 = new IntentFilter("jsmc.rcvsettings.color");
		registerReceiver(mReceiver, filter);
		registerReceiver(mReceiver, filter1);
		
    	IntentFilter iFilter = new IntentFilter("OpenLink Disconnected");
    	registerReceiver(mBroadcastRcv, iFilter);

        // Must run before the panel lookups below, because it inflates the layout and sets
        // _vg_coloruserpalette.
        initResources();

        // settings object for the current color
        ReceiverSettings Infinite = new ReceiverSettings();

        // Json initialization
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        // Reads the stored settings straight from preferences, since onResume has not run yet at
        // this point.
        ReceiverSettings settings = new Gson().fromJson(pref.getString(objKey, ""), ReceiverSettings.class);

        // Get red, green and blue from Json
        int red = settings.rgb_cur_rgb[0];
        int green = settings.rgb_cur_rgb[1];
        int blue = settings.rgb_cur_rgb[2];
        int RGB;

		// Each stored channel is scaled back up and packed as 0xRRGGBB. For example, stored values
		// 31, 0 and 16 give round(254.9998)=255, 0 and round(131.6128)=132, so RGB = 0xFF0084 with
		// a zero top byte.
		red = (int) Math.round(red * 8.2258);
		green = (int) Math.round(green * 8.2258);
		blue = (int) Math.round(blue * 8.2258);
		red = red << 8;
		red += green;
		red = red << 8;
		red += blue;
        RGB = red;

        mColorPickerView = (ColorPickerView) _vg_coloruserpalette.findViewById(R.id.color_picker_view);
        mOldColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_old);
        mNewColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_new);

        // After a restart, the picker and the new panel show the color saved in
        // onSaveInstanceState, or the stored color if that key is absent. The old panel always
        // shows the stored color.
        if(savedInstanceState != null) {
            int colorPanel = savedInstanceState.getInt("CurrentColor", RGB);
            mColorPickerView.setColor(colorPanel, true);
            mColorPickerView.setOnColorChangedListener(this);
            // Subtracting 0x1000000 from a value whose top byte is zero sets that byte to 0xFF,
            // e.g. 0x00FF0084 becomes 0xFFFF0084, which is a fully opaque color.
            mNewColorPanelView.setColor(colorPanel - 0x1000000);
            mOldColorPanelView.setColor(RGB - 0x1000000);
            Infinite.cur_color = RGB;
        }
        else {
            mColorPickerView.setColor(RGB, true);
            mColorPickerView.setOnColorChangedListener(this);
            mNewColorPanelView.setColor(RGB - 0x1000000);
            mOldColorPanelView.setColor(RGB - 0x1000000);
            Infinite.cur_color = RGB;
        }
    }
    
	/**
	 * Initialize resources
	 */
    private void initResources() {
    	// Inflates the layout; every findViewById after it depends on this.
    	setContentView(R.layout.receiversettings_usercolor);

		Utils.initBackground(this, (View)findViewById(R.id.receiversettings_usercolor));

        _vg_coloruserpalette = (ViewGroup) findViewById(R.id.receiversettings_usercolor);

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		tv_save.setVisibility(TextView.GONE);

		tv_previous = (TextView) findViewById(R.id.tv_previous);
		tv_previous.setOnClickListener(this);

		tv_preset = (TextView) findViewById(R.id.tv_preset);
		tv_preset.setOnClickListener(this);

        mColorPickerView = (ColorPickerView) _vg_coloruserpalette.findViewById(R.id.color_picker_view);
        mOldColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_old);
        mNewColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_new);
    }

	/**
	 * OnColorChangedListener Interfce Callback Function
	 */
    @Override
    public void onColorChanged(int rgbcolor) {
        // Runs on every picker change. It sends the color at once and rewrites the recent-color
        // history, but leaves rgb_cur_rgb alone; only the acknowledgement handler updates that.
        int color, R, G, B;
        ReceiverSettings Infinite = new ReceiverSettings();

		// create class object for JSON
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        // Works on a fresh copy from preferences rather than rcv_settings, so the commit at the
        // end stores this copy with the new history.
        Infinite = gson.fromJson(pref.getString(objKey, ""), ReceiverSettings.class);

		mNewColorPanelView.setColor(mColorPickerView.getColor() - 0x1000000);

		ReceiverSettings.cur_color = mColorPickerView.getColor();
		settings_changed = true;
		button_pressed = true;

        color = mColorPickerView.getColor();
		// Payload: two setting-type bytes, a day/night byte, an index byte, then one byte per
		// channel divided by 8.2258 and rounded. For example, channel 255 gives round(31.0002)=31
		// and 132 gives round(16.047)=16.
		byte[] RGBCOLORBuf = new byte[7];
		RGBCOLORBuf[0] = 0x00; //setting type high
		RGBCOLORBuf[1] = 0x03; //setting type low
		RGBCOLORBuf[2] = 0x00; //day/night
		RGBCOLORBuf[3] = 0x01; //preset color index
		// The shift binds tighter than the mask, so each channel is shifted down first and then
		// cut to its low 8 bits.
		RGBCOLORBuf[4] = (byte) Math.round((color >> 16 & 0xff) / 8.2258);
		RGBCOLORBuf[5] = (byte) Math.round((color >> 8 & 0xff) / 8.2258);
		RGBCOLORBuf[6] = (byte) Math.round((color & 0xff) / 8.2258);

		sendCommand(5258513, RGBCOLORBuf);

		// Rebuilds the color from the scaled bytes, so sendColor holds what was actually sent
		// rather than the exact picked color. For example, a picked channel 0x80 becomes
		// round(15.56)=16, then round(131.6128)=132, i.e. 0x84.
		sendColor = (int) Math.round(RGBCOLORBuf[4] * 8.2258);
		sendColor = sendColor << 8;
		sendColor = (int) (sendColor + Math.round(RGBCOLORBuf[5] * 8.2258));
		sendColor = sendColor << 8;
		sendColor = (int) (sendColor + Math.round(RGBCOLORBuf[6] * 8.2258));

		// Previous colors
        R = Infinite.rgb_cur_rgb[0];
        G = Infinite.rgb_cur_rgb[1];
        B = Infinite.rgb_cur_rgb[2];
        // Unpacks the stored current color the same way as onCreate; G is then reused to hold the
        // packed result.
        R = (int) Math.round(R * 8.2258);
        G = (int) Math.round(G * 8.2258);
        B = (int) Math.round(B * 8.2258);
        R = R << 8;
        R += G;
        R = R << 8;
        R += B;
        G = R;

        // Removes every history entry equal to the old current color or to the new color, so
        // neither appears twice after the inserts below.
        ListIterator<PreviousColorProfiles> profiles_iter = Infinite.previouscolorsettings.listIterator(0);
        while (profiles_iter.hasNext()) {
            PreviousColorProfiles p_cur_it = profiles_iter.next();
            if(G == p_cur_it.rgb) {
                // delete current color in previous colorlist
                profiles_iter.remove();
            }
            else {
                // delete colors which is same with new color
                if(sendColor == p_cur_it.rgb) {
                    profiles_iter.remove();
                }
            }
        }

        Time t = new Time(Time.getCurrentTimezone());
        t.setToNow();
        // Pushes the old color and then the new one to the front, leaving the new color first and
        // the old second. E.g. history [A, B, C] with old B and new D becomes [A, C] after
        // removal, then [D, B, A, C]. When old equals new, only one entry is added.
        if(G != sendColor) {
            PreviousColorProfiles profiles = new PreviousColorProfiles(G, t);
            Infinite.previouscolorsettings.addFirst(profiles);
            PreviousColorProfiles new_profiles = new PreviousColorProfiles(sendColor, t);
            Infinite.previouscolorsettings.addFirst(new_profiles);
        }
        else {
            PreviousColorProfiles new_profiles = new PreviousColorProfiles(sendColor, t);
            Infinite.previouscolorsettings.addFirst(new_profiles);
        }

        // keep previous colors number (MAX 8)
        int list_count = Infinite.previouscolorsettings.size();
        // Drops entries from the end until at most 8 remain; e.g. a list of 10 loses its last two.
        for (int n = list_count; n > TOTAL_NOS_OF_PROFILES; n--) {
            Infinite.previouscolorsettings.removeLast();
        }

        String json = gson.toJson(Infinite);
        // Writes through the editor field set in onResume.
        edit.putString(objKey, json);
        edit.commit();
	}
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate if the process is
	    // killed and restarted.
	    outState.putBoolean("Setting change", settings_changed);
	    // The picker color saved here is what onCreate reads back under "CurrentColor".
	    outState.putInt("CurrentColor", mColorPickerView.getColor());
	}

	/**
	 * On Click Listener
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.iv_return:
		        // Reloads rcv_settings from preferences, then closes the screen.
		        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
				Gson gson = new Gson();
				rcv_settings = gson.fromJson(pref.getString(objKey, ""), ReceiverSettings.class);
				finish();
				break;

			case R.id.tv_save:
                // Save repeats the picker callback's send and history update. It also creates a
                // new editor from freshly fetched preferences before writing, and closes the
                // screen after the commit.
                ReceiverSettings Infinite = new ReceiverSettings();

				// create class object for JSON
				SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(_context);
				edit = pref1.edit();
				Gson gson1 = new Gson();
				Infinite = gson1.fromJson(pref1.getString(objKey, ""), ReceiverSettings.class);

                int color, red, green, blue;

    			color = mColorPickerView.getColor();
    			byte[] RGBCOLORBuf = new byte[7];
    			RGBCOLORBuf[0] = 0x00; //setting type high
    			RGBCOLORBuf[1] = 0x03; //setting type low
    			RGBCOLORBuf[2] = 0x00; //day/night
    	        RGBCOLORBuf[3] = 0x01; //preset color index
    	        RGBCOLORBuf[4] = (byte) Math.round((color >> 16 & 0xff) / 8.2258);
    	        RGBCOLORBuf[5] = (byte) Math.round((color >> 8 & 0xff) / 8.2258);
    	        RGBCOLORBuf[6] = (byte) Math.round((color & 0xff) / 8.2258);

    			sendCommand(5258513, RGBCOLORBuf);

				// Same scaling round trip as in onColorChanged; it overwrites sendColor, which the
				// acknowledgement handler reads later.
				sendColor = (int) Math.round(RGBCOLORBuf[4] * 8.2258);
				sendColor = sendColor << 8;
				sendColor = (int) (sendColor + Math.round(RGBCOLORBuf[5] * 8.2258));
				sendColor = sendColor << 8;
				sendColor = (int) (sendColor + Math.round(RGBCOLORBuf[6] * 8.2258));

                red = Infinite.rgb_cur_rgb[0];
                green = Infinite.rgb_cur_rgb[1];
                blue = Infinite.rgb_cur_rgb[2];
                red = (int) Math.round(red * 8.2258);
                green = (int) Math.round(green * 8.2258);
                blue = (int) Math.round(blue * 8.2258);
                red = red << 8;
                red += green;
                red = red << 8;
                red += blue;
                // green is reused to hold the packed stored current color, which the history steps
                // below compare against.
                green = red;

                ListIterator<PreviousColorProfiles> profiles_iter = Infinite.previouscolorsettings.listIterator(0);
                while (profiles_iter.hasNext()) {
                    PreviousColorProfiles p_cur_it = profiles_iter.next();
                    if(green == p_cur_it.rgb) {
                        // delete current color in previous colorlist
                        profiles_iter.remove();
                    }
                    else {
                        // delete colors which is same with new color
                        if(sendColor == p_cur_it.rgb) {
                            profiles_iter.remove();
                        }
                    }
                }

                Time t = new Time(Time.getCurrentTimezone());
                t.setToNow();

                // Same ordering as the picker callback: the new color goes first and the old
                // current color second.
                if(green != sendColor) {
                    //set current profile to the first one of previous color profile
                    PreviousColorProfiles profiles = new PreviousColorProfiles(green, t);
                    Infinite.previouscolorsettings.addFirst(profiles);
                    PreviousColorProfiles new_profiles = new PreviousColorProfiles(sendColor, t);
                    Infinite.previouscolorsettings.addFirst(new_profiles);
                }
                else {
                    PreviousColorProfiles new_profiles = new PreviousColorProfiles(sendColor, t);
                    Infinite.previouscolorsettings.addFirst(new_profiles);
                }

                // keep previous colors number (MAX 8)
				int list_count = Infinite.previouscolorsettings.size();
				// Trims the history to the same 8-entry cap.
				for (int n = list_count; n > TOTAL_NOS_OF_PROFILES; n--) {
                    Infinite.previouscolorsettings.removeLast();
				}

                String json = gson1.toJson(Infinite);
                edit.putString(objKey, json);
                edit.commit();
                
                finish();
				break;
				
            case R.id.tv_previous:
                // Opens the previous-colors screen.
                startActivity(new Intent(this, ReceiverSettings_Previous.class));
                break;

            case R.id.tv_preset:
				// Request the preset colors; the reply opens the preset color view
                byte[] BLIGHTBuf = new byte[1];
    			// Sends the zone version from rcv_settings as a one-byte payload, so onResume must
    			// already have loaded rcv_settings. The CMDID 18 reply is what opens the preset
    			// screen.
    			BLIGHTBuf[0] = rcv_settings.getColor_zone_ver();
                sendCommand(5258514, BLIGHTBuf);
                break;
		}
	}

    /**
     * Settings View Launcher
     * uicode:
     * 1 - preset color setting
     * 2 - user defined color setting
     */
    private void launchSettings(int uicode) {
        // Only case 1 looks at SettingsMainActivity.preset_col_ver. Versions 2 and 3 open the
        // preset screen; version 1 and any other value open nothing.
        switch (uicode){
            case 1:
            	if(SettingsMainActivity.preset_col_ver == 1) {
                    // no view for version 1
            	}
            	else if((SettingsMainActivity.preset_col_ver == 2) || (SettingsMainActivity.preset_col_ver == 3)) {
                    startActivity(new Intent(this, ReceiverSettings_ColorPreset.class));
            	}
                break;

            case 2:
                startActivity(new Intent(this, ReceiverSettings_ColorUser.class));
                break;

            default :
                break;
        }
    }

    //Broadcast Receiver
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive( Context context, Intent intent ) {
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored. Missing byte extras read as 0, which matches no
        // sender and category pair below.
        if (bundle == null) {
            return;
        }

        byte SNDID = bundle.getByte("SNDID");
        byte CATID = bundle.getByte("CATID");
        byte CMDID = bundle.getByte("CMDID");
        byte OBJTYPE = bundle.getByte("OBJTYPE");
        Object OBJCONTENT = bundle.get("OBJCONTENT");

        ColorSettings current_cl_settings = new ColorSettings();

        // Only sender 80 with category 93 is handled; the command byte then selects preset data
        // (18) or the save acknowledgement (17).
        if((SNDID == 80) && (CATID == 93))
        {
            switch (CMDID)
            {
            case 18: // preset color data arrived
                String blight_msg = "";
                        
                // Only byte-array content with object type 4 is parsed; any other payload leaves
                // the stored settings unchanged.
                if (OBJTYPE == 4 && OBJCONTENT instanceof byte[]) { // byte array content
                	byte[] ColorData = ((byte[])OBJCONTENT);
                	for (byte b : ColorData) {
                		blight_msg += (String.valueOf(b) + " ");
                	}
                	
                	int nos_of_settings_to_parse = ColorData.length;
                	int index = 0;
                	int zone_id = 1;
                	
                	// Empty data leaves the stored list as it is. Otherwise the old list is
                	// cleared first, so if parsing stops early only the records read so far
                	// remain.
                	if(nos_of_settings_to_parse > 0) {
                    // Clear color settings previously stored
                    rcv_settings.colorsettings.clear();

        			// Records must carry zone ids 1, 2, 3 and so on, in order. Each holds zone,
        			// type, day/night and index, plus RGB_MAX.ordinal() channel bytes for the RGB
        			// type. The loop stops at the first out-of-order zone, short record or invalid
        			// type or day/night. E.g. [1, t, d, i, 2, …] with a non-RGB t reads 4 bytes,
        			// then expects zone 2 at position 4.
        			while (nos_of_settings_to_parse > index) {
                        if(ColorData[index] == zone_id) {
                            // Stops unless the bytes up to index+3 all exist.
                            if (index + 3 >= nos_of_settings_to_parse) {
                                break;
                            }
                            int type_idx = ColorData[index + 1];
                            int daynight_idx = ColorData[index + 2];
                            // Checks that both bytes are valid ordinals before they index the enum
                            // arrays, which would otherwise throw.
                            if (type_idx < 0 || type_idx >= Constants.PRESETCOLORTYPE.values().length
                                    || daynight_idx < 0 || daynight_idx >= Constants.DAYNIGHT.values().length) {
                                break;
                            }
                            current_cl_settings = new ColorSettings();
                            current_cl_settings.setPreset_color_type(Constants.PRESETCOLORTYPE.values()[ColorData[index + 1]]);
                            current_cl_settings.setDay_or_night(Constants.DAYNIGHT.values()[ColorData[index + 2]]);
                            current_cl_settings.setColor_index(ColorData[index + 3]);

                            if (current_cl_settings.getPreset_color_type() == Constants.PRESETCOLORTYPE.RGB) {
                                // An RGB record also needs RGB_MAX.ordinal() bytes after its four
                                // header bytes.
                                if (index + 4 + Constants.RGB.RGB_MAX.ordinal() > nos_of_settings_to_parse) {
                                    break;
                                }
                                // RGB values
                                System.arraycopy(ColorData, index + 4, current_cl_settings.rgb, 0, Constants.RGB.RGB_MAX.ordinal());
                                // RGB records advance the cursor by 7, others by 4.
                                index += 7;
                            }
                            else {
                                index+= 4;
                            }
                        }
                        else {
                            break;
                        }
                        // The zone counter moves on and the record is appended only after a
                        // complete record has been read.
                        zone_id++;
                        // Add current settings to color list
                        rcv_settings.colorsettings.add(current_cl_settings);
                	}
                            for(index = 0;index < rcv_settings.colorsettings.size(); index++) {
                                ColorSettings cl = rcv_settings.colorsettings.get(index);
                            }

                        // Stores the rebuilt rcv_settings through the shared editor, then opens
                        // the preset screen; this only happens when the data was non-empty.
                        String rcvsettings_json = gson.toJson(rcv_settings);
                        edit.putString(objKey, rcvsettings_json);
                        edit.commit();

                        launchSettings(UI_Settings_PRESETCOLOR);
                	}
                }
                break;
                
            case 17: // user color setting acknowledged
                // A first byte of 0x01 means the receiver accepted the color. Any other value
                // shows a failure toast and stores nothing.
                if(OBJTYPE == 4 && OBJCONTENT instanceof byte[] && ((byte[])OBJCONTENT).length > 0) {
                    byte blight_mess = ((byte[])OBJCONTENT)[0];
                    if(blight_mess == 0x01) {
                        int RGB;
                        // Takes the color from sendColor, the last value sent from this screen,
                        // not from the message.
                        RGB = sendColor;
                        ReceiverSettings Infinite = new ReceiverSettings();

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
                        SharedPreferences.Editor edit = pref.edit();
                        Gson gson = new Gson();
                        Infinite = gson.fromJson(pref.getString(objKey, ""), ReceiverSettings.class);

                        // The color list is rebuilt from scratch below according to the zone
                        // version.
                        Infinite.colorsettings.clear();

                        byte[] rgb_cur_rgb = new byte[3];
                        // Scales sendColor's channels back down in float. Because sendColor was
                        // built from these bytes, the round trip returns the same bytes, e.g. 132
                        // gives round(16.047)=16.
                        rgb_cur_rgb[0] = (byte) Math.round(((RGB >> 16) & 0xFF)/8.2258F); // red segment
                        rgb_cur_rgb[1] = (byte) Math.round(((RGB >> 8) & 0xFF)/8.2258F); // green segment
                        rgb_cur_rgb[2] = (byte) Math.round(((RGB) & 0xFF)/8.2258F); // blue segment

                        // Store new color profile to current index (0) of color list when current rgb color changed
                        ColorSettings cur_settings = new ColorSettings(Constants.PRESETCOLORTYPE.RGB,Constants.DAYNIGHT.CURRENT, (byte) 1, rgb_cur_rgb);

                        //Copying current rgb - zone 1 (Mobile app allows to change only current rgb)
                        //Other zones(1-2) are not changable (or) Dependent on current rgb zone
                        if(Infinite.getColor_zone_ver() >= 2) {
                            Infinite.colorsettings.add(cur_settings);
                            Infinite.colorsettings.add(cur_settings);

                            if (Infinite.getColor_zone_ver() == 2)
                                Infinite.colorsettings.add(cur_settings);
                        }

                        // Packs the stored current color before rgb_cur_rgb is overwritten at the
                        // end, so the history receives the previous current color.
                        int R_hex = (int) Math.round(Infinite.rgb_cur_rgb[0] * 8.2258);
                        int G_hex = (int) Math.round(Infinite.rgb_cur_rgb[1] * 8.2258);
                        int B_hex = (int) Math.round(Infinite.rgb_cur_rgb[2] * 8.2258);
                        R_hex = R_hex << 8;
                        R_hex += G_hex;
                        R_hex = R_hex << 8;
                        R_hex += B_hex;
                        G_hex = R_hex;

                        // Same de-duplication as the picker callback: drop entries matching the
                        // old or the new color.
                        ListIterator<PreviousColorProfiles> profiles_iter = Infinite.previouscolorsettings.listIterator(0);
                        while (profiles_iter.hasNext()) {
                            PreviousColorProfiles p_cur_it = profiles_iter.next();
                            if(G_hex == p_cur_it.rgb) {
                                // delete current color in previous colorlist
                                profiles_iter.remove();
                            }
                            else {
                                // delete colors which is same with new color
                                if(sendColor == p_cur_it.rgb) {
                                    profiles_iter.remove();
                                }
                            }
                        }

                        Time t = new Time(Time.getCurrentTimezone());
                        t.setToNow();

                        // New color first, previous current color second, unless the two are
                        // equal.
                        if(G_hex != sendColor) {
                            //set current profile to the first one of previous color profile
                            PreviousColorProfiles profiles = new PreviousColorProfiles(G_hex, t);
                            Infinite.previouscolorsettings.addFirst(profiles);
                            PreviousColorProfiles new_profiles = new PreviousColorProfiles(sendColor, t);
                            Infinite.previouscolorsettings.addFirst(new_profiles);
                        }
                        else {
                            PreviousColorProfiles new_profiles = new PreviousColorProfiles(sendColor, t);
                            Infinite.previouscolorsettings.addFirst(new_profiles);
                        }

                        // keep previous colors number (MAX 8)
                        int list_count = Infinite.previouscolorsettings.size();
                        for (int n = list_count; n > TOTAL_NOS_OF_PROFILES; n--) {
                            Infinite.previouscolorsettings.removeLast();
                        }
                        // Only now does the stored current color become the acknowledged one.
                        // Doing this earlier would make the history treat the new color as the old
                        // one and lose the previous color.
                        System.arraycopy(rgb_cur_rgb, 0, Infinite.rgb_cur_rgb, 0, 3);

                        String json = gson.toJson(Infinite);
                        // Uses the local editor made in this handler, not the field.
                        edit.putString(objKey, json);
                        edit.commit();
                    }
                    else {
                        Toast.makeText(_context,"Failed to save the settings to car receiver!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default :
                break;
            }
         }
      }   
    };

    //Broadcast Receiver for OpenLink disconnection
    private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
        	String action = intent.getAction();
            
        	// Closes this screen when the disconnect broadcast arrives; that is the only action
        	// this receiver is registered for.
        	if (action.equals("OpenLink Disconnected"))
            {
            	finish();
            }
        }
    };    

    //Service Connection 
    private final ServiceConnection musicServiceConnection = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName name, final IBinder service) {
        // Holds the music service interface while connected; it is cleared on disconnect and in
        // onDestroy.
        mMusicService = IMusicService.Stub.asInterface(service);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        mMusicService = null;
      }
    };
    
    private final ServiceConnection FBIFConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the service's own local binder type.
        FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder) service;
        
        FBIFboundservice = binder.getService();
      
        isFBIFBound = true;
        
        // The music service binding is chained here, so it happens only after this service
        // connects.
        bindMusicUtil();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FBIFboundservice = null;
        }
    }; 
    
    public void bindMusicUtil() {
        // Keeps the token; onDestroy unbinds with it only when it is non-null, that is, only if
        // this method ran.
        mToken = MusicUtil.bindToService(this.getLocalClassName(), this, musicServiceConnection);
      }
   
    /**
     * Send Command to the Application
     * @param key - Command key
     * @param content - Data accompanying the command
     */
    private void sendCommand(int key, byte[] content) {
        // Sets both extras on the shared intent and broadcasts it; each call replaces the extras
        // of the one before.
        srv_intent.putExtra("CMDKEY", key);
        srv_intent.putExtra("OBJCONTENT", content);
        if(srv_intent != null)
            sendBroadcast(srv_intent);
    }
    
    private void sendCommand(int key) {
        // Variant that sends a single zero byte as its content.
        byte[] data = new byte[]{(byte) 0};
        srv_intent.putExtra("CMDKEY", key);
        srv_intent.putExtra("OBJCONTENT", data);
        if(srv_intent != null)
            sendBroadcast(srv_intent);
    }

    @Override
    protected void onResume() {
      super.onResume();
      // Clears the press flag and reloads preferences, editor, Gson and rcv_settings each time the
      // screen returns to the foreground, so edits made on other screens are picked up.
      button_pressed = false;
      //get SharedPreferences
            rcv_settings = new ReceiverSettings();
      pref = PreferenceManager.getDefaultSharedPreferences(_context);
      edit = pref.edit();
      gson = new Gson();

        String json = pref.getString(objKey, "");
      // If the lookup returned the empty default, rcv_settings stays a fresh empty
      // ReceiverSettings.
      if (json != "")
      	rcv_settings = gson.fromJson(json, ReceiverSettings.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        button_pressed = false;

        // Unregisters each receiver and then nulls it, so a repeated pass skips it.
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    
        if(mBroadcastRcv != null) {
        	unregisterReceiver(mBroadcastRcv);
        	mBroadcastRcv = null;
        }

        	// Unbinds only when bindService reported success or the connection came up.
        	if (isFBIFBound) {
        		unbindService(FBIFConnection);
        		isFBIFBound = false;
        	}

        if (mToken != null) {
            MusicUtil.unbindFromService(mToken);
            mMusicService = null;
            mToken = null;
          }
    }
}
