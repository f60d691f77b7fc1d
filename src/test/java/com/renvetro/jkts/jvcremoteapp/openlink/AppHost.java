package com.renvetro.jkts.jvcremoteapp.openlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.carreceiver.CarReceiverStandIn;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.RemoteMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.controller.JK_BKService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.FBIFBoundService;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part that Robolectric leaves undone: startService and bindService create no
 * service there, so this creates the services the screens start and bind, hands their binders to
 * bindService, and starts activities as Android would.
 */
public final class AppHost {

    public static JK_BKService openLink;
    public static FBIFBoundService fbif;
    public static MusicService music;

    private static final List<ServiceController<?>> services = new ArrayList<>();

    private AppHost() {
    }

    /** Destroys the services created here, ending their threads and the link: call it after each test. */
    public static void shutdown() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        services.clear();
        openLink = null;
    }

    /** Creates the bound services; startOpenLink also creates the started OpenLink service. */
    public static void createServices(boolean startOpenLink) {
        fbif = bound(FBIFBoundService.class);
        music = bound(MusicService.class);
        if (startOpenLink) {
            ServiceController<JK_BKService> controller = Robolectric.buildService(JK_BKService.class).create().startCommand(0, 1);
            services.add(controller);
            openLink = controller.get();
        }
        idle();
    }

    private static <T extends Service> T bound(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<T> controller = Robolectric.buildService(type).create();
        services.add(controller);
        T service = controller.get();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
        return service;
    }

    /** The activity the manifest names as launcher, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names, as Android would; null when it names none. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The next activity the given one started, itself started. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Hands the paired car to the OpenLink service as the device list's choice does, waits for the
     * handshake, and returns the screen the service then opens (the remote screen), started; null
     * when none opens within ten seconds.
     */
    public static Activity connectCar(CarReceiverStandIn car) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        car.heldForScreen = false;
        car.holdForScreen = true;
        app.sendBroadcast(new Intent("ConnectBTDevice").setPackage(app.getPackageName()).putExtra("BTDevice", car.device));
        return remoteScreen(car);
    }

    /** The car connects to the phone that listens for it; returns the remote screen that opens, as connectCar does. */
    public static Activity carConnectsToPhone(CarReceiverStandIn car) throws Exception {
        car.heldForScreen = false;
        car.holdForScreen = true;
        car.connectToPhone();
        return remoteScreen(car);
    }

    /** The remote screen, started once the car holds its source status for it; then the car goes on. */
    private static Activity remoteScreen(CarReceiverStandIn car) throws Exception {
        try {
            await(() -> car.heldForScreen);
            return remoteScreen();
        } finally {
            car.holdForScreen = false;
        }
    }

    /** The remote screen the OpenLink service opens once a car is connected, started; null when none opens within ten seconds. */
    public static Activity remoteScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && RemoteMusicPlayerActivity.class.getName().equals(next.getComponent().getClassName())) {
                return start(next);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** What the activity shows: its name and the texts of its visible views, in layout order. */
    public static String screen(Activity activity) {
        StringBuilder shown = new StringBuilder(activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), shown);
        return shown.toString();
    }

    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds; whether it holds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            idle();
        }
        return true;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
