/*
 * Bundles several deferred tasks into one Function0, with kind selecting the branch in invoke and
 * target cast to what that branch needs. The branches return the app's private alerts preferences,
 * report the activity as fully drawn, run a work task, or reset background work. A reset cancels
 * scheduled jobs, resets stored work state in one transaction, and then hands the work back to the
 * schedulers. Any kind other than 0, 1 or 2 takes the reset branch.
 */
package fire.alerts;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.activity.ComponentActivity;

import workmanager.WorkDatabase;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pt.torvanix.app.MainActivity;

public final class TaskSupplier implements Function0 {

    public final int kind;
    public final Object target;

    public TaskSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                {
                    // The alerts store is private, readable only by this app.
                    return ((MainActivity) target).getSharedPreferences("torvanix_alerts", Context.MODE_PRIVATE);
                }
            case 1:
                ((ComponentActivity) target).reportFullyDrawn();
                // Unlike the other branches, this one returns null instead of Unit.
                return null;
            case 2:
                {
                    workmanager.WorkTask task = (workmanager.WorkTask) target;
                    task.getClass();
                    runnables.WorkExecution.run(task);
                    return unit;
                }
            default:
                {
                    // Cancels all scheduled jobs, resets the stored work state and reschedules
                    int sdk = Build.VERSION.SDK_INT;
                    workmanager.WorkManagerState manager = (workmanager.WorkManagerState) target;
                    // Job cancellation is skipped below API 23. On API 34 and above, all jobs of
                    // the API 34 scheduler are cancelled first. The pending jobs from the system
                    // JobScheduler are then cancelled one id at a time, and a null or empty list
                    // cancels nothing.
                    if (sdk >= 23) {
                        manager.getClass();
                        String tag = jobscheduling.JobHelper.TAG;
                        Context applicationContext = manager.context;
                        if (sdk >= 34) {
                            jobscheduling.JobSchedulerApi34.getScheduler(applicationContext).cancelAll();
                        }
                        JobScheduler jobScheduler = (JobScheduler) applicationContext.getSystemService("jobscheduler");
                        ArrayList pendingJobs = jobscheduling.JobHelper.getPendingJobs(applicationContext, jobScheduler);
                        if (pendingJobs != null && !pendingJobs.isEmpty()) {
                            for (JobInfo info : (ArrayList<JobInfo>) pendingJobs) {
                                jobscheduling.JobHelper.cancelJob(jobScheduler, info.getId());
                            }
                        }
                    }
                    // The order matters: jobs are cancelled, then the stored state is reset, then
                    // work is scheduled again from the same database.
                    WorkDatabase workDatabase = manager.database;
                    helpers.WorkSpecStore workSpecStore = workDatabase.workSpecStore();
                    WorkDatabase database = workSpecStore.database;
                    database.b();
                    roomstatements.SharedStatement statement = workSpecStore.resetStatement;
                    // The compiled statement is borrowed from the shared statement and must be
                    // handed back through release.
                    sqliteframework.FrameworkStatement compiled = statement.acquire();
                    // The statement is released even if the update throws. database.endTransaction() runs
                    // before that release, whether after database.setTransactionSuccessful() or after a failure.
                    try {
                        database.beginTransaction();
                        try {
                            compiled.executeUpdate();
                            database.setTransactionSuccessful();
                        }
                        finally {
                            database.endTransaction();
                        }
                    }
                    finally {
                        statement.release(compiled);
                    }
                    // Scheduling uses the manager's configuration and schedulers together with the
                    // database that was just reset.
                    workmanager.SchedulerHelper.schedule(manager.configuration, workDatabase, manager.schedulers);
                    return unit;
                }
        }
    }
}
