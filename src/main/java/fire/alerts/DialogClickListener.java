/*
 * Handles dialog button clicks for MainActivity, with kind choosing the action: request location
 * permissions, decline a WebView geolocation prompt, open the sources page, or reopen the sources
 * dialog.
 */
package fire.alerts;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import pt.torvanix.app.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                this.activity.locationPermissionLauncher.launch(permissions);
                return;
            case 1:
                // Declining answers any pending geolocation prompt as denied and not retained. It
                // then clears both pending fields so the prompt cannot be answered twice, and
                // tells the web page the result was false.
                GeolocationPermissions.Callback callback = this.activity.geolocationCallback;
                if (callback != null) {
                    callback.invoke(this.activity.pendingUrl, false, false);
                }
                this.activity.geolocationCallback = null;
                this.activity.pendingUrl = null;
                this.activity.getWebAppInterface().onLocationPermissionResult(false);
                return;
            case 2:
                this.activity.getWebView().loadUrl("https://firemap.example/fontes/");
                return;
            default:
                this.activity.showSourcesDialog();
                return;
        }
    }
}
