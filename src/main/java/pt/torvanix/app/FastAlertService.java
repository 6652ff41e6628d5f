/*
 * A foreground service that runs a background alert loop. A start whose action is the stop action
 * turns the fast-alert setting off in preferences and stops the service. Any other start posts an
 * ongoing, minimum-priority notification with open and stop actions and promotes the service to
 * the foreground. Only the first such start launches the loop on an IO coroutine scope, and
 * onDestroy cancels that scope, which ends the loop.
 */
package pt.torvanix.app;

import fire.alerts.AlertChannelSetup;

import fire.alerts.FastAlertLoopKt;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class FastAlertService extends Service {

    /**
     * A supervisor job keeps one failing child coroutine from cancelling the whole scope. Work
     * runs on the IO dispatcher.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Guards against launching a second loop when onStartCommand runs again on the same instance.
     */
    public boolean started = false;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pt.torvanix.app.STOP_FAST_ALERTS")) {
            // The flag is written both as its own key and inside the stored settings JSON, so the
            // two copies agree. If the JSON can't be parsed, only the plain key changes and the
            // exception is dropped.
            SharedPreferences sp = getSharedPreferences("torvanix_alerts", MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit().putBoolean("fastAlert", false);
            String json = sp.getString("settings_json", null);
            if (json != null) {
                try {
                    JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                    obj.addProperty("fastAlert", false);
                    ed.putString("settings_json", obj.toString());
                } catch (Exception e) {}
            }
            ed.apply();
            stopSelf();
            // The system does not restart the service after this stop.
            return START_NOT_STICKY;
        }
        AlertChannelSetup setup = new AlertChannelSetup(this, 0);
        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent stopIntent = new Intent(this, FastAlertService.class);
        stopIntent.setAction("pt.torvanix.app.STOP_FAST_ALERTS");
        // FLAG_UPDATE_CURRENT lets a later start refresh existing PendingIntents. FLAG_IMMUTABLE,
        // available from API 23, is added only there.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        int apiVer = Build.VERSION.SDK_INT;
        if (apiVer >= 23) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "fast_fire_watch");
        builder.setSmallIcon(R.drawable.ic_stat_fire);
        builder.setContentTitle(setup.isEnglish() ? "FireMap is watching alerts" : "FireMap está a vigiar alertas");
        builder.setContentText(setup.isEnglish() ? "Fast check every 5 min while the app is open." : "Verificação rápida a cada 5 min enquanto a app está aberta.");
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(PendingIntent.getActivity(this, 2, openIntent, pendingFlags));
        String stopLabel = setup.isEnglish() ? "Stop" : "Parar";
        // Request codes 2 and 3 keep the open and stop PendingIntents distinct, so neither
        // replaces the other.
        PendingIntent stopPending = PendingIntent.getService(this, 3, stopIntent, pendingFlags);
        builder.addAction(R.drawable.ic_stat_fire, stopLabel, stopPending);
        Notification n = builder.build();
        Intrinsics.checkNotNullExpressionValue(n, "build(...)");
        // The three-argument startForeground is used from API 29, but the data-sync type only from
        // API 34. On API 29 to 33 the type passed is 0.
        int fgsType = apiVer >= 34 ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC : DEFAULT_FLAGS;
        if (apiVer >= 29) {
            startForeground(2001, n, fgsType);
        } else {
            startForeground(2001, n);
        }
        // Repeated starts still refresh the notification and foreground state, but they return
        // before the launch, so only one loop runs.
        if (started) return START_STICKY;
        started = true;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> FastAlertLoopKt.FastAlertLoop(s, this, c));
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final void onDestroy() {
        // Cancel the job that backs the service's coroutine scope
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }

    /**
     * Called when the foreground service reaches its time limit; stopping here ends the service.
     */
    @Override
    public final void onTimeout(int startId) { stopSelf(); }
}
