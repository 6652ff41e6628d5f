// Stand-in: okio's Segment (a fragment of library code that nothing in the app builds).
package segmentbuffer;

public final class Segment {
    public byte[] data;
    public int pos;
    public int limit;
    public Segment next;
}
