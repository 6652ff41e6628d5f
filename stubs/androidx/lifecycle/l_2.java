// Stand-in: androidx.lifecycle's Lifecycle.Event (a fragment of library code that nothing in the app builds).
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
