// Stand-in: androidx.concurrent's CallbackToFutureAdapter.Completer (a fragment of library code that nothing in the app builds).
package futures;

public final class FutureCompleter {
    public ListenableResult future;
}
