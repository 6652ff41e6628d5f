/*
 * Runs one of two actions on MainActivity's WebView, chosen by the constructor that built it: the
 * (script, activity) form evaluates the string as JavaScript, and the (activity, id) form loads
 * the map page for that incident.
 */
package fire.alerts;

import android.util.Log;

import pt.torvanix.app.MainActivity;

public final class LoadOrEvalRunnable implements Runnable {
    public final int kind;
    public final String value;
    public final MainActivity activity;

    public LoadOrEvalRunnable(String script, MainActivity mainActivity) {
        this.kind = 1;
        this.value = script;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The id goes into the ocorrencia query parameter as given, without URL encoding.
                this.activity.getWebView().loadUrl("https://firemap.example/?ocorrencia=" + this.value);
                return;
            default:
                Log.d("FireMap", "Posting JS to WebView: " + this.value);
                this.activity.getWebView().evaluateJavascript(this.value, null);
                return;
        }
    }

    public LoadOrEvalRunnable(MainActivity mainActivity, String incidentId) {
        this.kind = 0;
        this.activity = mainActivity;
        this.value = incidentId;
    }
}
