/*
 * Fires a permission result as a DOM CustomEvent in MainActivity's WebView: a location event for
 * kind 0 and a notification event for any other kind.
 */
package fire.alerts;

public final class PermissionResultRunnable implements Runnable {
    public final int kind;
    public final WebAppInterface webAppInterface;
    public final boolean granted;

    public PermissionResultRunnable(WebAppInterface webAppInterface, boolean granted, int kind) {
        this.kind = kind;
        this.webAppInterface = webAppInterface;
        this.granted = granted;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The boolean is concatenated as true or false, so the script carries {detail:
                // {granted: true}} and page listeners receive a real boolean.
                this.webAppInterface.activity.getWebView().evaluateJavascript("window.dispatchEvent(new CustomEvent('android-location-permission', {detail: {granted: " + this.granted + "}}));", null);
                return;
            default:
                this.webAppInterface.activity.getWebView().evaluateJavascript("window.dispatchEvent(new CustomEvent('android-notification-permission', {detail: {granted: " + this.granted + "}}));", null);
                return;
        }
    }
}
