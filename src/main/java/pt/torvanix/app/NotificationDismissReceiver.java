package pt.torvanix.app;

import a2.h_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        h_2.e(context, "context");
        h_2.a(intent != null ? intent.getAction() : null, "pt.torvanix.app.FIRE_ALERT_DISMISSED");
    }
}
