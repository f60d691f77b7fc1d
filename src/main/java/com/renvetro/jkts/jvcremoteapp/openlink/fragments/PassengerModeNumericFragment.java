/*
 * Shows a numeric keypad of thirteen text views and turns each tap into a one-byte key code, which
 * it broadcasts with the "android.jvc.bkservice" action. onCreate builds the intent once.
 * onCreateView inflates the layout, looks up the views and registers the fragment as the single
 * click listener for all of them. onClick maps the tapped view's id to a code and hands it to
 * BroadcastMSG. The same intent object is reused for every press, and its two extras are
 * overwritten each time.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

public class PassengerModeNumericFragment extends Fragment implements View.OnClickListener {

    private final boolean enableButton = true;
    private TextView tv_dir;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    private TextView tv_five;
    private TextView tv_six;
    private TextView tv_seven;
    private TextView tv_eight;
    private TextView tv_nine;
    private TextView tv_zero;
    private TextView tv_enter;
    private TextView tv_clear;

    Intent srv_intent;

    public PassengerModeNumericFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is created here, before onCreateView, so it already exists when a click
        // arrives; BroadcastMSG sends nothing while it is null.
        srv_intent = new Intent("android.jvc.bkservice");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_passenger_mode_numeric_pad, container, false);
        // initResources must run before the listener registration below, otherwise the fields are
        // still null and setOnClickListener would throw.
        initResources(root);
        tv_dir.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_six.setOnClickListener(this);
        tv_seven.setOnClickListener(this);
        tv_eight.setOnClickListener(this);
        tv_nine.setOnClickListener(this);
        tv_zero.setOnClickListener(this);
        tv_enter.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        return root;
    }

    /**
     * Each lookup expects the inflated layout to contain that id; an id missing from the layout
     * leaves its field null.
     */
    private void initResources(View root) {
        tv_dir = root.findViewById(R.id.tv_dir);
        tv_one = root.findViewById(R.id.tv_one);
        tv_two = root.findViewById(R.id.tv_two);
        tv_three = root.findViewById(R.id.tv_three);
        tv_four = root.findViewById(R.id.tv_four);
        tv_five = root.findViewById(R.id.tv_five);
        tv_six = root.findViewById(R.id.tv_six);
        tv_seven = root.findViewById(R.id.tv_seven);
        tv_eight = root.findViewById(R.id.tv_eight);
        tv_nine = root.findViewById(R.id.tv_nine);
        tv_zero = root.findViewById(R.id.tv_zero);
        tv_enter = root.findViewById(R.id.tv_enter);
        tv_clear = root.findViewById(R.id.tv_clear);
    }

    @Override
    public void onClick(View v) {
        int key = v.getId();
        // A new one-byte array is made per click; if the id matches no case, the byte stays 0 and
        // is still broadcast.
        byte[] key_info = new byte[1];
        switch (key) {
            case R.id.tv_dir:
                key_info[0] = 0x0A;
                break;
            case R.id.tv_one:
                key_info[0] = 0x0B;
                break;
            case R.id.tv_two:
                key_info[0] = 0x0C;
                break;
            case R.id.tv_three:
                key_info[0] = 0x0D;
                break;
            case R.id.tv_four:
                key_info[0] = 0x0E;
                break;
            case R.id.tv_five:
                key_info[0] = 0x0F;
                break;
            case R.id.tv_six:
                key_info[0] = 0x10;
                break;
            case R.id.tv_seven:
                key_info[0] = 0x11;
                break;
            case R.id.tv_eight:
                key_info[0] = 0x12;
                break;
            case R.id.tv_nine:
                key_info[0] = 0x13;
                break;
            case R.id.tv_zero:
                key_info[0] = 0x15;
                break;
            case R.id.tv_clear:
                key_info[0] = 0x14;
                break;
            case R.id.tv_enter:
                key_info[0] = 0x16;
                break;
        }
        // Every press sends the same command value, so only the one-byte payload tells the keys
        // apart.
        BroadcastMSG(0x501105, key_info);
    }

    /**
     * Stores cmd under "CMDKEY" and msg under "OBJCONTENT" on the shared intent, then sends it
     * through the hosting activity.
     */
    private void BroadcastMSG(int cmd, byte[] msg) {
        if (srv_intent != null && msg != null) {
            srv_intent.putExtra("CMDKEY", cmd);
            srv_intent.putExtra("OBJCONTENT", msg); //bk signal
        } else {
            // With no intent or no payload nothing is sent, and the extras from the previous press
            // stay on the intent.
            return;
        }
        if (srv_intent != null) {
            // getActivity() returns null when the fragment is not attached to an activity, and
            // this call would then throw.
            this.getActivity().sendBroadcast(srv_intent);
        }
    }
}
