/*
 * Shows a color picker seeded from the receiver color stored as JSON in the default shared
 * preferences, and broadcasts color changes to a background service as seven-byte commands whose
 * RGB components are scaled to 0 - 31. Replies come back through a broadcast receiver that is
 * registered in onStart and unregistered in onStop. The button_pressed flag allows only one
 * command to be outstanding until a reply, onResume or onStop clears it. After a successful reply
 * to Save, the stored settings get the new color and an updated list of recent colors, and the
 * activity finishes. Exit/Cancel resends the stored color and finishes on a successful reply, and
 * a failed reply shows a toast.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.PreviousColorProfiles;

import java.util.ListIterator;

/**
 * The user can choose a color from a color picker palette using this class.
 */
public class ReceiverSettings_ColorUserPaletteFrag extends Fragment implements ColorPickerView.OnColorChangedListener, View.OnClickListener
{
	private  ViewGroup _vg_coloruserpalette;
	private ColorPickerView mColorPickerView;
	private ColorPanelView mOldColorPanelView;
	private ColorPanelView mNewColorPanelView;
	private Button _b_save;
	private Button _b_exitcancel;
	/**
	 * Set when a command is sent and cleared on a reply, so further picker moves send nothing
	 * until the receiver answers.
	 */
	private boolean button_pressed = false;
	private boolean settings_changed = false;
	/**
	 * Tell the reply handler which action the reply belongs to, so it can choose between saving,
	 * finishing and the failure message.
	 */
	private boolean savebutton_pressed=false;
	private boolean exitcancelbutton_pressed =false;
	private Toast toast=null;
    Intent srv_intent;
    /**
     * Cap on the recent-colors history; the reply handler trims older entries past this count.
     */
    static final int TOTAL_NOS_OF_PROFILES=8;
    /**
     * Shared-preference key under which the whole ReceiverSettings object is stored as JSON.
     */
    String objKey="JSMC_RCV_SETTINGS";
    RelativeLayout _rl_receiversettings_coloruserpalette;
    /**
     * Full picker color from the Save press, reused by the reply handler to write the 0 - 31
     * components into the settings.
     */
    int newcolor;
    /**
     * Saved color after scaling to 0 - 31 and back, so it matches how rcvColor is rebuilt from the
     * stored values; for example red 200 becomes 24 and then 197.
     */
    int sendColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		_vg_coloruserpalette = (ViewGroup) inflater.inflate(R.layout.receiversettings_coloruserpalettefrag, null);
		srv_intent = new Intent("android.jvc.bkservice");
		srv_intent.setPackage(getActivity().getPackageName());
        
        _rl_receiversettings_coloruserpalette= (RelativeLayout) _vg_coloruserpalette.findViewById(R.id.rl_receiversettings_coloruserpalette);
		mColorPickerView = (ColorPickerView) _vg_coloruserpalette.findViewById(R.id.color_picker_view);
		mOldColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_old);
		mNewColorPanelView = (ColorPanelView) _vg_coloruserpalette.findViewById(R.id.color_panel_new);
        
		_b_save = (Button) _vg_coloruserpalette.findViewById(R.id.b_save);
		_b_exitcancel = (Button) _vg_coloruserpalette.findViewById(R.id.b_exitcancel);
        
		((LinearLayout) mOldColorPanelView.getParent()).setPadding(Math.round(mColorPickerView.getDrawingOffset()), 0,
		Math.round(mColorPickerView.getDrawingOffset()), 0);
		((LinearLayout) _b_save.getParent()).setPadding(Math.round(mColorPickerView.getDrawingOffset()), 0,
		Math.round(mColorPickerView.getDrawingOffset()), 0);
		
        savebutton_pressed=false;
        exitcancelbutton_pressed =false;
        
        //Receive the settings from share preference
        new ReceiverSettings();
        
        SharedPreferences shared_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson = new Gson();
        String json = shared_pref.getString(objKey, "");
        ReceiverSettings toBeSavedSettings = gson.fromJson(json, ReceiverSettings.class);
       
        // Scale the stored 0 - 31 components back to 0 - 255 and pack them as RGB
        int rcvColor = (int)((((Math.round(toBeSavedSettings.rgb_cur_rgb[0] * 8.2258) << 8)
                       + Math.round(toBeSavedSettings.rgb_cur_rgb[1] * 8.2258)) << 8)
                       + Math.round(toBeSavedSettings.rgb_cur_rgb[2] * 8.2258));
        
		
		if (savedInstanceState != null)
		{
			//The color selected before orientation was; get that
			int color = savedInstanceState.getInt("CurrentColor", rcvColor);
			mColorPickerView.setColor(color, true);
            
			mColorPickerView.setOnColorChangedListener(this);
			
			mNewColorPanelView.setColor(color - 0x1000000);
            // The old panel always shows the stored receiver color, even after a rotation.
            mOldColorPanelView.setColor(rcvColor - 0x1000000);
			
			settings_changed = savedInstanceState.getBoolean("Setting change",false);
		}
		else
		{//Everything is operated nornally
			mColorPickerView.setColor(rcvColor, true);
			mColorPickerView.setOnColorChangedListener(this);
			// rcvColor has zero alpha, so subtracting 0x1000000 wraps the top byte to 0xFF and
			// gives an opaque color; for example 0x00FF0000 becomes 0xFFFF0000.
			mNewColorPanelView.setColor(rcvColor - 0x1000000);
			mOldColorPanelView.setColor(rcvColor - 0x1000000);
			settings_changed = false;
		}
		// The button reads Cancel once the color differs from what the receiver had, because
		// pressing it must restore the original color.
		if (settings_changed)
		{  
            _b_exitcancel.setText("Cancel");
		}
		else
		{
			_b_exitcancel.setText("Exit");
		}
		_b_save.setOnClickListener(this);
		_b_exitcancel.setOnClickListener(this);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		return _vg_coloruserpalette;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		button_pressed = false;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		IntentFilter sendCmdFailFilter = new IntentFilter("jsmc.rcvsettings.color");
		// Matched by the unregisterReceiver call in onStop; RECEIVER_NOT_EXPORTED limits delivery
		// to broadcasts from within the app.
		ContextCompat.registerReceiver(getActivity(), mReceiver, sendCmdFailFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
	}
	
	@Override
	public void onColorChanged(int color)
	{
		mNewColorPanelView.setColor(mColorPickerView.getColor() - 0x1000000);
		settings_changed = true;

		_b_exitcancel.setText("Cancel");
		// Only the first change after a reply is sent; later moves update the panel but are not
		// sent until button_pressed is cleared.
		if (!button_pressed)
		{
				button_pressed = true;
                int rgb = mColorPickerView.getColor();
                // Bytes 0 - 3 are a fixed header that Save and Exit/Cancel also use; bytes 4 - 6
                // carry red, green and blue.
                byte[] color_data = new byte[7]; 
	            color_data[0] = 0x00;
	            color_data[1] = 0x03;               
	            color_data[2] = 0x00;  
	            color_data[3] = 0x01;

				// Dividing by 8.2258 scales 0 - 255 down to 0 - 31; for example 255 becomes 31 and
				// 100 becomes 12.
				color_data[4]=(byte)Math.round(((rgb>>16)&0xff)/8.2258);
				color_data[5]=(byte)Math.round(((rgb>>8)&0xff)/8.2258);
				color_data[6]=(byte)Math.round((rgb&0xff)/8.2258);
				sendCommand(0x503D11, color_data);
		}
	}
	
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.b_exitcancel:
				{
					// Exit/Cancel is not guarded by button_pressed, so it always resends the
					// stored color; the activity finishes only when a successful reply arrives.
					exitcancelbutton_pressed =true;
					new ReceiverSettings();
                    SharedPreferences shared_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    Gson gson = new Gson();
                    String json = shared_pref.getString(objKey, "");
                    ReceiverSettings toBeSavedSettings = gson.fromJson(json, ReceiverSettings.class);                 
                    byte[] color_data = new byte[7];
                    color_data[0]=0x00;
                    color_data[1]=0x03;
                    color_data[2]=0x00;
                    color_data[3]=0x01;
                    // The stored components are already in the 0 - 31 range, so they are sent
                    // without scaling.
                    color_data[4]=(byte)toBeSavedSettings.rgb_cur_rgb[0];
                    color_data[5]=(byte)toBeSavedSettings.rgb_cur_rgb[1];
                    color_data[6]=(byte)toBeSavedSettings.rgb_cur_rgb[2];
                	
					sendCommand(0x503D11, color_data);
                    

					break;
				}
			case R.id.b_save:
				{
					if (!button_pressed)
					{
						button_pressed = true;
                        newcolor = mColorPickerView.getColor();
						
						byte[] color_data = new byte[7];
						color_data[0] = 0x00;
						color_data[1] = 0x03;
						color_data[2] = 0x00;
						color_data[3] = 0x01;
						color_data[4] = (byte)Math.round(((newcolor>>16)&0xff)/8.2258);//rgb value in range 0 - 31
						color_data[5] = (byte)Math.round(((newcolor>>8)&0xff)/8.2258);//rgb value in range 0 - 31
						color_data[6] = (byte)Math.round((newcolor&0xff)/8.2258);
						sendCommand(0x503D11, color_data);
                         
                        // The rebuilt value keeps the rounding loss of the 0 - 31 scaling, so the
                        // history entry equals the color the receiver will report back.
                        sendColor = (int)((((Math.round(color_data[4] * 8.2258) << 8)
                                + Math.round(color_data[5] * 8.2258)) << 8)
                                + Math.round(color_data[6] * 8.2258));
                        
                        // The settings are written only by the reply handler, after the receiver
                        // confirms the change.
                        savebutton_pressed=true;
					}
					break;
				}
			default:
				break;
		}
	}
    
    private void sendCommand(int cmdKey, byte[] cmdContent){
        
        // putExtras to target object
        srv_intent.putExtra("CMDKEY", cmdKey);
        srv_intent.putExtra("OBJCONTENT", cmdContent);

        if(srv_intent != null){
            getActivity().sendBroadcast(srv_intent);
        }
    }
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver()//Receiver class for the application
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			if (bundle == null)
			{
				return;
			}
			byte sndid = bundle.getByte("SNDID");
			byte category = bundle.getByte("CATID");
			byte command = bundle.getByte("CMDID");
			byte objtype = bundle.getByte("OBJTYPE");
			Object cmdObject = bundle.get("OBJCONTENT");		
			// Replies are ignored unless the palette layout is visible.
			if(_rl_receiversettings_coloruserpalette.getVisibility() == View.VISIBLE)
			{
	
				// Only a reply of the expected sender, category, command and object type with a
				// non-empty byte payload is handled; the first payload byte 0x01 means success.
				if ((sndid == 0x50) && (category == 0x5D) && (command == 0x11) && (objtype == 0x04)
						&& (cmdObject instanceof byte[]) && (((byte[])cmdObject).length > 0))
				{
					if (((byte[])cmdObject)[0] == 0x01)
					{
						if(savebutton_pressed== true)
						{//Save the color change
							new ReceiverSettings();
							
							SharedPreferences shared_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		                    SharedPreferences.Editor editor = shared_pref.edit();
		                    Gson gson = new Gson();
		                    String json = shared_pref.getString(objKey, "");
		                    ReceiverSettings toBeSavedSettings = gson.fromJson(json, ReceiverSettings.class);
		                    
		                    int rcvColor = (int)((((Math.round(toBeSavedSettings.rgb_cur_rgb[0] * 8.2258) << 8)
		                                    + Math.round(toBeSavedSettings.rgb_cur_rgb[1] * 8.2258)) << 8)
		                                    + Math.round(toBeSavedSettings.rgb_cur_rgb[2] * 8.2258));
		                    
		                    // Entries equal to the old or the new color are removed first, so
		                    // neither appears twice after they are added below.
		                    ListIterator <PreviousColorProfiles> litr = toBeSavedSettings.previouscolorsettings.listIterator(0);
							while(litr.hasNext())
							{
								PreviousColorProfiles details = litr.next();
							    if(rcvColor==details.rgb)
					            {
									litr.remove();
					            }
							    else if(sendColor==details.rgb)
								{
									litr.remove();
								}
							}
							
							Time now_in_objFormat = new Time(Time.getCurrentTimezone());
							now_in_objFormat.setToNow();
							
							// Adding the old color first and then the new one leaves the new color
							// at the head and the old one second; when they are equal, only one
							// entry is added.
							if(rcvColor != sendColor)
							{
							    PreviousColorProfiles	details = new PreviousColorProfiles(rcvColor, now_in_objFormat );
								toBeSavedSettings.previouscolorsettings.addFirst(details);
								
								details = new PreviousColorProfiles(sendColor, now_in_objFormat);
								toBeSavedSettings.previouscolorsettings.addFirst(details);
							}
							else
							{
								PreviousColorProfiles details = new PreviousColorProfiles(sendColor, now_in_objFormat);
								toBeSavedSettings.previouscolorsettings.addFirst(details);
							}

                            int total_nos_of_profiles_present = toBeSavedSettings.previouscolorsettings.size();
						    if(total_nos_of_profiles_present > TOTAL_NOS_OF_PROFILES)
							{
								// With 10 entries the loop runs for count 10 and 9, removing the
								// two oldest entries and leaving 8.
								for(int count= total_nos_of_profiles_present; count>TOTAL_NOS_OF_PROFILES; count--)
								{
							        toBeSavedSettings.previouscolorsettings.removeLast();
								}
							}
                            // The current color is stored as 0 - 31 components, the same form that
                            // onCreateView and Exit/Cancel read back.
                            toBeSavedSettings.rgb_cur_rgb[0] = (byte)Math.round(((newcolor>>16)&0xff)/8.2258);
                            toBeSavedSettings.rgb_cur_rgb[1] = (byte)Math.round(((newcolor>>8)&0xff)/8.2258);
                            toBeSavedSettings.rgb_cur_rgb[2] = (byte)Math.round((newcolor&0xff)/8.2258);
                            json = gson.toJson(toBeSavedSettings);
							editor.putString(objKey, json);
							// commit writes synchronously, so the settings are saved before the
							// activity finishes.
							editor.commit();
							
							button_pressed = false;
							savebutton_pressed=false;
							
							getActivity().finish();
						}
						else
						{
							if(exitcancelbutton_pressed==true)
							{//Exit the colsetting app without changing the rcv settings
								getActivity().finish();
							}
							else
							{
								// A successful reply to a live color change only reopens sending,
								// so the next picker move is transmitted.
								button_pressed = false;
							}
						}
					}
					else
					{
                    
						// Each failure clears only the flag for its own action, and button_pressed
						// is cleared in every case, so the user can retry.
						if(savebutton_pressed==true)
							{
								toast.setText("Failed to save the color settings to car receiver!");
								toast.show();
								savebutton_pressed=false;
							}
							else if(exitcancelbutton_pressed==true)
							{
								toast.setText("Failed to return to the original color settings in car receiver!");	
								toast.show();
								exitcancelbutton_pressed=false;
							}
							else
							{
								toast.setText("Failed to change color in car receiver!");
								toast.show();
							}
						button_pressed = false;
                        
					}
				}
			}
		}
	};
	
	@Override
	public void onSaveInstanceState(Bundle outState)//On change of screen orientation
	{
		super.onSaveInstanceState(outState);
		// These keys are read back by onCreateView to restore the picker color and the Cancel
		// label after recreation.
		outState.putBoolean("Setting change", settings_changed);
		outState.putInt("CurrentColor", mColorPickerView.getColor());
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Cleared so a reply lost while the fragment was stopped does not block sending when it
		// starts again.
		button_pressed = false;
		
		if (mReceiver != null)
		{
			getActivity().unregisterReceiver(mReceiver);
		}
	}
}
