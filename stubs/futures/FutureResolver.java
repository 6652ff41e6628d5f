// Stand-in: androidx.concurrent's CallbackToFutureAdapter.Resolver (a fragment of library code that nothing in the app builds).
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
