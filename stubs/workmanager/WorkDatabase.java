// Stand-in: WorkManager's WorkDatabase (a fragment of library code that nothing in the app builds).
package workmanager;

public class WorkDatabase {
    public helpers.WorkSpecStore u() { return null; }

    public void b() {
    }

    public void c() {
    }

    public void p() {
    }

    public void k() {
    }
}
