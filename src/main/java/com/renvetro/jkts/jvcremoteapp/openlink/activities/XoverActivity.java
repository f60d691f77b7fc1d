/*
 * Shows the cross-over items of one speaker, lets the user step through the items and their
 * values, and redraws a filter plot to match. A 0x56 reply replaces the item list and builds a new
 * plot, each 0x57 reply stores one item's choices and asks for its current choice, and the 0x58
 * reply records that choice and updates the text and plot. Clicks share the same state: the item
 * arrows move cur_item, and the value arrows change valueIndex, redraw, and send 0x503D59. The
 * list index of an item is also its id on the wire and its key in both maps.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.LPFHPF_PlotViewModified;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cross-over screen, also started under its old name ReceiverSettings_Xover. The speaker screen
 * sends 0x503D56 [speaker] and then opens it. Replies on "jsmc.rcvsettings.xover" (sender 0x50,
 * category 0x5D), by command:
 * 0x56 [speaker, n, n nine-byte item names]: the cross-over items of that speaker;
 * 0x57 [item, n, n nine-byte value texts]: the choices of one item, after which the screen asks
 * 0x503D58 [item]; 0x58 [item, value index]: the current choice;
 * 0x59 [result]: the reply to 0x503D59 [item, value index], 1 for success.
 * The plot follows the items named HPF, LPF, SLOPE, GAIN, TW FREQ, TW GAIN L and TW GAIN R, with
 * values such as "80Hz", "THROUGH", "-12dB" and "2.5kHz".
 */
public class XoverActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_xover_item, tv_xover_value;
    private FrameLayout fl_xover_plot;
    private LPFHPF_PlotViewModified plotView;

    /**
     * Replaced as a whole by each 0x56 reply, so it is not final.
     */
    private ArrayList<String> items = new ArrayList<>();
    /**
     * An item shows a value only once both its choices (0x57) and its current index (0x58 or a
     * click) are stored here.
     */
    private final HashMap<Integer, ArrayList<String>> itemValues = new HashMap<>();
    private final HashMap<Integer, Integer> valueIndex = new HashMap<>();
    private int cur_item = 0;
    /**
     * Last GAIN value in whole dB, kept to tell the plot which way the gain moved; reset to 0 for
     * each new speaker.
     */
    private int gain = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xover);
        Utils.initBackground(this, findViewById(R.id.receiversettings_xover));
        tv_xover_item = (TextView) findViewById(R.id.tv_xover_item);
        tv_xover_value = (TextView) findViewById(R.id.tv_xover_value);
        fl_xover_plot = (FrameLayout) findViewById(R.id.fl_xover_plot);
        // The plot views added to this frame are drawn with software rendering.
        ViewCompat.setLayerType(fl_xover_plot, View.LAYER_TYPE_SOFTWARE, null);
        for (int id : new int[]{R.id.iv_return, R.id.rl_xover_item_left, R.id.rl_xover_item_right,
                R.id.rl_xover_value_left, R.id.rl_xover_value_right}) {
            findViewById(id).setOnClickListener(this);
        }
        registerReceiver(mReceiver, new IntentFilter("jsmc.rcvsettings.xover"));
        registerReceiver(mBroadcastRcv, new IntentFilter("OpenLink Disconnected"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.rl_xover_item_left || id == R.id.rl_xover_item_right) {
            if (!items.isEmpty()) {
                // Adding size - 1 steps back by one with wrap-around: with 4 items, left from item
                // 0 gives (0 + 3) % 4 = 3.
                cur_item = (cur_item + (id == R.id.rl_xover_item_right ? 1 : items.size() - 1)) % items.size();
                showItem();
            }
        } else if (itemValues.containsKey(cur_item) && valueIndex.containsKey(cur_item)) {
            int index = valueIndex.get(cur_item) + (id == R.id.rl_xover_value_right ? 1 : -1);
            // Values do not wrap: left at index 0 gives -1 and the click is ignored.
            if (index >= 0 && index < itemValues.get(cur_item).size()) {
                valueIndex.put(cur_item, index);
                showItem();
                updatePlot(cur_item);
                // The screen and plot change before the receiver answers; a 0x59 reply other than
                // 1 only shows a toast and does not restore the old value.
                sendCommand(0x503D59, new byte[]{(byte) cur_item, (byte) index});
            }
        }
    }

    private void showItem() {
        tv_xover_item.setText(items.get(cur_item).trim());
        Integer index = valueIndex.get(cur_item);
        tv_xover_value.setText(index != null && itemValues.containsKey(cur_item)
                ? itemValues.get(cur_item).get(index).trim() : "");
    }

    private void updatePlot(int item) {
        // The name is upper-cased and the value lower-cased, so "-12dB" reaches decibels as
        // "-12db". The TW tests come first because "TW GAIN L" also contains "GAIN" and would
        // otherwise reach the GAIN branch. FREQ is tested before the L and R endings.
        String name = items.get(item).trim().toUpperCase();
        String value = itemValues.get(item).get(valueIndex.get(item)).trim().toLowerCase();
        if (name.startsWith("TW") && name.contains("FREQ")) {
            plotView.handlerTwitterFreq(value);
        } else if (name.startsWith("TW") && name.endsWith("L")) {
            plotView.handlerTwitterGainL(decibels(value));
        } else if (name.startsWith("TW") && name.endsWith("R")) {
            plotView.handlerTwitterGainR(decibels(value));
        } else if (name.contains("SLOPE")) {
            plotView.slopeHandler(value);
        } else if (name.contains("GAIN")) {
            int newGain = (int) decibels(value);
            // The first argument tells whether the gain rose: going from 0 to -6 passes false with
            // -6.
            plotView.shiftNew(newGain > gain, newGain);
            gain = newGain;
        } else if (name.contains("HPF")) {
            plotView.hpf_preset_support = true;
            plotView.changeHPF(true, value);
        } else if (name.contains("LPF")) {
            plotView.lpf_preset_support = true;
            plotView.changeLPF(true, value);
        }
        plotView.invalidate();
    }

    /**
     * Turns "-12db" into -12.0. Text without a number, such as "through", makes Float.valueOf
     * throw NumberFormatException.
     */
    private static float decibels(String value) {
        return Float.valueOf(value.replace("db", "").trim());
    }

    private void sendCommand(int cmdKey, byte[] content) {
        sendBroadcast(new Intent("android.jvc.bkservice").putExtra("CMDKEY", cmdKey).putExtra("OBJCONTENT", content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        unregisterReceiver(mBroadcastRcv);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null || extras.getByte("SNDID") != 0x50 || extras.getByte("CATID") != 0x5D
                    || !(extras.get("OBJCONTENT") instanceof byte[])) {
                return;
            }
            byte[] p = (byte[]) extras.get("OBJCONTENT");
            switch (extras.getByte("CMDID")) {
                case 0x56:
                    // Item names start at byte 2, after the speaker byte and the count, and are
                    // cut into nine-byte pieces.
                    items = SettingsMainActivity.getPayLoadArrayListwithsubitem(p, p[1], 9);
                    itemValues.clear();
                    valueIndex.clear();
                    cur_item = 0;
                    gain = 0;
                    // A new plot is built for the speaker in p[0], starting at the reset gain of
                    // 0.
                    plotView = new LPFHPF_PlotViewModified(XoverActivity.this, XoverActivity.this, p[0], gain);
                    fl_xover_plot.removeAllViews();
                    fl_xover_plot.addView(plotView);
                    if (!items.isEmpty()) {
                        showItem();
                    }
                    break;
                case 0x57:
                    // The choices are keyed by the item byte. The current choice is asked for only
                    // after they are stored, so the 0x58 reply can index into them.
                    itemValues.put((int) p[0], SettingsMainActivity.getPayLoadArrayListwithsubitem(p, p[1], 9));
                    sendCommand(0x503D58, new byte[]{p[0]});
                    break;
                case 0x58:
                    // A 0x58 reply is used only for an item from the current list whose choices
                    // have arrived. Other replies are ignored.
                    if (p[0] < items.size() && itemValues.containsKey((int) p[0])) {
                        valueIndex.put((int) p[0], (int) p[1]);
                        updatePlot(p[0]);
                        showItem();
                    }
                    break;
                case 0x59:
                    if (p[0] != 0x01) {
                        Toast.makeText(XoverActivity.this, "Failed to save the settings to car receiver!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    private final BroadcastReceiver mBroadcastRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("OpenLink Disconnected".equals(intent.getAction())) {
                finish();
            }
        }
    };
}
