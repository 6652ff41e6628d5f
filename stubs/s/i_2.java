// Stand-in: a minified ordered record (a fragment of library code that nothing in the app builds).
package s;

public final class i_2 {
    public int b;
}
