// Stand-in: kotlinx.coroutines' Job.Key (a fragment of library code that nothing in the app builds).
package coroutines;

public final class JobKey {
    public static final JobKey KEY = new JobKey();
}
