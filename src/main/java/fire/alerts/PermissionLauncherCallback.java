/*
 * Receives activity results for MainActivity, with kind choosing how the result is read. Kind 0
 * reads a map of location permission grants, kind 1 reads the notification permission boolean, and
 * any other kind reads a picked file Uri. Each outcome is passed on to the web side, and the
 * location and file paths clear the stored callback they answered so a stale one is not invoked
 * later.
 */
package fire.alerts;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import pt.torvanix.app.MainActivity;

public final class PermissionLauncherCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public PermissionLauncherCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                MainActivity mainActivity = this.activity;
                boolean granted = false;
                Collection<Boolean> values = map.values();
                // Location counts as granted when any entry is true, so a coarse-only grant is
                // enough; an empty map leaves it false.
                if (!(values instanceof Collection) || !values.isEmpty()) {
                    Iterator<Boolean> it = values.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().booleanValue()) {
                            granted = true;
                            break;
                        }
                    }
                }
                GeolocationPermissions.Callback callback = mainActivity.geolocationCallback;
                if (callback != null) {
                    callback.invoke(mainActivity.pendingUrl, granted, false);
                }
                mainActivity.geolocationCallback = null;
                mainActivity.pendingUrl = null;
                mainActivity.getWebAppInterface().onLocationPermissionResult(granted);
                return;
            case 1:
                Boolean bool = (Boolean) obj;
                WebAppInterface webAppInterface = this.activity.getWebAppInterface();
                Intrinsics.checkNotNull(bool);
                webAppInterface.onNotificationPermissionResult(bool.booleanValue());
                return;
            default:
                Uri uri = (Uri) obj;
                ValueCallback valueCallback = this.activity.valueCallback;
                if (valueCallback != null) {
                    // A picked file is wrapped in a one-element array, and a null Uri, meaning
                    // nothing was picked, is passed on as null.
                    valueCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                }
                this.activity.valueCallback = null;
                return;
        }
    }
}
