/*
 * Builds the home-screen music widget's RemoteViews and hands them to AppWidgetManager. When the
 * framework asks for an update, onUpdate pushes placeholder text with wired buttons, then
 * broadcasts an update-widget action that carries the widget ids, so whatever handles that action
 * can refresh those widgets. Later, notifyChange is called with a MusicService and an event name.
 * It rebuilds the views through performUpdate only when at least one widget is placed and the
 * event is a metadata or play-state change. performUpdate reads track, artist, artwork and play
 * state from the service and the external-storage state from Environment, then links the buttons
 * and pushes the result.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.activities.LocalMusicPlayerActivity;
import com.renvetro.jkts.jvcremoteapp.openlink.services.MusicService;

public class MusicAppWidgetProvider extends AppWidgetProvider {
    static final String TAG = MusicAppWidgetProvider.class.getSimpleName();
    
    public static final String CMDAPPWIDGETUPDATE = "appwidgetupdate";
    /**
     * Created lazily and shared. The class keeps no per-instance state, so this instance and the
     * one the framework creates for onUpdate behave the same.
     */
    private static MusicAppWidgetProvider sInstance;
    
    /**
     * Synchronized so that two threads calling this for the first time still create only one
     * instance.
     */
    public static synchronized MusicAppWidgetProvider getInstance() {
        if (sInstance == null) {
            sInstance = new MusicAppWidgetProvider();
        }
        return sInstance;
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Placeholders are pushed first so the widget is not left blank until the broadcast below
        // leads to a real refresh.
        defaultAppWidget(context, appWidgetIds);
        final Intent updateIntent = new Intent("com.renvetro.jkts.jvcremoteapp.MusicService.action.update.widget");
        // The ids travel with the broadcast so the refresh can target just the widgets being
        // updated.
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(updateIntent);
    }
    
    private void defaultAppWidget(Context context, int[] appWidgetIds) {
        final Resources res = context.getResources();
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.music_widget);
  
        views.setTextViewText(R.id.widgetTitle, res.getText(R.string.widget_initial_text));
        views.setTextViewText(R.id.widgetArtist, res.getText(R.string.widget_initial_text));
        // Passes false because nothing is known yet about playback.
        linkButtons(context, views, false);
        pushUpdate(context, appWidgetIds, views);
    }
    
    private void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
        final AppWidgetManager gm = AppWidgetManager.getInstance(context);
        // A null array, as passed from notifyChange, means every placed widget of this provider
        // class is updated through its ComponentName.
        if (appWidgetIds != null) {
            gm.updateAppWidget(appWidgetIds, views);
        } else {
            gm.updateAppWidget(new ComponentName(context, getClass()), views);
        }
    }
    
    private boolean hasInstances(Context context) {
        final AppWidgetManager gm = AppWidgetManager.getInstance(context);
        final ComponentName cn = new ComponentName(context, getClass());
        // Lets notifyChange skip building views when no widget of this provider is on screen.
        return gm.getAppWidgetIds(cn).length > 0;
    }
    
    public void notifyChange(MusicService service, String what) {
        if (hasInstances(service)) {
            // Any other event name is ignored, so no redraw happens.
            if ("com.renvetro.jkts.jvcremoteapp.MusicService.metachanged".equals(what)
                    || "com.renvetro.jkts.jvcremoteapp.MusicService.playstatechanged".equals(what)) {
                performUpdate(service, null);
            }
        }
    }
    
    public void performUpdate(MusicService service, int[] appWidgetIds) {
        final Resources res = service.getResources();
        final RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.music_widget);
        CharSequence errorState = null;
        String title = service.getTrackName();
        String artist = service.getArtistName();
        final String status = Environment.getExternalStorageState();
        
        // Storage that is shared or unmounted counts as busy. The removable flag picks the SD-card
        // wording or the wording for built-in storage, and the missing-storage branch below makes
        // the same choice.
        if (status.equals(Environment.MEDIA_SHARED) || status.equals(Environment.MEDIA_UNMOUNTED)) {
            if (Environment.isExternalStorageRemovable()) {
                errorState = res.getText(R.string.sdcard_busy_title);
            } else {
                errorState = res.getText(R.string.sdcard_busy_title_nosdcard);
            }
        } else if (status.equals(Environment.MEDIA_REMOVED)) {
            if (Environment.isExternalStorageRemovable()) {
                errorState = res.getText(R.string.sdcard_missing_title);
            } else {
                errorState = res.getText(R.string.sdcard_missing_title_nosdcard);
            }
        } else if (title == null) {
            errorState = "No title";
        }
        
        // In the error state the album-art view keeps whatever image the layout gives it, because
        // only the else branch sets one.
        if (errorState != null) {
            // Show the error state in place of title and artist
            views.setTextViewText(R.id.widgetTitle, errorState);
            views.setTextViewText(R.id.widgetArtist, errorState);
        } else {
            views.setViewVisibility(R.id.widgetTitle, View.VISIBLE);
            
            if (title != null) {
                views.setTextViewText(R.id.widgetTitle, title);
            } else {
                views.setTextViewText(R.id.widgetTitle, "Unknown Title");
            }
            // Example: storage mounted, title "Song", artist null gives title "Song" and artist
            // "Unknown Artist".
            if (artist != null) {
                views.setTextViewText(R.id.widgetArtist, artist);
            } else {
                views.setTextViewText(R.id.widgetArtist, "Unknown Artist");
            }
            
            // Set album art
            Bitmap arkwork = service.getArkwork();
            // A recycled bitmap can no longer be drawn, so the small no-image drawable is used in
            // its place.
            if (arkwork != null && !arkwork.isRecycled()) {
                views.setImageViewBitmap(R.id.widgetAlbumart, arkwork);
            } else {
                views.setImageViewResource(R.id.widgetAlbumart, R.drawable.sym_albumart_noimage_small);
            }
        }
        
        // Set correct drawable for pause state
        boolean isPlaying = service.isMusicPlaying();
        // The control shows the action a tap would take: pause while playing, play otherwise.
        if (isPlaying) {
            views.setImageViewResource(R.id.control_play, R.drawable.widget_pause);
        } else {
            views.setImageViewResource(R.id.control_play, R.drawable.widget_play);
        }
        // The buttons are linked again on every build because updateAppWidget replaces the
        // widget's views with this new RemoteViews.
        linkButtons(service, views, isPlaying);
        pushUpdate(service, appWidgetIds, views);
    }
    
    private void linkButtons(Context context, RemoteViews views, boolean isPlaying) {
        
        // Giving each intent this component makes it explicit, so only MusicService receives the
        // control actions.
        final ComponentName serviceName = new ComponentName(context, MusicService.class);
        // Link actions buttons to intents
        
        //imagebutton
        if (isPlaying) {
            // In both play states, tapping the album art opens LocalMusicPlayerActivity.
            views.setOnClickPendingIntent(R.id.widgetAlbumart, PendingIntent
                    .getActivity(context, 0, new Intent(context, LocalMusicPlayerActivity.class),
                            PendingIntent.FLAG_IMMUTABLE));
            
        } else {
            views.setOnClickPendingIntent(R.id.widgetAlbumart, PendingIntent
                    .getActivity(context, 0, new Intent(context, LocalMusicPlayerActivity.class),
                            PendingIntent.FLAG_IMMUTABLE));
        }
        
        //play button
        Intent intent = new Intent("com.renvetro.jkts.jvcremoteapp.MusicService.action.TOGGLE_PLAYBACK");
        intent.setComponent(serviceName);
        // All three service PendingIntents use request code 0. Their actions differ, so the
        // intents do not compare equal and each button gets its own PendingIntent.
        views.setOnClickPendingIntent(R.id.control_play,
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        
        // next button
        intent = new Intent("com.renvetro.jkts.jvcremoteapp.MusicService.action.SKIP");
        intent.setComponent(serviceName);
        views.setOnClickPendingIntent(R.id.control_next,
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        
        // previous button
        intent = new Intent("com.renvetro.jkts.jvcremoteapp.MusicService.action.REWIND");
        intent.setComponent(serviceName);
        views.setOnClickPendingIntent(R.id.control_prev,
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        
    }
    
}
