// Stand-in: WorkManager's JobScheduler helper for API 34 (a fragment of library code that nothing in the app builds).
package jobscheduling;

import android.app.job.JobScheduler;
import android.content.Context;

public final class JobSchedulerApi34 {
    public static JobScheduler getScheduler(Context context) { return context.getSystemService(JobScheduler.class); }
}
