// Stand-in: androidx.concurrent's CallbackToFutureAdapter.Resolver (a fragment of library code that nothing in the app builds).
package q;

public interface j_2 {
    Object a(i_2 completer);
}
