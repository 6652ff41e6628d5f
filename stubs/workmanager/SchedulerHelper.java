// Stand-in: WorkManager's Schedulers (a fragment of library code that nothing in the app builds).
package workmanager;

public final class SchedulerHelper {
    /**
     * Schedules nothing here.
     */
    public static void schedule(Object configuration, WorkDatabase database, Object schedulers) {
    }
}
