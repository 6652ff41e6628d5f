// Stand-in: okio's Options (a fragment of library code that nothing in the app builds).
package D2;

public final class n_2 {
    public int[] c = new int[0];
}
