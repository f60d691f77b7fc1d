/*
 * Builds the fader and balance screen. onCreate sets the layout, applies the shared background
 * through Utils, and then initResources looks up the fader center, plus and minus buttons, the
 * balance left and right buttons, and the save label by id. The exit, fader-value and
 * balance-value text fields are declared but not assigned here.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;

public class ReceiverSettings_FadBal extends Activity {
	
	private RelativeLayout _rl_btn_fader_center;
	private RelativeLayout _rl_btn_fader_plus;
	private RelativeLayout _rl_btn_fader_minus;	

	private RelativeLayout _rl_btn_balance_left;
	private RelativeLayout _rl_btn_balance_right;
	
	private TextView _tv_fader_exit;
	private TextView _tv_fader_value;
	private TextView _tv_balance_value;
	private TextView _rl_btn_fader_save;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiversettings_fad_bal);
		
		// The root view is found after setContentView, because findViewById only sees views once
		// the layout is inflated.
		Utils.initBackground(this, findViewById(R.id.receiversettings_faderbalance));		
		
		initResources();

	}
	
	
	private void initResources() {
		// Each cast must match the view type declared in the layout, or a ClassCastException is
		// thrown here.
		_rl_btn_fader_center = (RelativeLayout) findViewById(R.id.rl_btn_fader_center);
		_rl_btn_fader_plus = (RelativeLayout) findViewById(R.id.rl_btn_fader_plus);
		_rl_btn_fader_minus = (RelativeLayout) findViewById(R.id.rl_btn_fader_minus);

		_rl_btn_balance_left = (RelativeLayout) findViewById(R.id.rl_btn_balance_left);
		_rl_btn_balance_right = (RelativeLayout) findViewById(R.id.rl_btn_balance_right);
		
		_rl_btn_fader_save=(TextView)findViewById(R.id.rl_btn_fader_save);
		
	}
	
}
