// Stand-in: Play services' OnCompleteListener (a fragment of library code that nothing in the app builds).
package Y0;

public interface c_2 {
    void e(j_2 task);
}
