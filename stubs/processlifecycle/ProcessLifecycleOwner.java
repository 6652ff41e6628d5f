// Stand-in: androidx.lifecycle's ProcessLifecycleOwner (a fragment of library code that nothing in the app builds).
package processlifecycle;

import androidx.lifecycle.LifecycleRegistry;

public final class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry;
}
