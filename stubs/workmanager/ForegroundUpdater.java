// Stand-in: WorkManager's foreground updater (a fragment of library code that nothing in the app builds).
package workmanager;

public final class ForegroundUpdater {
}
