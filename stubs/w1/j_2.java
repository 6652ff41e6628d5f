// Stand-in: a Material end-icon delegate (a fragment of library code that nothing in the app builds).
package w1;

public final class j_2 {
    public void u() {
    }
}
