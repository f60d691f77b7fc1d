/*
 * Lets the user step through the receiver's low-pass and high-pass filter presets, shows the
 * chosen entries as text and in a plot view, and sends the chosen indices out as a broadcast
 * command. initResources reads the stored ReceiverSettings JSON and builds display strings with
 * convertFreqToString. onClick moves cur_lpf_index and cur_hpf_index, stopping at all-zero
 * entries, and the save button sends them through sendCommand. The reply arrives on mReceiver: on
 * success it writes the indices back into the same JSON and closes the activity, and on failure it
 * shows a toast and re-enables saving. The activity also binds FBIFBoundService, binds the music
 * service only once that connects, and closes when an OpenLink disconnection broadcast arrives.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.MusicUtil;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

import com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService;

/*
*************************************************************************
* Class description; This class is for receiver settings of LPF HPF
*************************************************************************
*/

public class ReceiverSettings_LPFHPF extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener{
   
   /**
    * _b_exitcancel reads Exit until a preset changes and Cancel afterwards; both buttons ignore
    * long presses through onLongClick.
    */
   Button _b_save, _b_exitcancel;
   TextView _tv_lpf, _tv_hpf;
   RelativeLayout _rl_lpf_grp, _rl_hpf_grp;
   RelativeLayout _rl_lpffreq_left, _rl_lpffreq_right, _rl_hpffreq_left, _rl_hpffreq_right ;
   FrameLayout _fl_lpfhpf_plot;
   /**
    * Key of the JSON-encoded ReceiverSettings in the default shared preferences; initResources,
    * onResume and mReceiver read it, and mReceiver writes it back after a successful save.
    */
   String objKey = "JSMC_RCV_SETTINGS";
   Context _context = this;
   
   /* FB IF Service variable declarations */
   boolean isFBIFBound=false;
   /**
    * Holds the result of bindService, so onDestroy unbinds only when the bind call was accepted.
    */
   private boolean isFBIFBindRequested=false;
   FBIFBoundService FBIFboundservice;
   
   /**
    * Set when a save command goes out and cleared by a failure reply or by onResume; while set,
    * further saves and Exit/Cancel are ignored.
    */
   private boolean button_pressed = false;
   /**
    * Becomes true on the first successful step in onClick and survives recreation through
    * onSaveInstanceState, where it selects the Cancel label.
    */
   private boolean settings_changed = false;
   private ReceiverSettings rcv_settings = null;
   private SharedPreferences pref = null;
   private SharedPreferences.Editor edit = null;
   private Gson gson=null;
   private IMusicService mMusicService = null;
   private MusicUtil.ServiceToken mToken;
   
   /* This String objects are used for converting the LPF and HPF frequecies to string */
   private String[] lpf_freq_array = null;
   private String[] hpf_freq_array = null;
   
   /**
    * Two bytes per preset, in the same order as the string arrays: entry n sits at indices 2n and
    * 2n+1, and an all-zero pair marks an entry that navigation will not land on.
    */
   private byte[] lpf_freq_item;
   private byte[] hpf_freq_item;
   private String lpf_text_item;
   private String hpf_text_item;
   
   private boolean lpf_preset_support;
   private boolean hpf_preset_support;
   /**
    * Preset counts from the stored settings; a zero count hides the group, and in onClick and
    * mReceiver it means only the other filter is sent and stored.
    */
   private int lpf_total_freq = 0;
   private final int lpf_off_status = 0;
   /**
    * lpf_index and hpf_index keep the stored selection, while cur_lpf_index and cur_hpf_index are
    * the values being edited, drawn and sent.
    */
   private int lpf_index = 0;
   private int hpf_total_freq = 0;
   private final int hpf_off_status = 0;
   private int hpf_index = 0;
   private int cur_lpf_index = 0;
   private int cur_hpf_index = 0;
   
   Intent srv_intent ;
   
   private final ServiceConnection musicServiceConnection = new ServiceConnection() {

   // Converts the binder through the AIDL stub into the music service proxy; it is cleared again
   // when the service disconnects.
   public void onServiceConnected(ComponentName name, IBinder service) {
      
            mMusicService = com.renvetro.jkts.jvcremoteapp.openlink.musicplayer.IMusicService.Stub.asInterface(service);
        
   }

   public void onServiceDisconnected(ComponentName name) {
      
      mMusicService = null;
        
   }
 };
   
   private final ServiceConnection FBIFConnection = new ServiceConnection() {
      
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
         
         // The binder is cast to the service's local binder class, so FBIFBoundService must run in
         // this process.
         FBIFBoundService.MyLocalBinder binder = (FBIFBoundService.MyLocalBinder)service;
         FBIFboundservice = binder.getService();
         isFBIFBound = true;
         
         // The music service is bound only from here, so it is never bound if the FBIF service
         // does not connect.
         bindMusicUtil();
         
      }
   
      @Override
      public void onServiceDisconnected(ComponentName name) {
         
         isFBIFBound = false;
         
      }
   };
   
   public void bindMusicUtil(){
      // The returned token is kept so onDestroy can release this binding.
      mToken = MusicUtil.bindToService(getLocalClassName(),this, musicServiceConnection);     
   }
   
   /*
   *****************************************************************************************
   * Function name: onCreate
   *
   * Function description: Called when the activity is created!
   *
   *****************************************************************************************
   */
   
   @Override
   protected void onCreate(Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
      
      // BIND_AUTO_CREATE starts the service if needed; the returned flag decides whether onDestroy
      // calls unbindService.
      isFBIFBindRequested = bindService(new Intent(this, FBIFBoundService.class), FBIFConnection, Context.BIND_AUTO_CREATE);
      
      // This single intent is used by every sendCommand call, and each call overwrites its CMDKEY
      // and OBJCONTENT extras.
      srv_intent = new Intent("android.jvc.bkservice");
      
      /* Broadcast Receiver for receiving the messages from background service */
      IntentFilter msgfilter = new IntentFilter("jsmc.rcvsettings.hpflpf");
      // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; replies to the save command
      // arrive here and are handled by mReceiver.
      ContextCompat.registerReceiver(this, mReceiver, msgfilter, ContextCompat.RECEIVER_NOT_EXPORTED); 
      
      /* Broadcast Receiver for receiving the disconnection from FBIF Service */
      IntentFilter Bfilter = new IntentFilter("OpenLink Disconnected");
      ContextCompat.registerReceiver(this, mBroadcastRcv, Bfilter, ContextCompat.RECEIVER_NOT_EXPORTED);
      
      /* Get preferences for Settings */
      SharedPreferences pre = getSharedPreferences("Preference", 0);
      // These flags must be read before initResources, which checks them and clears them when the
      // receiver reports no presets for a filter.
      hpf_preset_support = pre.getBoolean("HPF Preset Support", false);
      lpf_preset_support = pre.getBoolean("LPF Preset Support", false);
      
      initResources();
      
      // Restoring after initResources overrides the stored indices it set, so recreation keeps the
      // user's unsaved choice.
      if ( savedInstanceState != null ) {
         settings_changed = savedInstanceState.getBoolean("Setting change", false);
         cur_lpf_index = savedInstanceState.getInt("CurrentLPFindex", 0);
         cur_hpf_index = savedInstanceState.getInt("CurrentHPFindex", 0);
      }
      else
      {
         settings_changed = false;
      }
      if(settings_changed)
      _b_exitcancel.setText("Cancel");
      else
      _b_exitcancel.setText("Exit");
      
      if(lpf_preset_support)
      {
         // This runs after initResources has built the arrays, so it sees either the stored index
         // or a restored one. When both bytes of the pair for cur_lpf_index are zero,
         // the index steps forward, or back when it is already the last one.
         if(lpf_freq_item[cur_lpf_index*2]==0x00 && lpf_freq_item[cur_lpf_index*2+1]==0x00)
         {
            // Example: with four presets and the current index 3 on an all-zero pair, 4 > 4 fails,
            // so the index drops to 2; only one step is taken and the new entry is not checked
            // again.
            if(lpf_total_freq>cur_lpf_index+1)
               cur_lpf_index++;
             else
               cur_lpf_index--;
         }
         _tv_lpf.setText(lpf_freq_array[cur_lpf_index]);
      }
      // Same one-step adjustment for the high-pass list.
      if(hpf_preset_support)
      {
         if(hpf_freq_item[cur_hpf_index*2]==0x00 && hpf_freq_item[cur_hpf_index*2+1]==0x00)
         {
            if(hpf_total_freq>cur_hpf_index+1)
               cur_hpf_index++;
             else
               cur_hpf_index--;
         }
         _tv_hpf.setText(hpf_freq_array[cur_hpf_index]);
      }
   }
   /**
    * Builds the views and listeners, loads the stored settings and fills the preset arrays; it
    * clears a support flag whose group has no presets, and onCreate and the getters depend on
    * that.
    */
   private void initResources()
   {
      setContentView(R.layout.receiversettings_lpf_hpf); 
      Utils.initBackground(this, findViewById(R.id.receiversettings_lpf_hpf));
      
      _b_save = (Button) findViewById(R.id.b_save);
      _b_exitcancel = (Button) findViewById(R.id.b_exitcancel);
      _tv_lpf = (TextView) findViewById(R.id.tv_lpf);
      _tv_hpf = (TextView) findViewById(R.id.tv_hpf);
      _rl_lpf_grp = (RelativeLayout) findViewById(R.id.rl_lpf_grp);
      _rl_hpf_grp = (RelativeLayout) findViewById(R.id.rl_hpf_grp);
      _rl_lpffreq_left = (RelativeLayout) findViewById(R.id.rl_lpffreq_left);
      _rl_lpffreq_right = (RelativeLayout) findViewById(R.id.rl_lpffreq_right);
      _rl_hpffreq_left = (RelativeLayout) findViewById(R.id.rl_hpffreq_left);
      _rl_hpffreq_right = (RelativeLayout) findViewById(R.id.rl_hpffreq_right);
      
      _b_save.setOnClickListener(this);
      _b_save.setOnLongClickListener(this);
      _b_exitcancel.setOnClickListener(this);
      _b_exitcancel.setOnLongClickListener(this);
      _rl_lpffreq_left.setOnClickListener(this);
      _rl_lpffreq_left.setOnLongClickListener(this);
      _rl_lpffreq_right.setOnClickListener(this);
      _rl_lpffreq_right.setOnLongClickListener(this);
      _rl_hpffreq_left.setOnClickListener(this);
      _rl_hpffreq_left.setOnLongClickListener(this);
      _rl_hpffreq_right.setOnClickListener(this);
      _rl_hpffreq_right.setOnLongClickListener(this);

      ReceiverSettings rcvSetting = new ReceiverSettings();
      SharedPreferences shd_pref = PreferenceManager.getDefaultSharedPreferences(_context);
      
         Gson gson = new Gson();
         
         // The same preference key is read again in onResume and updated by mReceiver after a
         // successful save.
         rcvSetting = gson.fromJson(shd_pref.getString(objKey, ""), ReceiverSettings.class);
         
         lpf_total_freq = rcvSetting.get_lpf_total_freq(); // total no. of lpf frequencies supported by receiver
         // A group is shown only when the preference allows presets and the receiver reports at
         // least one; otherwise it is hidden and its flag cleared, so onCreate skips it and
         // getLPFPresetSupport reports false.
         if(lpf_preset_support&&(lpf_total_freq!=0))
         {
            
            lpf_index = rcvSetting.get_lpf_index();  // current lpf index selected
            cur_lpf_index = lpf_index;
            lpf_freq_item = rcvSetting.lpf_freq_item;  // lpf frequencies
            lpf_text_item = rcvSetting.lpf_text_item;  // text item for lpf off state
            String[] temp_freq_name = new String[lpf_total_freq];
            // convertFreqToString returns one string per two bytes of lpf_freq_item,
            // lpf_total_freq strings in all, which are then copied into lpf_freq_array.
            temp_freq_name = convertFreqToString(lpf_freq_item, lpf_total_freq, lpf_text_item);
            lpf_freq_array = new String[lpf_total_freq];
            System.arraycopy(temp_freq_name, 0, lpf_freq_array, 0, lpf_total_freq);
         }
         else
         {
            _rl_lpf_grp.setVisibility(View.INVISIBLE);
            lpf_preset_support = false;
         }
         
         hpf_total_freq = rcvSetting.get_hpf_total_freq(); // total no. of hpf frequencies supported by receiver
         // Same rule for the high-pass group, using its own count and preference flag.
         if(hpf_preset_support&&(hpf_total_freq!=0))
         {
           
            hpf_index = rcvSetting.get_hpf_index();  // current hpf index selected
            cur_hpf_index = hpf_index;
            hpf_freq_item = rcvSetting.hpf_freq_item;  // hpf frequencies
            hpf_text_item = rcvSetting.hpf_text_item;  // text item for hpf off state
            String[] temp_freq_name = new String[hpf_total_freq];
            temp_freq_name = convertFreqToString(hpf_freq_item, hpf_total_freq, hpf_text_item);
            hpf_freq_array = new String[hpf_total_freq];
            System.arraycopy(temp_freq_name, 0, hpf_freq_array, 0, hpf_total_freq);
         }
         else
         {
            _rl_hpf_grp.setVisibility(View.INVISIBLE);
            hpf_preset_support = false;
         }
         
         /* Testing code */
         {
            String str = ""; 
            if(lpf_preset_support)
            {
               for(int i = 0;i<lpf_freq_item.length;i++)
                  str += (int)lpf_freq_item[i]+" ";
               str ="";
               for(int j=0;j<lpf_freq_array.length;j++)
                  str += lpf_freq_array[j]+" ";
            }
            str = "";
            if(hpf_preset_support)
            {
               for(int i = 0;i<hpf_freq_item.length;i++)
                  str += (int)hpf_freq_item[i]+" ";
               str = "";
               for(int j=0;j<hpf_freq_array.length;j++)
                  str += hpf_freq_array[j]+" ";
            }
         }
        
         // The plot view receives this activity; onClick invalidates _fl_lpfhpf_plot after each
         // index change so the plot is redrawn.
         LPFHPF_PlotView testview = new LPFHPF_PlotView(_context, ReceiverSettings_LPFHPF.this);
         _fl_lpfhpf_plot = (FrameLayout) findViewById(R.id.fl_lpfhpf_plot);
         ViewCompat.setLayerType(_fl_lpfhpf_plot, View.LAYER_TYPE_SOFTWARE, null);
         _fl_lpfhpf_plot.addView(testview);
         _fl_lpfhpf_plot.invalidate();
   }
   
   @Override
    public void onClick(View v) 
    {
      switch (v.getId()) 
      {
        case R.id.b_save:
           // The flag stays set until a reply arrives, so repeated taps send a single command.
           if(!button_pressed){
              button_pressed = true;
              // The payload pairs a tag byte with an index, 0x00 before the LPF index and 0x01
              // before the HPF index, and a group with no presets is left out; for example LPF
              // index 2 and HPF index 5 give {0x00, 2, 0x01, 5}.
              if(lpf_total_freq==0)
                 sendCommand(0x503D09, new byte[]{0x01, (byte) cur_hpf_index});
              else if(hpf_total_freq==0)
                 sendCommand(0x503D09, new byte[]{0x00, (byte) cur_lpf_index});
              else
                 sendCommand(0x503D09, new byte[]{0x00, (byte) cur_lpf_index, 0x01, (byte) cur_hpf_index});
          }
       break;
       
       case R.id.b_exitcancel:
          // Exit is blocked while a save is waiting for its reply.
          if(!button_pressed)
              finish();
       break;
          
       case R.id.rl_lpffreq_left:
          // Steps left only if the previous entry's pair is not all zero, so a zero entry stops
          // movement; at index 3 it checks bytes 5 and 4.
          if(cur_lpf_index !=0)
           {
              if(!(lpf_freq_item[(cur_lpf_index*2)-1]==0x00 && lpf_freq_item[(cur_lpf_index*2)-2]==0x00))
               {
                 cur_lpf_index--;
                  _tv_lpf.setText(lpf_freq_array[cur_lpf_index]);
                 _fl_lpfhpf_plot.invalidate();
                  settings_changed = true;
                 _b_exitcancel.setText("Cancel");
               }
           }
       break;
          
         case R.id.rl_lpffreq_right:
            // Steps right only while not on the last entry and the next pair, bytes 2n+2 and 2n+3,
            // is not all zero.
            if(cur_lpf_index < lpf_total_freq-1)
             {
                if(!(lpf_freq_item[(cur_lpf_index*2)+2]==0x00 && lpf_freq_item[(cur_lpf_index*2)+3]==0x00))
                 {
                   cur_lpf_index++;
                   _tv_lpf.setText(lpf_freq_array[cur_lpf_index]);
                    _fl_lpfhpf_plot.invalidate();
                   settings_changed = true;
                    _b_exitcancel.setText("Cancel");
                 }
              }
         break;
           
           case R.id.rl_hpffreq_left:
              
              // Same rules as the LPF arrows, applied to the HPF index and arrays.
              if(cur_hpf_index !=0)
              {
                 if(!(hpf_freq_item[(cur_hpf_index*2)-1]==0x00 && hpf_freq_item[(cur_hpf_index*2)-2]==0x00))
                 {
                    cur_hpf_index--;
                    _tv_hpf.setText(hpf_freq_array[cur_hpf_index]);
                    _fl_lpfhpf_plot.invalidate();
                    settings_changed = true;
                    _b_exitcancel.setText("Cancel");
                 }
              }
         break;
           
          case R.id.rl_hpffreq_right:
             
             if(cur_hpf_index < hpf_total_freq-1)
             {
                 if(!(hpf_freq_item[(cur_hpf_index*2)+2]==0x00 && hpf_freq_item[(cur_hpf_index*2)+3]==0x00))
                 {
                    cur_hpf_index++;
                    _tv_hpf.setText(hpf_freq_array[cur_hpf_index]);
                    _fl_lpfhpf_plot.invalidate();
                    settings_changed = true;
                    _b_exitcancel.setText("Cancel");
                 }
              }
          break;
           
           default:
       break;
      }
    }
   @Override
   public boolean onLongClick(View v) 
   {
      // Returning true consumes long presses, so they trigger nothing further.
      return true;
   }
   
   /**
    * Decodes the selected LPF pair: three decimal digits from the high and low nibble of the first
    * byte and the high nibble of the second, times 10 raised to bits 1 to 3 of the second byte.
    * The kHz bit is ignored, so 0x12 0x03 gives 120 × 10 = 1200. Pairs FF FF, FE FE and 00 00 give
    * 0.
    */
   public int getLPFCutOffFreq()
   {
      if(lpf_freq_item[cur_lpf_index*2]==(byte)0xFF&&lpf_freq_item[cur_lpf_index*2+1]==(byte)0xFF)
         return 0; //invalid
      else if(lpf_freq_item[cur_lpf_index*2]==(byte)0xFE&&lpf_freq_item[cur_lpf_index*2+1]==(byte)0xFE)
         return 0; //invalid
      else if(lpf_freq_item[cur_lpf_index*2]==0x00&&lpf_freq_item[cur_lpf_index*2+1]==0x00)
         return 0; // LPF is OFF status
      else
      {
         // Masking each shifted nibble with 0x0F discards the sign extension from casting a
         // negative byte to int.
         int exponent = (lpf_freq_item[cur_lpf_index*2+1]&0x0E)>>1;
         int temp_freq = ((int)lpf_freq_item[cur_lpf_index*2]<<4)+((lpf_freq_item[cur_lpf_index*2+1]&0xF0)>>4);
         int quotient = (temp_freq>>8 & 0x0F)*100+(temp_freq>>4 &0x0F)*10+(temp_freq & 0x0F);
         return quotient*(int)Math.pow(10, exponent );
      }
   }
   /**
    * Same decoding as getLPFCutOffFreq, applied to the selected HPF pair.
    */
   public int getHPFCutOffFreq()
   {
      if(hpf_freq_item[cur_hpf_index*2]==(byte)0xFF&&hpf_freq_item[cur_hpf_index*2+1]==(byte)0xFF)
         return 0; //invalid
      else if(hpf_freq_item[cur_hpf_index*2]==(byte)0xFE&&hpf_freq_item[cur_hpf_index*2+1]==(byte)0xFE)
         return 0; //invalid
      else if(hpf_freq_item[cur_hpf_index*2]==0x00&&hpf_freq_item[cur_hpf_index*2+1]==0x00)
         return 0; // HPF is OFF status
      else
      {
         int exponent = (hpf_freq_item[cur_hpf_index*2+1]&0x0E)>>1;
         int temp_freq = ((int)hpf_freq_item[cur_hpf_index*2]<<4)+((hpf_freq_item[cur_hpf_index*2+1]&0xF0)>>4);
         int quotient = (temp_freq>>8 & 0x0F)*100+(temp_freq>>4 &0x0F)*10+(temp_freq & 0x0F);
         return quotient*(int)Math.pow(10, exponent );
      }
   }
   /**
    * Reflects the flag after initResources, so it is false when the receiver has no LPF presets
    * even if the preference allowed them.
    */
   public boolean getLPFPresetSupport()
   {
      return lpf_preset_support;
   }
   public boolean getHPFPresetSupport()
   {
      return hpf_preset_support;
   }
   
   @Override
   protected void onResume() {
       super.onResume();
       
       // Re-enables Save and Exit each time the activity returns to the foreground.
       button_pressed = false;
       /* For updating setting values from preference */
       rcv_settings = new ReceiverSettings();
       pref = PreferenceManager.getDefaultSharedPreferences(_context);
       edit = pref.edit();
       gson = new Gson();
       String json_rcv_settings = pref.getString(objKey, "");
       if(json_rcv_settings != "")
       {
          rcv_settings = gson.fromJson(json_rcv_settings, ReceiverSettings.class);
       }
       
    }
   /*****************************************************************************
    * Function Name: sendCommand
    *
    * Function Description: Function is used to send command to the FBIF service
    *
    *****************************************************************************/
   private void sendCommand(int cmdKey, byte[] buffer) {

      // The extras are set on the shared intent, so each command replaces the previous key and
      // payload.
      srv_intent.putExtra("CMDKEY", cmdKey);
      srv_intent.putExtra("OBJCONTENT", buffer);
      if (srv_intent != null)
         sendBroadcast(srv_intent);
   }
   /***********************************************************************************
    * Function name: onDestroy
    *
    * Function description: This function is used for perform any final cleanup before an
    *                      activity is destroyed.
    *************************************************************************************/
   
   @Override
   protected void onDestroy() 
   {
      super.onDestroy();
      button_pressed = false;
      // Each receiver is nulled after unregistering so it is not unregistered twice.
      if(mReceiver !=null){
         unregisterReceiver(mReceiver);
         mReceiver = null;
      }
      if(mBroadcastRcv !=null){
         unregisterReceiver(mBroadcastRcv);
         mBroadcastRcv= null;
      }
      // Unbinds only if bindService accepted the request in onCreate.
      if(isFBIFBindRequested)
      {
         unbindService(FBIFConnection);
         isFBIFBindRequested = false;
         isFBIFBound = false;
      }
      
      // Releases the music binding made from the FBIF connection callback, if that callback ran.
      if(mToken != null){
         MusicUtil.unbindFromService(mToken);
         mMusicService = null;
         mToken = null;
     }
   }
   /***********************************************************************************
    * Function name: convertFreqToString
    *
    * Function description: This function converts the freq_item values to string.
    *
    *************************************************************************************/
   
   private String[] convertFreqToString(byte[] temp_freq_item, int total_freq, String text_item)
   {
      // Builds one display string per two-byte entry: FF FF and FE FE show text_item, 00 00 shows
      // an empty string, and any other pair is decoded like getLPFCutOffFreq and shown in Hz, or
      // in kHz when bit 0 of the second byte is set. Example: 0x08 0x00 gives 80 and shows 80Hz;
      // 0x12 0x03 gives 1200 and shows 1.2kHz.
      String[] temp_freq_name = new String[total_freq];
      
      // tempfreqitem advances two bytes per entry, so temp_freq_item needs at least 2 × total_freq
      // bytes.
      for(int freqno=0, tempfreqitem = 0; freqno<total_freq; freqno++, tempfreqitem+=2)
      {
         if((temp_freq_item[tempfreqitem]==(byte)0xFF)&&(temp_freq_item[tempfreqitem+1]==(byte)0xFF))
         {
             temp_freq_name[freqno] = text_item;
         }
         else if((temp_freq_item[tempfreqitem]==(byte)0xFE)&&(temp_freq_item[tempfreqitem+1]==(byte)0xFE))
         {
              temp_freq_name[freqno] = text_item;
         }
         else if((temp_freq_item[tempfreqitem]==(byte)0x00)&&(temp_freq_item[tempfreqitem+1]==(byte)0x00))
         {
              temp_freq_name[freqno] ="";
         }
         else
         {
              int scale_value = temp_freq_item[tempfreqitem+1]&(0x01); // 0x01= 1; 0x00=0
              int exponent = (temp_freq_item[tempfreqitem+1]&0x0E)>>1;
              int fqcymhz = ((int)temp_freq_item[tempfreqitem]<<4)+((temp_freq_item[tempfreqitem+1]&0xF0)>>4);
              
              int quotient = (fqcymhz>>8 & 0x0F)*100+(fqcymhz>>4 &0x0F)*10+(fqcymhz & 0x0F);  //Bit0-Bit1-Bit2
              
              // freq value = Quotient * 10^exponent
              int freq_value = quotient*(int)Math.pow(10, exponent );
              if(scale_value == 0x01)
              {
                 // Float division keeps the fraction, so 1500 shows as 1.5kHz and 1000 as 1.0kHz.
                 String freq = Float.toString(freq_value / 1000.0f);
                 temp_freq_name[freqno] = freq + "kHz";
              }
              else if(scale_value == 0x00)
              {
                 temp_freq_name[freqno] = freq_value+"Hz";
              }
           }
      }
      return temp_freq_name;
   }
   /***********************************************************************************
    * Function name: onSaveInstanceState
    *
    * Function description: This function saves the changed state and the current LPF and
    *                      HPF indexes.
    *************************************************************************************/
   
   @Override
   protected void onSaveInstanceState(Bundle bundle) 
   {
      super.onSaveInstanceState(bundle);
      
      // These keys must match the ones onCreate reads when restoring.
      bundle.putBoolean("Setting change", settings_changed);
      bundle.putInt("CurrentLPFindex", cur_lpf_index);
      bundle.putInt("CurrentHPFindex", cur_hpf_index);
   }
   /**
    * Handles replies to the save command; only an intent carrying these four header bytes is acted
    * on, and the first byte of its byte-array payload decides the outcome.
    */
   private BroadcastReceiver mReceiver = new BroadcastReceiver()
   {
      @Override
      public void onReceive(Context context, Intent intent)
      {
         Bundle extras = intent.getExtras();
         byte sndID = extras.getByte("SNDID");
         byte catID = extras.getByte("CATID");
         byte cmdID = extras.getByte("CMDID");
         byte objType = extras.getByte("OBJTYPE");
         Object objContent = extras.get("OBJCONTENT");
         
         if (sndID == (byte) 0x50 && catID == (byte) 0x5d && cmdID == (byte) 0x09
               && objType == (byte) 0x04 ) {
            byte[] buffContent = (byte[]) objContent;
            // 0x01 stores the indices and closes the screen; 0x02 and any other value keep the
            // activity open with a message.
            if (buffContent[0] == (byte) 0x01) {
               // Successfully sent commands to receiver
               
               ReceiverSettings temp_rcvsettings = new ReceiverSettings();
               SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
               SharedPreferences.Editor edt;
               edt = pref.edit();
               
               Gson gson = new Gson();
               // The stored JSON is reloaded, and only the indices sendCommand sent are changed,
               // following the same zero-count branches as the save button.
               temp_rcvsettings = gson.fromJson(pref.getString(objKey, ""), ReceiverSettings.class);
               
               if(lpf_total_freq == 0)
                  temp_rcvsettings.set_hpf_index((byte) cur_hpf_index);
               else if(hpf_total_freq == 0)
                  temp_rcvsettings.set_lpf_index((byte) cur_lpf_index);
               else
               {
                  temp_rcvsettings.set_lpf_index((byte) cur_lpf_index);
                  temp_rcvsettings.set_hpf_index((byte) cur_hpf_index);
               }
               String json_rcv_settings = gson.toJson(temp_rcvsettings);
               edt.putString(objKey, json_rcv_settings);
               // commit writes synchronously, so the new indices are stored before finish closes
               // the activity.
               edt.commit();
               finish();
            } 
            else if(buffContent[0] == (byte) 0x02)
            {
               Toast.makeText(_context, "Failed to save the settings due to no subwoofer selected!", Toast.LENGTH_LONG).show();
               // Clearing the flag lets the user press Save or Exit again.
               button_pressed = false;
            } 
            else 
            {
                  Toast.makeText(_context, "Failed to save the settings to car receiver!", Toast.LENGTH_LONG).show();
                  button_pressed = false;
            }
         }
      }
   };
   /**
    * Broadcast receiver for disconnection from FBIF Service
    */
   private BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         
         // Closes the screen when the disconnection broadcast registered in onCreate arrives.
         if (action.equals("OpenLink Disconnected"))
            finish();
      }
   };
}
