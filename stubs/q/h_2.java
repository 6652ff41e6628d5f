// Stand-in: androidx.concurrent's SafeFuture (a fragment of library code that nothing in the app builds).
package q;

import java.util.concurrent.Executor;

public class h_2 {
    public void a(Runnable listener, Executor executor) {
    }
}
