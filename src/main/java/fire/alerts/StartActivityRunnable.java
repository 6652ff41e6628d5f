/*
 * Starts the stored intent from MainActivity when run. All three kind branches make the same
 * startActivity call, so kind does not change the behaviour, and the launch happens on whatever
 * thread runs this.
 */
package fire.alerts;

import android.content.Intent;

import pt.torvanix.app.MainActivity;

public final class StartActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Intent intent;

    public StartActivityRunnable(MainActivity mainActivity, Intent intent, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.startActivity(this.intent);
                return;
            case 1:
                this.activity.startActivity(this.intent);
                return;
            default:
                this.activity.startActivity(this.intent);
                return;
        }
    }
}
