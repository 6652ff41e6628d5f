/*
 * Answers the WebView's geolocation prompts, media permission requests and file chooser requests
 * for MainActivity. Geolocation is granted only to origins that pass MainActivity's URL check and
 * only once the app holds fine-location permission. Without that permission, the prompt is parked
 * on the activity. File chooser requests hand their callback to the activity and start its chooser
 * launcher.
 */
package fire.alerts;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import pt.torvanix.app.MainActivity;

public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Origins that fail the check fall through to the refusal at the end, with allow and
        // retain both false.
        boolean isTorvanix = MainActivity.isTorvanixUrl(origin, this.activity);
        if (isTorvanix) {
            int result = ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION");
            // Without the runtime permission, the callback is not answered here. It and the origin
            // are kept on the activity, and the rationale is shown instead.
            if (result != PackageManager.PERMISSION_GRANTED) {
                this.activity.geolocationCallback = callback;
                this.activity.pendingUrl = origin;
                this.activity.showLocationRationale();
                return;
            }
            if (callback != null) {
                // The arguments are origin, allow and retain. The grant is allowed, but retain is
                // false, so WebView does not remember it and the page is asked about again on a
                // later prompt.
                callback.invoke(origin, true, false);
                return;
            }
            return;
        }
        if (callback != null) {
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        Uri origin;
        // originStr stays null when the request or its origin is null, and the URL check then
        // receives null.
        String originStr = (request != null && (origin = request.getOrigin()) != null) ? origin.toString() : null;
        boolean result = request != null && MainActivity.isTorvanixUrl(originStr, this.activity);
        if (!result && request != null) {
            request.deny();
            return;
        }
        if (request != null) {
            request.deny();
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams params) {
        this.activity.valueCallback = valueCallback;
        this.activity.fileChooserLauncher.launch("*/*");
        return true;
    }

    public AppWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }
}
