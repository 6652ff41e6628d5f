// Stand-in: Guava's ListenableFuture (a fragment of library code that nothing in the app builds).
package futures;

import java.util.concurrent.Executor;

public interface ListenableResult {
    void addListener(Runnable listener, Executor executor);
}
