// Stand-in: okio's Options (a fragment of library code that nothing in the app builds).
package segmentbuffer;

public final class Options {
    public int[] trie = new int[0];
}
