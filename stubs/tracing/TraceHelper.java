// Stand-in: androidx.tracing's Trace (a fragment of library code that nothing in the app builds).
package tracing;

public final class TraceHelper {
    public static int marker;
}
