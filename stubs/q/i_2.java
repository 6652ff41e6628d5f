// Stand-in: androidx.concurrent's CallbackToFutureAdapter.Completer (a fragment of library code that nothing in the app builds).
package q;

public final class i_2 {
    public h_2 c;
}
