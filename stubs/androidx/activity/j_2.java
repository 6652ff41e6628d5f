// Stand-in: androidx.activity's FullyDrawnReporter runnable holder (a fragment of library code that nothing in the app builds).
package androidx.activity;

public final class j_2 {
    public Runnable c;
}
