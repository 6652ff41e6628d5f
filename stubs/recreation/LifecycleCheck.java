// Stand-in: androidx.core's ActivityRecreator.LifecycleCheckCallbacks (a fragment of library code that nothing in the app builds).
package recreation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * All callbacks are empty and the activity is ignored, unlike androidx, whose callbacks track that
 * activity's lifecycle.
 */
public final class LifecycleCheck implements Application.ActivityLifecycleCallbacks {
    public LifecycleCheck(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
