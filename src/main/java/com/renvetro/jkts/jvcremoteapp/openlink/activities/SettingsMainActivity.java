package com.renvetro.jkts.jvcremoteapp.openlink.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Utils;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_Car_Settings;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_FadBal;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_LPFHPF;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_Sound_Effect;
import com.renvetro.jkts.jvcremoteapp.receiversettings.ReceiverSettings_SubWoofer_Effect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receiver settings menu, also started under its old name ReceiverSettingsMain. It asks the receiver
 * for the settings the screens read from the JSON stored under "JSMC_RCV_SETTINGS", keeps them there,
 * and lists one entry for each settings screen the feature flags in prefs "Preference" allow.
 * <p>
 * Replies on "jsmc.rcvsettings.UI" (sender 0x50, category 0x5D), by command:
 * 0x06 [filter (0 LPF, 1 HPF), n, n two-byte frequency codes]; 0x07 [filter, off-state text];
 * 0x08 [filter, index] pairs, as 0x503D09 sends them; 0x0A [fader range, balance range];
 * 0x0B [fader value, balance value]; 0x0D [n, n ten-byte preset EQ names]; 0x0E [preset EQ index];
 * 0x10 [colour zone, preset colour, flow colour, RGB colour versions, then two bytes of the rows the
 * subwoofer switch shows and hides, Status.settings_change: 0x4000 pre-out, 0x0004 speaker out];
 * 0x14 [red, green, blue], 0..31.
 * The reply to 0x503D50 sets Status.spk_type in JK_CMDControl and is not broadcast.
 */
public class SettingsMainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /** Preset colour and colour flow versions of the receiver (reply 0x10). */
    public static int preset_col_ver = 0;
    public static int color_flow_ver = 0;

    private static final String objKey = "JSMC_RCV_SETTINGS";
    private final List<Class<?>> screens = new ArrayList<>();

    /** Items of a list reply [count, count items of itemLen bytes]. */
    public static ArrayList<String> getPayLoadArrayList(byte[] payload, int count, int itemLen) {
        return getItems(payload, 1, count, itemLen);
    }

    /** Items of a list reply [sub-item id, count, count items of itemLen bytes]. */
    public static ArrayList<String> getPayLoadArrayListwithsubitem(byte[] payload, int count, int itemLen) {
        return getItems(payload, 2, count, itemLen);
    }

    private static ArrayList<String> getItems(byte[] payload, int start, int count, int itemLen) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = start; items.size() < count && i + itemLen <= payload.length; i += itemLen) {
            items.add(new String(payload, i, itemLen));
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main);
        Utils.initBackground(this, findViewById(R.id.receiversettings_main));
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerReceiver(mReceiver, new IntentFilter("jsmc.rcvsettings.UI"));
        registerReceiver(mBroadcastRcv, new IntentFilter("OpenLink Disconnected"));

        // Every screen parses the stored object, so one must exist before any screen opens.
        ReceiverSettings rcv_settings = loadSettings();
        if (rcv_settings.pre_eq_name == null) {
            rcv_settings.pre_eq_name = new String[0];
        }
        preset_col_ver = rcv_settings.getPreset_color_ver();
        color_flow_ver = rcv_settings.getFlow_color_ver();
        saveSettings(rcv_settings);
        initList();

        for (int cmd : new int[]{0x503D06, 0x503D07, 0x503D08, 0x503D0A, 0x503D0B, 0x503D0D, 0x503D0E, 0x503D10}) {
            sendCommand(cmd, new byte[]{0x00});
        }
        sendCommand(0x503D14, new byte[]{0x01});
        sendCommand(0x503D50, new byte[]{0x00});
    }

    private void initList() {
        SharedPreferences sp = getSharedPreferences("Preference", MODE_PRIVATE);
        List<String> names = new ArrayList<>();
        addEntry(names, true, R.string.settings_preset_eq, EQPresetActivity.class);
        addEntry(names, sp.getBoolean("LPF Preset Support", false) || sp.getBoolean("HPF Preset Support", false),
                R.string.settings_lpf_hpf, ReceiverSettings_LPFHPF.class);
        addEntry(names, true, R.string.settings_fader_balance, ReceiverSettings_FadBal.class);
        addEntry(names, sp.getBoolean("Loundess Support", false) || sp.getBoolean("Bass Boost Support", false),
                R.string.settings_sound_effect, ReceiverSettings_Sound_Effect.class);
        addEntry(names, sp.getBoolean("Subwoofer Set Support", false),
                R.string.settings_subwoofer, ReceiverSettings_SubWoofer_Effect.class);
        addEntry(names, sp.getBoolean("SPEAKER SIZE support", false) || sp.getBoolean("Two/Three Way Support", false)
                || sp.getBoolean("Cross Over Support", false), R.string.settings_speaker, SpeakerActivity.class);
        addEntry(names, sp.getBoolean("DTA Support", false), R.string.settings_time_alignment, TimeAllignmentActivity.class);
        addEntry(names, sp.getBoolean("Car Settings Support", false), R.string.settings_car, ReceiverSettings_Car_Settings.class);
        addEntry(names, sp.getInt("RGB Colour", 0) > 0, R.string.settings_user_color, UserColorSettingsActivity.class);
        addEntry(names, sp.getBoolean("Color Preset Support", false), R.string.settings_preset_color, ColorPresetActivity1.class);

        ListView lv_settings = (ListView) findViewById(R.id.lv_settings);
        lv_settings.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv_settings.setOnItemClickListener(this);
    }

    private void addEntry(List<String> names, boolean supported, int name, Class<?> screen) {
        if (supported) {
            names.add(getString(name));
            screens.add(screen);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, screens.get(position)));
    }

    private void sendCommand(int cmdKey, byte[] content) {
        // A new intent per command: a reused one may be delivered with a later command's extras.
        sendBroadcast(new Intent("android.jvc.bkservice").putExtra("CMDKEY", cmdKey).putExtra("OBJCONTENT", content));
    }

    private ReceiverSettings loadSettings() {
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString(objKey, "");
        ReceiverSettings rcv_settings = new Gson().fromJson(json, ReceiverSettings.class);
        return rcv_settings != null ? rcv_settings : new ReceiverSettings();
    }

    private void saveSettings(ReceiverSettings rcv_settings) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(objKey, new Gson().toJson(rcv_settings)).commit();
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
            // The open screens write the same JSON, so it is read again for each reply.
            ReceiverSettings rcv_settings = loadSettings();
            switch (extras.getByte("CMDID")) {
                case 0x06:
                    byte[] freq_item = Arrays.copyOfRange(p, 2, 2 + p[1] * 2);
                    if (p[0] == 0) {
                        rcv_settings.set_lpf_total_freq(p[1]);
                        rcv_settings.lpf_freq_item = freq_item;
                    } else {
                        rcv_settings.set_hpf_total_freq(p[1]);
                        rcv_settings.hpf_freq_item = freq_item;
                    }
                    break;
                case 0x07:
                    String text_item = new String(p, 1, p.length - 1).trim();
                    if (p[0] == 0) {
                        rcv_settings.lpf_text_item = text_item;
                    } else {
                        rcv_settings.hpf_text_item = text_item;
                    }
                    break;
                case 0x08:
                    for (int i = 0; i + 1 < p.length; i += 2) {
                        if (p[i] == 0) {
                            rcv_settings.set_lpf_index(p[i + 1]);
                        } else {
                            rcv_settings.set_hpf_index(p[i + 1]);
                        }
                    }
                    break;
                case 0x0A:
                    rcv_settings.set_fad_range(p[0]);
                    rcv_settings.set_bal_range(p[1]);
                    break;
                case 0x0B:
                    rcv_settings.set_fad_value(p[0]);
                    rcv_settings.set_bal_value(p[1]);
                    break;
                case 0x0D:
                    // The screens match the names without padding ("FLAT", "USER").
                    ArrayList<String> names = getPayLoadArrayList(p, p[0], 10);
                    rcv_settings.pre_eq_total = (byte) names.size();
                    rcv_settings.pre_eq_name = new String[names.size()];
                    for (int i = 0; i < names.size(); i++) {
                        rcv_settings.pre_eq_name[i] = names.get(i).trim();
                    }
                    break;
                case 0x0E:
                    rcv_settings.pre_eq_index = p[0];
                    break;
                case 0x10:
                    rcv_settings.setColor_zone_ver(p[0]);
                    rcv_settings.setPreset_color_ver(p[1]);
                    rcv_settings.setFlow_color_ver(p[2]);
                    rcv_settings.setRgb_color_ver(p[3]);
                    preset_col_ver = p[1];
                    color_flow_ver = p[2];
                    Status.settings_change = ((p[4] & 0xFF) << 8) | (p[5] & 0xFF);
                    break;
                case 0x14:
                    System.arraycopy(p, 0, rcv_settings.rgb_cur_rgb, 0, rcv_settings.rgb_cur_rgb.length);
                    break;
                default:
                    return;
            }
            saveSettings(rcv_settings);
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
