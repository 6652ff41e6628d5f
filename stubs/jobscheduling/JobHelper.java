// Stand-in: WorkManager's SystemJobScheduler helpers (a fragment of library code that nothing in the app builds).
package jobscheduling;

import android.app.job.JobScheduler;
import android.content.Context;

import java.util.ArrayList;

public final class JobHelper {
    public static final String TAG = "SystemJobScheduler";

    public static ArrayList getPendingJobs(Context context, JobScheduler scheduler) { return null; }

    /**
     * Cancels nothing here, unlike WorkManager.
     */
    public static void cancelJob(JobScheduler scheduler, int id) {
    }
}
