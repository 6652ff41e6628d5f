// Stand-in: androidx.concurrent's CallbackToFutureAdapter.Completer (a fragment of library code that nothing in the app builds).
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureCompleter {
    public ListenableFuture future;
    public ListenableFuture cancellationFuture;
}
