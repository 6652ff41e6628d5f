package fire.alerts;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.util.Log;

import pt.torvanix.app.MainActivity;

public final class AppUpdateListener implements functions.Func1 {

    public final MainActivity activity;

    @Override
    public final Object onAppUpdateState(Object obj) {
        appupdate.UpdateInfo info = (appupdate.UpdateInfo) obj;
        int i = MainActivity.DEFAULT_FLAGS;
        // Only availability 2 starts a flow. Every other value returns without action.
        if (info.availability == 2) {
            // Inlined validation of the flexible update options; both flags are always set
            byte optionFlags = (byte) ((byte) (0 | 1) | 2);
            if (optionFlags != 3) {
                StringBuilder builder = new StringBuilder();
                if ((1 & optionFlags) == 0) {
                    builder.append(" appUpdateType");
                }
                if ((optionFlags & 2) == 0) {
                    builder.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            PendingIntent flexibleIntent = info.flexibleIntent;
            if (flexibleIntent != null) {
                Log.d("Torvanix", "In-app update available, starting flexible update");
                MainActivity mainActivity = this.activity;
                // appUpdateManager must be set before this runs, even though only the launcher is
                // used below. Otherwise throwUninitialized ends the call.
                if (mainActivity.appUpdateManager == null) {
                    nullchecks.Checks.throwUninitialized("appUpdateManager");
                    throw null;
                }
                byte launchFlags = (byte) ((byte) (0 | 1) | 2);
                if (launchFlags != 3) {
                    StringBuilder builder = new StringBuilder();
                    if ((1 & launchFlags) == 0) {
                        builder.append(" appUpdateType");
                    }
                    if ((launchFlags & 2) == 0) {
                        builder.append(" allowAssetPackDeletion");
                    }
                    throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                }
                androidx.activity.result.c_2 launcher = mainActivity.intentLauncher;
                // flowStarted is set before launching, so the same info never starts the flow
                // twice. With no launcher, the update is skipped silently.
                if (launcher != null && flexibleIntent != null && !info.flowStarted) {
                    info.flowStarted = true;
                    IntentSender intentSender = flexibleIntent.getIntentSender();
                    nullchecks.Checks.checkNotNullValue(intentSender, "intentSender");
                    launcher.G(new androidx.activity.result.h_2(intentSender, null, 0, 0));
                }
            }
        }
        return unitvalue.UnitResult.INSTANCE;
    }

    public AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
