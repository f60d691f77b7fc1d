/*
 * Header strip of the home screens, showing whether Bluetooth is on and whether OpenLink is
 * connected, and opening the voice screen and the device picker. The icons are redrawn on resume,
 * on each local OPENLINKSTATUS broadcast while the header is resumed, and when the host calls the
 * service connect or disconnect hooks. Results come back to onActivityResult: a picked device goes
 * out as a ConnectBTDevice broadcast, and a voice result becomes the host activity's own result.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.BluetoothDeviceListActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.voicectrl.JK_Voice;

/**
 * Header of the home screens: Bluetooth and OpenLink connection icons and a voice button. The
 * OpenLink state comes from a host that implements FBIFBoundServiceIsBindListener; other hosts
 * show it as off. A voice command is handed to the host's caller with "VoiceCtrlReturnReq".
 */
public class JK_HomeLauncherHeaderIconsFrag extends Fragment {

	/**
	 * updateIcons first asks whether the service is bound and only then fetches it, so
	 * returnFBIFBoundService is called only while FBIFBoundServiceIsBind returns true.
	 */
	public interface FBIFBoundServiceIsBindListener {
		boolean FBIFBoundServiceIsBind();

		FBIFBoundService returnFBIFBoundService();
	}

	/**
	 * Request code for the device picker; onActivityResult uses it to tell picker results from
	 * JK_HomeLauncher.REQ_VOICECTRL voice results.
	 */
	private static final int REQ_CONNECT_DEVICE = 1;

	/**
	 * Stays null when the host does not implement the interface, and the OpenLink icon then stays
	 * off.
	 */
	private FBIFBoundServiceIsBindListener mListener;
	private ImageView _iv_bt;
	private ImageView _iv_openlink;

	public JK_HomeLauncherHeaderIconsFrag() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FBIFBoundServiceIsBindListener) {
			mListener = (FBIFBoundServiceIsBindListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.homelauncherheader, container, false);
		_iv_bt = (ImageView) v.findViewById(R.id.iv_header_bt);
		_iv_openlink = (ImageView) v.findViewById(R.id.iv_header_openlink);
		v.findViewById(R.id.ib_header_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(), JK_Voice.class), JK_HomeLauncher.REQ_VOICECTRL);
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver runs only while the header is resumed, so updateIcons right after
		// registering picks up any change missed while paused.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onStatusChange,
				new IntentFilter(JK_HomeLauncher.OPENLINKSTATUS));
		updateIcons();
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onStatusChange);
	}

	private final BroadcastReceiver onStatusChange = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateIcons();
		}
	};

	public void onFBIFBoundServiceConnected() {
		updateIcons();
	}

	public void onFBIFServiceDisconnected() {
		updateIcons();
	}

	private void updateIcons() {
		// Hook calls that arrive before onCreateView has made the icons do nothing.
		if (_iv_bt == null) {
			return;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		_iv_bt.setImageResource(adapter != null && adapter.isEnabled() ? R.drawable.st_bt_on : R.drawable.st_bt_off);
		// The && chain stops at the first false, so a missing listener or an unbound service never
		// reaches returnFBIFBoundService.
		boolean connected = mListener != null && mListener.FBIFBoundServiceIsBind()
				&& mListener.returnFBIFBoundService().isOpenLinkConnectStatus();
		_iv_openlink.setImageResource(connected ? R.drawable.st_openlink_on : R.drawable.st_openlink_off);
	}

	/**
	 * Lets the user pick a paired device and hands it to JK_BKService with "ConnectBTDevice".
	 */
	public void requestConnect() {
		startActivityForResult(new Intent(getActivity(), BluetoothDeviceListActivity.class), REQ_CONNECT_DEVICE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or voice screen, or one that returns no data, changes nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQ_CONNECT_DEVICE
				&& data.getBooleanExtra(BluetoothDeviceListActivity.VALID_MAC_ADDRESS, false)) {
			Intent intent = new Intent("ConnectBTDevice");
			intent.setPackage(getActivity().getPackageName());
			intent.putExtra("BTDevice", BluetoothAdapter.getDefaultAdapter()
					.getRemoteDevice(data.getStringExtra(BluetoothDeviceListActivity.EXTRA_DEVICE_ADDRESS)));
			getActivity().sendBroadcast(intent);
		} else if (requestCode == JK_HomeLauncher.REQ_VOICECTRL) {
			// The voice command ("voice_cmd", "voice_music_Avail") is run by the player that
			// opened the home screens.
			data.putExtra("VoiceCtrlReturnReq", true);
			// The host's caller gets the voice data with VoiceCtrlReturnReq added, and finish
			// hands control back to it.
			getActivity().setResult(resultCode, data);
			getActivity().finish();
		}
	}
}
