/*
 * Returns a new object on each invoke, picked by kind: an OkHttp client with fixed timeouts, or a
 * Gson instance. Callers that want one shared instance must keep the result themselves.
 */
package fire.alerts;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class WorkerConfigSupplier implements Function0 {
    public final int kind;

    public WorkerConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override // Function0
    public final Object invoke() {
        // Kind 0 builds the client with 10, 15 and 10 second durations; every other kind returns a
        // new Gson.
        switch (this.kind) {
            case 0:
                TimeUnit unit = TimeUnit.SECONDS;
                Intrinsics.checkNotNullParameter(unit, "unit");
                // Read has the longest limit at 15 seconds, against 10 seconds each for connect
                // and write.
                return new OkHttpClient.Builder().connectTimeout(10L, unit).readTimeout(15L, unit).writeTimeout(10L, unit).build();
            default:
                return new Gson();
        }
    }
}
