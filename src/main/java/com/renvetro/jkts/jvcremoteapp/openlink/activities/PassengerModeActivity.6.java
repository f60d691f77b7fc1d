package com.renvetro.jkts.jvcremoteapp.openlink.activities;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

/**
 * Activity that turns a source display name into a two-byte code in msg_ar_byte and broadcasts it.
 */
public class PassengerModeActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Starts null, and changeSource writes indices 0 and 1 without a check, so it must hold at
	 * least two bytes before any call. Bytes a call does not overwrite keep their earlier values
	 * and are sent again.
	 */
	byte[]msg_ar_byte = null;
	/**
	 * Picks the suffix the rear USB labels must carry before changeSource can match them.
	 */
	private boolean front_exist;
	/**
	 * Matches targetSRC by exact, case-sensitive equals against resource strings and source names,
	 * sets the two code bytes and broadcasts them once at the end. When Remo_Version is 1 to 4, a
	 * null targetSRC throws at the first comparison.
	 */
	private void changeSource(String targetSRC)
	{
		String SRC_BACK_MASS;
		String SRC_BACK_SPEC;
		String SRC_BACK_IPMOD;
		String SRC_BACK_APP;
		String SRC_BACK_IPOD;
		String SRC_BACK_ANDRO;
		String SRC_BACK_ANDRO_B;

		// Rear labels end in " Rear", leading space included, except the iPod mode label, which
		// ends in "F". Otherwise they end in "2", or "1" for iPod mode. With front_exist true, the
		// rear mass storage branch matches getString(SRC_BackUSB1_MassStorage) + " Rear".
		if(front_exist == true)
		{
			SRC_BACK_IPOD = " Rear";
			SRC_BACK_MASS = " Rear";
			SRC_BACK_SPEC = " Rear";
			SRC_BACK_IPMOD = "F";
			SRC_BACK_APP = " Rear";
			SRC_BACK_ANDRO = " Rear";
			SRC_BACK_ANDRO_B = " Rear";
		}
		else
		{
			SRC_BACK_IPOD = "2";
			SRC_BACK_MASS = "2";
			SRC_BACK_SPEC = "2";
			SRC_BACK_IPMOD = "1";
			SRC_BACK_APP = "2";
			SRC_BACK_ANDRO = "2";
			SRC_BACK_ANDRO_B = "2";
		}

		// Versions 1 and 2 use a single else-if chain, so the first match wins. A Remo_Version
		// outside 1 to 4 leaves both bytes untouched, and the old bytes are still broadcast.
		if( (Status.Remo_Version == 1) || (Status.Remo_Version == 2) )
		{
			// Byte 0 is shared by related sources: all tuners use 0x03, front USB 0x04, rear USB
			// 0x05. Byte 1 picks the entry within that group.
			if(targetSRC.equals( getResources().getString( R.string.SRC_CDAUDIO ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x21;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_CDDATA ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x22;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn ))||
					(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn_MM ) )))
			{
				msg_ar_byte[0] = (byte)0x02; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x01;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x02;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x03;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x04;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerDAB ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x05;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_SXM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x06;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW1 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x07;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW2 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x08;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFMLO ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x09;
			}
			else if( (targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_MassStorage ) ))||
						(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_SPECIAL) )))
			{
				// Mass storage and special labels send the same 0x04 0x10, so the message does not
				// tell them apart.
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x10;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_iPodHeadUnit) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x11;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_iPodAppMode) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x13;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_FrontUSB_iPodMode) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x14;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY.getSourceName()) )||
						   (targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015.getSourceName()) ))
			{
				// The plain and Y2015 Android names map to the same bytes.
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x18;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING.getSourceName()) )||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_FrontUSB_ANDROID_BROWSING_Y2015.getSourceName()) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x19;
			}
			else if((targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_MassStorage)+SRC_BACK_MASS ))||
						 (targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_SPECIAL)+SRC_BACK_SPEC ))  )
			{
				// Rear USB1 and USB2 labels send identical bytes, for example 0x05 0x10 for both
				// mass storage entries, so the message does not say which rear port was chosen.
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x10;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodHeadUnit)+SRC_BACK_IPOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x11;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodMode)+SRC_BACK_IPMOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x12;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodAppMode)+SRC_BACK_APP))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x13;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB1_iPodMode)+SRC_BACK_IPMOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x14;
			}

			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY.getSourceName()+SRC_BACK_ANDRO ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+SRC_BACK_ANDRO ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x18;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING.getSourceName()+SRC_BACK_ANDRO_B ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB1_ANDROID_BROWSING_Y2015.getSourceName()+SRC_BACK_ANDRO_B) ))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x19;
			}
				else if((targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_MassStorage)+SRC_BACK_MASS ))||
						 (targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_SPECIAL)+SRC_BACK_SPEC ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x10;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_iPodHeadUnit)+SRC_BACK_IPOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x11;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_iPodMode)+SRC_BACK_IPOD))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x12;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_iPodAppMode)+SRC_BACK_APP))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x13;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_BT_A2DP) ))
			{
				// A2DP uses group 0x06, shared with the BT phone entry, and not the rear USB group
				// 0x05, despite its resource name.
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x14;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY.getSourceName()+SRC_BACK_ANDRO ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_AUDIO_ONLY_Y2015.getSourceName()+SRC_BACK_ANDRO ))  )
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x18;
			}
			else if( (targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING.getSourceName()+SRC_BACK_ANDRO_B ))||
					(targetSRC.equals( Constants.SRC_TYPE.SRC_BackUSB2_ANDROID_BROWSING_Y2015.getSourceName()+SRC_BACK_ANDRO_B) ))
			{
				msg_ar_byte[0] = (byte)0x05; msg_ar_byte[1] = (byte)0x19;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_PANDORA ) ))
			{
				msg_ar_byte[0] = (byte)0x07; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_BT ) ))
			{
				// BT audio keeps the previous source bytes
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_BT_Phone ) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x16;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_STANDBY ) ))
			{
				msg_ar_byte[0] = (byte)0x0D; msg_ar_byte[1] = (byte)0x00;
			}
		}
		else if( (Status.Remo_Version == 3) || (Status.Remo_Version == 4) )
		{
			// In versions 3 and 4 this chain holds no CD or USB entries. Those are matched by the
			// second chain below.
			if(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn ))||
				(targetSRC.equals( getResources().getString( R.string.SRC_AuxIn_MM ) )))
			{
				msg_ar_byte[0] = (byte)0x02; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x01;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x02;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDAM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x03;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerHDFM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x04;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerDAB ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x05;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_SXM ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x06;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW1 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x07;
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerSW2 ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x08; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_TunerFMLO ) ))
			{
				msg_ar_byte[0] = (byte)0x03; msg_ar_byte[1] = (byte)0x09; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BackUSB2_BT_A2DP) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x14; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_BT_Phone ) ))
			{
				msg_ar_byte[0] = (byte)0x06; msg_ar_byte[1] = (byte)0x16; 
			}
			else if(targetSRC.equals( getResources().getString( R.string.SRC_STANDBY ) ))
			{
				msg_ar_byte[0] = (byte)0x0D; msg_ar_byte[1] = (byte)0x00;
			}
			
			
			// This is a separate if chain, not an else-if, so it always runs after the first. A
			// label matched by both chains would end with this chain's bytes.
			if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_MassStorage_Music) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x20;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_MassStorage_Video) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x21;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_CDAUDIO_MM ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x31;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_CDDATA_MUSIC ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x32;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_CDDATA_VIDEO ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x33;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVDDATA_MUSIC ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x34;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVDDATA_VIDEO ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x35;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVD ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x36;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_DVD_VR ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x37;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_VCD ) ))
			{
				msg_ar_byte[0] = (byte)0x01; msg_ar_byte[1] = (byte)0x38;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_iPodMode_Music) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x22;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_iPodMode_Video) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x23;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_ANDROID_AUDIO_ONLY_Y2015_MM) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x24;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_FrontUSB_ANDROID_BROWSING_Y2015_MM) ))
			{
				msg_ar_byte[0] = (byte)0x04; msg_ar_byte[1] = (byte)0x25;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_ADS) ))
			{
				msg_ar_byte[0] = (byte)0x0C; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_APPSRC) ))
			{
				msg_ar_byte[0] = (byte)0x0B; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_PANDORA) ))
			{
				msg_ar_byte[0] = (byte)0x07; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_AVSrc) ))
			{
				msg_ar_byte[0] = (byte)0x0A; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_HDMI_MHL) ))
			{
				msg_ar_byte[0] = (byte)0x0E; msg_ar_byte[1] = (byte)0x00;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_HDMI_MIRROR) ))
			{
				msg_ar_byte[0] = (byte)0x0E; msg_ar_byte[1] = (byte)0x01;
			}
			else if(targetSRC.equals(  getResources().getString( R.string.SRC_WebLink) ))
			{
				msg_ar_byte[0] = (byte)0x0F; msg_ar_byte[1] = (byte)0x00;
			}
		}
		
		// Broadcast runs even when no label matched, so the previously set bytes go out again.
		BroadcastMSG(0x501101,msg_ar_byte, 100);
	}
}
