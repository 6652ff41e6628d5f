// Stand-in: kotlinx.coroutines' Job (a fragment of library code that nothing in the app builds).
package coroutines;

public interface CancellableJob {
    void cancel(Object cause);
}
