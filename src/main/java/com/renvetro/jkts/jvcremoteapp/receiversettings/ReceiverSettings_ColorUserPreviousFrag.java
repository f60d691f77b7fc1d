/*
 * Shows up to eight saved color profiles as tappable swatches and sends the tapped one to a
 * background service as a broadcast command. onCreateView reads a ReceiverSettings object from
 * JSON in the default shared preferences, tints one button per saved profile, labels it with its
 * date and time, and hides the rest. A click packs the profile's color into a seven-byte payload
 * and broadcasts it. button_pressed blocks further sends until a failure reply, onResume or onStop
 * clears it. Between onStart and onStop a receiver listens for the service's reply and either
 * closes the activity on success or shows a toast.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.PreviousColorProfiles;

public class ReceiverSettings_ColorUserPreviousFrag extends Fragment implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Bounds every loop over the button and label arrays, so it must equal their length and the
     * number of cases in onClick.
     */
    static final int TOTAL_NOS_OF_BUTTONS=8;

    private ViewGroup						    _vg_coloruserprevious;
    RelativeLayout 								_rl_receiversettings_coloruserprevious;

    /**
     * Slot i of this array and of both label arrays belongs to button i+1, the same mapping
     * onClick uses to pick profile i.
     */
    RelativeLayout[]							RLS_previouscolorbuttons;
    RelativeLayout								_rl_previouscolorbutton1,_rl_previouscolorbutton2,_rl_previouscolorbutton3,_rl_previouscolorbutton4;
    RelativeLayout								_rl_previouscolorbutton5,_rl_previouscolorbutton6,_rl_previouscolorbutton7,_rl_previouscolorbutton8;

    TextView[]							        TVS_previouscolorbuttonsdate;
    TextView[]							        TVS_previouscolorbuttonstime;

    TextView 									_tv_previouscolorbuttondate1,_tv_previouscolorbuttondate2,_tv_previouscolorbuttondate3,_tv_previouscolorbuttondate4;
    TextView 									_tv_previouscolorbuttondate5,_tv_previouscolorbuttondate6,_tv_previouscolorbuttondate7,_tv_previouscolorbuttondate8;
    TextView 									_tv_previouscolorbuttontime1,_tv_previouscolorbuttontime2,_tv_previouscolorbuttontime3,_tv_previouscolorbuttontime4;
    TextView 									_tv_previouscolorbuttontime5,_tv_previouscolorbuttontime6,_tv_previouscolorbuttontime7,_tv_previouscolorbuttontime8;

    ReceiverSettings                            rcv_settings;

    /* to get last saved preference */
    String 										objKey						="JSMC_RCV_SETTINGS";

    /**
     * Set when a color command is sent and cleared only by a failure reply, onResume or onStop, so
     * repeated taps send one command at a time.
     */
    private boolean                 	        button_pressed              =false;

    /* intent created */
    Intent										srv_intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _vg_coloruserprevious =  (ViewGroup) inflater.inflate(R.layout.receiversettings_coloruserpreviousfrag, null);

        srv_intent							=	new Intent("android.jvc.bkservice");
        // Limiting the intent to this app's package keeps the broadcast from reaching receivers in
        // other apps.
        srv_intent.setPackage(getActivity().getPackageName());

        _rl_receiversettings_coloruserprevious=(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_receiversettings_coloruserprevious);

        _rl_previouscolorbutton1 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton1);
        _rl_previouscolorbutton2 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton2);
        _rl_previouscolorbutton3 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton3);
        _rl_previouscolorbutton4 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton4);
        _rl_previouscolorbutton5 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton5);
        _rl_previouscolorbutton6 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton6);
        _rl_previouscolorbutton7 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton7);
        _rl_previouscolorbutton8 			=	(RelativeLayout)_vg_coloruserprevious.findViewById(R.id.rl_previouscolorbutton8);

        RLS_previouscolorbuttons            =   new RelativeLayout[]{_rl_previouscolorbutton1,_rl_previouscolorbutton2,_rl_previouscolorbutton3,
                                                _rl_previouscolorbutton4,_rl_previouscolorbutton5,_rl_previouscolorbutton6,
                                                _rl_previouscolorbutton7,_rl_previouscolorbutton8};

        _tv_previouscolorbuttondate1 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate1);
        _tv_previouscolorbuttondate2 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate2);
        _tv_previouscolorbuttondate3 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate3);
        _tv_previouscolorbuttondate4 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate4);
        _tv_previouscolorbuttondate5 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate5);
        _tv_previouscolorbuttondate6 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate6);
        _tv_previouscolorbuttondate7 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate7);
        _tv_previouscolorbuttondate8 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttondate8);

        TVS_previouscolorbuttonsdate        =   new TextView[] {_tv_previouscolorbuttondate1,_tv_previouscolorbuttondate2,_tv_previouscolorbuttondate3,
                                                _tv_previouscolorbuttondate4,_tv_previouscolorbuttondate5,_tv_previouscolorbuttondate6,
                                                _tv_previouscolorbuttondate7,_tv_previouscolorbuttondate8};

        _tv_previouscolorbuttontime1 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime1);
        _tv_previouscolorbuttontime2 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime2);
        _tv_previouscolorbuttontime3 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime3);
        _tv_previouscolorbuttontime4 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime4);
        _tv_previouscolorbuttontime5 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime5);
        _tv_previouscolorbuttontime6 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime6);
        _tv_previouscolorbuttontime7 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime7);
        _tv_previouscolorbuttontime8 		=	(TextView)_vg_coloruserprevious.findViewById(R.id.tv_previouscolorbuttontime8);

        TVS_previouscolorbuttonstime        =   new TextView[] {_tv_previouscolorbuttontime1,_tv_previouscolorbuttontime2,_tv_previouscolorbuttontime3,
                                                _tv_previouscolorbuttontime4,_tv_previouscolorbuttontime5,_tv_previouscolorbuttontime6,
                                                _tv_previouscolorbuttontime7,_tv_previouscolorbuttontime8};

        for(int i_rlnos					    =	0;i_rlnos<TOTAL_NOS_OF_BUTTONS;i_rlnos++)
        {
            // A button id absent from the layout leaves a null slot, which is skipped rather than
            // given listeners.
            if(RLS_previouscolorbuttons[i_rlnos]	!=	null)
            {
                RLS_previouscolorbuttons[i_rlnos].setOnClickListener(this);
                RLS_previouscolorbuttons[i_rlnos].setOnLongClickListener(this);

            }
        }

        /* get  last used settings*/
        rcv_settings                        =   new ReceiverSettings();
        /* get last saved preference */
        SharedPreferences prefs 			=	PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson 							= 	new Gson();
        // The settings are stored as one JSON string under objKey in the default preferences.
        // With none stored yet, the empty settings made above stay.
        String json 						= 	prefs.getString(objKey, "");
        if(!json.isEmpty())
            rcv_settings                    =   gson.fromJson(json, ReceiverSettings.class);

        /* there is color settings in the previous saved color list*/
        if(!rcv_settings.previouscolorsettings.isEmpty())
        {
            int i_totalprevcolorsaved          	=	0;

            // The i-th saved profile fills the i-th button, in list order.
            for(i_totalprevcolorsaved=0;i_totalprevcolorsaved<rcv_settings.previouscolorsettings.size();i_totalprevcolorsaved++)
            {
                PreviousColorProfiles pclrsetting 	   = 	rcv_settings.previouscolorsettings.get(i_totalprevcolorsaved);
                /* stored rgb has no alpha; subtracting 0x01000000 yields an opaque color */
                RLS_previouscolorbuttons[i_totalprevcolorsaved].setBackgroundColor(pclrsetting.rgb-16777216);
                RLS_previouscolorbuttons[i_totalprevcolorsaved].setVisibility(View.VISIBLE);

                // The stored month is shown one higher, so month 0 displays as 1, giving text such
                // as "2021-1-5".
                String dateinfo = pclrsetting.datetime.year
                                +"-"+(pclrsetting.datetime.month + 1)
                                +"-"+pclrsetting.datetime.monthDay;

                TVS_previouscolorbuttonsdate[i_totalprevcolorsaved].setText(dateinfo);
                TVS_previouscolorbuttonsdate[i_totalprevcolorsaved].setTextColor(textBlackorWhite(pclrsetting.rgb));

                // The strftime-style pattern gives hours and minutes with no separator, so 14:05
                // shows as "1405hr".
                String timeinfo = pclrsetting.datetime.format("%H%Mhr");
                TVS_previouscolorbuttonstime[i_totalprevcolorsaved].setText(timeinfo);
                TVS_previouscolorbuttonstime[i_totalprevcolorsaved].setTextColor(textBlackorWhite(pclrsetting.rgb));
            }

            /* hide the buttons that have no saved color */
            for(int irem_buttonnos	=	i_totalprevcolorsaved;irem_buttonnos<TOTAL_NOS_OF_BUTTONS;irem_buttonnos++)
            {
                if(RLS_previouscolorbuttons[irem_buttonnos]	!=	null)
                {
                    RLS_previouscolorbuttons[irem_buttonnos].setVisibility(View.INVISIBLE);
                }
            }
        }
        else
        {
            /* any previous color profile has not been saved */
            for(int i_rlnos					    =	0;i_rlnos<TOTAL_NOS_OF_BUTTONS;i_rlnos++)
            {
                if(RLS_previouscolorbuttons[i_rlnos]	!=	null)
                {
                    RLS_previouscolorbuttons[i_rlnos].setVisibility(View.INVISIBLE);
                }
            }
        }

        return _vg_coloruserprevious;
    }

    /**
     * Picks black or white label text for a swatch by estimating its brightness, so the date and
     * time stay readable on any saved color.
     */
    private int textBlackorWhite(int pclr)
    {
        double rs,gs,bs;

        rs=(Color.red(pclr)/255.0f);
        gs=(Color.green(pclr)/255.0f);
        bs=(Color.blue(pclr)/255.0f);

        // Channels are linearised with a 2.2 power and weighted toward green; white gives 1.0,
        // pure red 0.2126 and pure blue 0.0721, and mid grey 128 gives about 0.22. Above 0.18 the
        // text is black, so red and grey get black text and blue gets white.
        double value = 0.2126 * Math.pow (rs, 2.2) + 0.7151 * Math.pow (gs, 2.2) + 0.0721 * Math.pow (bs, 2.2);

        if(value>0.18)
            return Color.BLACK;
        else
            return Color.WHITE;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Returning to the screen unlocks the buttons even if no reply arrived for the last
        // command.
        button_pressed          =   false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        IntentFilter             intentFilter= new IntentFilter("jsmc.rcvsettings.color");
        // Registered as not exported, so other apps cannot deliver this action to it; onStop
        // unregisters it, and the two calls must stay paired because unregistering a receiver that
        // is not registered throws.
        ContextCompat.registerReceiver(getActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onClick(View v)
    {
        // Stays 0 for any view other than the eight buttons, so such clicks send nothing.
        int i_clickfound            =   0;
        int i_totalprevcolor        =   0;

        switch (v.getId())
        {
            case R.id.rl_previouscolorbutton1:
                i_totalprevcolor=0;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton2:
                i_totalprevcolor=1;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton3:
                i_totalprevcolor=2;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton4:
                i_totalprevcolor=3;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton5:
                i_totalprevcolor=4;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton6:
                i_totalprevcolor=5;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton7:
                i_totalprevcolor=6;i_clickfound=1;
                break;
            case R.id.rl_previouscolorbutton8:
                i_totalprevcolor=7;i_clickfound=1;break;
            default:
                break;
        }

        if(i_clickfound==1 && !button_pressed)
        {
            button_pressed = true;

            // The index comes from the switch above, so button n sends profile n-1 of the list
            // loaded in onCreateView.
            PreviousColorProfiles pclrsetting 	   = 	rcv_settings.previouscolorsettings.get(i_totalprevcolor);

            // Bytes 0 to 3 are fixed for every profile; only the three color bytes at 4 to 6
            // change.
            byte[] colorvalue 				   	= 	new byte[7];
            colorvalue[0]					   	= 	(byte)0x00;
            colorvalue[1]					   	= 	(byte)0x03;
            colorvalue[2]					   	= 	(byte)0x00;
            colorvalue[3]					   	= 	(byte)0x1;

            // Each 0 to 255 channel is divided by 8.2258 and rounded into 0 to 31; for 0xFF8040,
            // red 255 gives 31, green 128 gives 15.56 and rounds to 16, and blue 64 gives 7.78 and
            // rounds to 8.
            colorvalue[4]					   	= 	(byte)Math.round(((pclrsetting.rgb>>16)&0xFF)/8.2258);
            colorvalue[5]					   	= 	(byte)Math.round(((pclrsetting.rgb>>8)&0xFF)/8.2258);
            colorvalue[6]					   	= 	(byte)Math.round((pclrsetting.rgb&0xFF)/8.2258);

            sendCommand(5258513,colorvalue);
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returning true consumes the long press, so it does nothing and no click follows it.
        return true;
    }

    /**
     * This function will set the intent required  for command
     */
    private void sendCommand(int cmdnos,byte[] cmdcondetails)
    {
        // The service reads the command number from CMDKEY and the payload from OBJCONTENT.
        srv_intent.putExtra("CMDKEY", cmdnos);
        srv_intent.putExtra("OBJCONTENT", cmdcondetails);
        if (srv_intent != null)
        {
            getActivity().sendBroadcast(srv_intent);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clearing the lock here keeps a reply that arrives while the fragment is stopped from
        // leaving the buttons disabled.
        button_pressed         =   false;
        // The receiver is kept, so onStart registers it again when the fragment returns.
        getActivity().unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each field is read as a byte, so the receiver relies on the sender putting these
            // extras with byte values.
            Bundle extras   			    =   intent.getExtras();
            byte   sndid					=	extras.getByte("SNDID");
            byte   catid		            =   extras.getByte("CATID");
            byte   cmdId	                =   extras.getByte("CMDID");
            byte   objType		            =   extras.getByte("OBJTYPE");
            Object objContent	            =   extras.get("OBJCONTENT");

            /* tab is not visible */
            if(_rl_receiversettings_coloruserprevious.getVisibility() !=View.VISIBLE)
                return;

            if(sndid ==80 && catid == 93 && cmdId==17 && objType==4)
            {
                // A first payload byte of 0x01 closes the whole activity; any other value keeps
                // the screen open, shows a toast and re-enables the buttons so the user can retry.
                if( ((byte[])objContent)[0] == 0x01 )
                {
                    getActivity().finish();
                }
                else
                {
                    Toast.makeText(getActivity(), "Failed to save the settings to car receiver!", Toast.LENGTH_LONG).show();
                    button_pressed         =   false;
                }
            }
        }
    };
}
