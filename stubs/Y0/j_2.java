// Stand-in: Play services' Task (a fragment of library code that nothing in the app builds).
package Y0;

public class j_2 {
    public boolean e() { return false; }

    public Object c() { return null; }
}
