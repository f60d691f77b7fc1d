/*
 * Checks that the bound service takes in the app-wide UI broadcasts, updates its connection,
 * source and frequency state from them, and re-sends what it learns through LocalBroadcastManager.
 * The test binds the service through Robolectric and records local broadcasts on two actions. It
 * then sends three messages, each delivered before the next is sent, and reads the service's
 * getters.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBIFBoundServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a UI broadcast with the sender, category and command ids and an object type, each as
     * a single byte. The payload extra's type follows obj's Java type, and anything that is
     * neither a byte nor an int array is cast to TOCInfo, so any other type throws
     * ClassCastException. Idling the main looper afterwards delivers the broadcast before the
     * caller asserts.
     */
    private void fromReceiver(int snd, int cat, int cmd, int objType, Object obj) {
        Intent ui = new Intent("android.jvc.UI").putExtra("SNDID", (byte) snd).putExtra("CATID", (byte) cat)
                .putExtra("CMDID", (byte) cmd).putExtra("OBJTYPE", (byte) objType);
        if (obj instanceof byte[]) {
            ui.putExtra("OBJCONTENT", (byte[]) obj);
        } else if (obj instanceof int[]) {
            ui.putExtra("OBJCONTENT", (int[]) obj);
        } else {
            ui.putExtra("OBJCONTENT", (UIControlParameter.TOCInfo) obj);
        }
        context.sendBroadcast(ui);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followsTheReceiverAndRelaysItsMessagesLocally() {
        Intent bind = new Intent(context, FBIFBoundService.class);
        // Creates the service, calls onBind directly and unwraps the binder to reach the service
        // object, so no ServiceConnection or bind round trip is needed.
        FBIFBoundService service = ((FBIFBoundService.MyLocalBinder) Robolectric.buildService(FBIFBoundService.class, bind)
                .create().get().onBind(bind)).getService();
        List<String> local = new ArrayList<>();
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                local.add(intent.getAction());
            }
        };
        // One recorder is registered for both actions, so local collects every relayed message
        // whichever of the two actions it was sent on.
        LocalBroadcastManager.getInstance(context).registerReceiver(recorder, new IntentFilter(Constants.FBIFSERVICE));
        LocalBroadcastManager.getInstance(context).registerReceiver(recorder, new IntentFilter(FBIFBoundService.OPENLINKSTATUS));

        // Together these three messages must leave the service connected, on the FM tuner source
        // and showing the text 98.01, which the last message carries as the int array {2, 0, 98,
        // 1}.
        fromReceiver(0xA1, 0xA1, 0xA1, 4, new byte[]{-76, 0});
        UIControlParameter.TOCInfo source = new UIControlParameter.TOCInfo();
        source.track = new int[]{0, 3, 12, 0};
        fromReceiver(0x50, 0x12, 0x01, 7, source);
        fromReceiver(0x50, 0x12, 0x0A, 2, new int[]{2, 0, 98, 1});

        assertTrue(service.isOpenLinkConnectStatus());
        assertEquals(Constants.SRC_TYPE.SRC_TunerFM, service.getCurrentSource());
        assertEquals("98.01", service.getStr_FrequencyNum());
        // Four local broadcasts are expected across the three messages, and at least one of them
        // uses the OPENLINKSTATUS action.
        assertEquals(4, local.size());
        assertTrue(local.contains(FBIFBoundService.OPENLINKSTATUS));
    }
}
