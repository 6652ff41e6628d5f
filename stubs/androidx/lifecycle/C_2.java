// Stand-in: androidx.lifecycle's ProcessLifecycleOwner (a fragment of library code that nothing in the app builds).
package androidx.lifecycle;

public final class C_2 {
    public int b;
    public int c;
    public boolean d;
    public boolean e;
    public LifecycleRegistry g;
}
