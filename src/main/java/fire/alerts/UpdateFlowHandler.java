/*
 * Serves as the activity result callback that logs a cancelled in-app update flow, and as a
 * notifier of transition events with kind choosing which event. onActivityResult ignores kind.
 */
package fire.alerts;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UpdateFlowHandler implements ActivityResultCallback, transitions.ListenerNotifier, textfield.EndIconListener {

    public final int kind;

    public UpdateFlowHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        // Any result other than RESULT_OK is only logged. The flow is not retried here.
        if (result.getResultCode() != Activity.RESULT_OK) {
            Log.d("Torvanix", "In-app update flow cancelled");
        }
    }

    // Forwards one transition event, chosen by kind, to the listener
    @Override
    public void applyTo(final transitions.TransitionCallbacks client, final transitions.TransitionItem value) {
        // Kinds 3 to 6 map to start, end, cancel and pause, and any other kind, including 0 to 2,
        // calls onResume. Only start, end and cancel pass the item.
        switch (kind) {
            case 3:
                client.onStart(value);
                return;
            case 4:
                client.onEnd(value);
                return;
            case 5:
                client.onCancel(value);
                return;
            case 6:
                client.onPause();
                return;
            default:
                client.onResume();
                return;
        }
    }
}
