// Stand-in: androidx.activity's FullyDrawnReporter runnable holder (a fragment of library code that nothing in the app builds).
package fullydrawn;

public final class RunnableHolder {
    public Runnable runnable;
}
