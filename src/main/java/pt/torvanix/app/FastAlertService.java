package pt.torvanix.app;

import E1.s_2;

import fire.alerts.AlertChannelSetup;

import fire.alerts.FastAlertLoop;

import a.a_2;

import a2.h_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import h2.C_2;
import h2.U_2;
import h2.k0_2;
import h2.r_2;
import h2.v_2;

import m2.e_2;

import z.D_2;
import z.E_2;
import z.j_2;
import z.l_2;

public final class FastAlertService extends Service {

    public final e_2 scope = v_2.a(a_2.N(new k0_2(), C_2.b));
    public static final int DEFAULT_FLAGS = 0;
    public boolean started = false;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A stop request turns fast alerts off in both the plain flag and the stored JSON, so
        // either one read later agrees.
        if (h_2.a(intent != null ? intent.getAction() : null, "pt.torvanix.app.STOP_FAST_ALERTS")) {
            SharedPreferences sp = getSharedPreferences("torvanix_alerts", 0);
            SharedPreferences.Editor ed = sp.edit().putBoolean("fastAlert", false);
            String json = sp.getString("settings_json", null);
            if (json != null) {
                try {
                    // Malformed JSON is ignored here; the plain boolean flag is still cleared and
                    // saved.
                    E1.r_2 obj = a_2.M(json).c();
                    obj.b.put("fastAlert", new s_2(Boolean.FALSE));
                    ed.putString("settings_json", obj.toString());
                } catch (Exception e) {}
            }
            ed.apply();
            stopSelf();
            // Returns START_NOT_STICKY, so the system does not restart the service after this
            // stop.
            return 2;
        }
        AlertChannelSetup setup = new AlertChannelSetup(this, 0);
        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent stopIntent = new Intent(this, FastAlertService.class);
        stopIntent.setAction("pt.torvanix.app.STOP_FAST_ALERTS");
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        int apiVer = Build.VERSION.SDK_INT;
        // FLAG_IMMUTABLE is only available from API 23, so older versions keep FLAG_UPDATE_CURRENT
        // alone.
        if (apiVer >= 23) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        l_2 builder = new l_2(this, "fast_fire_watch");
        builder.o.icon = 2131165358;
        builder.e = l_2.b(setup.b() ? "FireMap is watching alerts" : "FireMap está a vigiar alertas");
        builder.f = l_2.b(setup.b() ? "Fast check every 5 min while the app is open." : "Verificação rápida a cada 5 min enquanto a app está aberta.");
        builder.h = -2;
        builder.c(2);
        builder.c(8);
        // Request codes 2 and 3 keep the open and stop PendingIntents separate from each other.
        builder.g = PendingIntent.getActivity(this, 2, openIntent, pendingFlags);
        String stopLabel = setup.b() ? "Stop" : "Parar";
        PendingIntent stopPending = PendingIntent.getService(this, 3, stopIntent, pendingFlags);
        builder.b.add(new j_2(2131165358, stopLabel, stopPending));
        Notification n = builder.a();
        h_2.d(n, "build(...)");
        // Foreground service types only apply from API 34, so older versions pass 0.
        int fgsType = apiVer >= 34 ? 1 : DEFAULT_FLAGS;
        if (apiVer >= 34) {
            E_2.a(this, 2001, n, fgsType);
        } else if (apiVer >= 29) {
            D_2.a(this, 2001, n, fgsType);
        } else {
            startForeground(2001, n);
        }
        // onStartCommand runs again on every start request; the started flag keeps a second alert
        // loop from being launched.
        if (started) return 1;
        started = true;
        // The loop runs in scope and ends when onDestroy cancels that scope's job.
        v_2.k(scope, null, null, new FastAlertLoop(this, null), 3);
        return 1;
    }

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final void onDestroy() {
        e_2 scope = this.scope;
        // Cancel the job that backs the service's coroutine scope
        U_2 job = (U_2) scope.b.d(r_2.c);
        if (job == null) {
            // A scope without a job cannot be cancelled, so this fails loudly instead of leaving
            // the loop running.
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope)
                    .toString());
        }
        job.a(null);
        super.onDestroy();
    }

    @Override
    public final void onTimeout(int startId) { stopSelf(); }
}
