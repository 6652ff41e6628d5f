// Stand-in: a minified task record (a fragment of library code that nothing in the app builds).
package e0;

public final class o_2 {
    public boolean a;
    public int b;
    public int c;
    public Object d;
}
