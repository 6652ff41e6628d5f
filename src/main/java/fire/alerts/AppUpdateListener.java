/*
 * Starts a flexible in-app update when an update check reports one as available and the flexible
 * type is allowed. invoke receives the AppUpdateInfo as a plain Object, which
 * UpdateForwarder.onSuccess passes through unchanged. It then reads the activity's
 * appUpdateManager and intentLauncher to launch the flow. appUpdateManager must be assigned before
 * a result arrives, or the call throws.
 */
package fire.alerts;

import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import pt.torvanix.app.MainActivity;

public final class AppUpdateListener implements Function1 {

    public final MainActivity activity;

    /**
     * Returns Unit.INSTANCE on every path to satisfy Function1. An argument that is not an
     * AppUpdateInfo fails the cast on the first line.
     */
    @Override
    public final Object invoke(Object obj) {
        AppUpdateInfo info = (AppUpdateInfo) obj;
        // Only UPDATE_AVAILABLE starts a flow. Every other value returns without action.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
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
            // When FLEXIBLE is not allowed, nothing is started even though an update exists, and
            // no other update type is tried.
            if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                Log.d("Torvanix", "In-app update available, starting flexible update");
                // The flow's result comes back through the activity's intentLauncher, not through
                // this listener.
                MainActivity mainActivity = this.activity;
                // A null manager means the lateinit field was never assigned. Intrinsics then
                // throws UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                if (mainActivity.appUpdateManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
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
                // The update manager starts the flow only once for the same info.
                mainActivity.appUpdateManager.startUpdateFlowForResult(info, mainActivity.intentLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE));
            }
        }
        return Unit.INSTANCE;
    }

    public AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
