// Stand-in: WorkManager's WorkerWrapper (a fragment of library code that nothing in the app builds).
package workmanager;

public final class WorkTask {
}
