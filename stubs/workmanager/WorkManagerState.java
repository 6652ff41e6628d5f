// Stand-in: WorkManager's WorkManagerImpl (a fragment of library code that nothing in the app builds).
package workmanager;

import android.content.Context;

public final class WorkManagerState {
    public Context context;
    public WorkDatabase database;
    public Object configuration;
    public Object schedulers;
}
