// Stand-in: WorkManager's work runner (a fragment of library code that nothing in the app builds).
package runnables;

public final class WorkExecution {
    public static void run(workmanager.WorkTask task) {
    }
}
