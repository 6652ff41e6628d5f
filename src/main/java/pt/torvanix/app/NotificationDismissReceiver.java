package pt.torvanix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives broadcasts. It requires a non-null context and compares the intent's action with the
 * dismiss action, with a null intent giving a null action.
 */
public final class NotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.areEqual(intent != null ? intent.getAction() : null, "pt.torvanix.app.FIRE_ALERT_DISMISSED");
    }
}
