// Stand-in: okio's Segment (a fragment of library code that nothing in the app builds).
package D2;

public final class q_2 {
    public byte[] a;
    public int b;
    public int c;
    public q_2 f;
}
