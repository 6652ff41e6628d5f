// Stand-in: an androidx.activity helper (a fragment of library code that nothing in the app builds).
package androidx.activity;

public final class l_2 {
    public static void a(l_2 target) {
    }
}
