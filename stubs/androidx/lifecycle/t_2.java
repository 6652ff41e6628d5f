// Stand-in: androidx.lifecycle's LifecycleRegistry (a fragment of library code that nothing in the app builds).
package androidx.lifecycle;

public final class t_2 {
    public void d(l_2 event) {
    }
}
