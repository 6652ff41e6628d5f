// Stand-in: WorkManager's WorkDatabase (a fragment of library code that nothing in the app builds).
package workmanager;

public class WorkDatabase {
    public helpers.WorkSpecStore workSpecStore() { return null; }

    public void b() {
    }

    /**
     * Opens no transaction here, unlike Room.
     */
    public void beginTransaction() {
    }

    public void setTransactionSuccessful() {
    }

    public void endTransaction() {
    }
}
