// Stand-in: WorkManager's WorkSpecDao (a fragment of library code that nothing in the app builds).
package helpers;

public final class WorkSpecStore {
    public workmanager.WorkDatabase database;
    public roomstatements.SharedStatement resetStatement;
}
