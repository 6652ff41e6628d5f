/*
 * Serves two unrelated callbacks, with kind deciding how receiver and argument are typed. As a
 * future resolver, kind 1 runs a foreground update on an Executor and kind 2 runs a Kotlin
 * function on an ExecutorService. Each shares one AtomicBoolean between a listener on the
 * completer's cancellation future and the queued task. As a Task listener, onComplete passes a
 * non-null location to the web page through MainActivity. Any other outcome falls back to
 * requesting updates with the FusedLocationProviderClient.
 */
package fire.alerts;

import android.location.Location;
import android.util.Log;

import app.util.exec.DirectExecutor;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import pt.torvanix.app.MainActivity;

import runnables.FlagSetter;

import workmanager.ForegroundUpdater;

public final class ForegroundOrLocationCallback implements OnCompleteListener, futures.FutureResolver {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ForegroundOrLocationCallback(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object attachCompleter(futures.FutureCompleter completer) {
        // Kind 1 returns the fixed string "setForegroundAsync" and every other kind returns Unit.
        switch (this.kind) {
            case 1: {
                // The flag starts false and is shared by the queued task and the cancellation
                // listener; the listener is added only when the completer has a cancellation
                // future.
                AtomicBoolean failed = new AtomicBoolean(false);
                ListenableFuture cancellationFuture = completer.cancellationFuture;
                if (cancellationFuture != null) {
                    cancellationFuture.addListener(new FlagSetter(failed, 0), DirectExecutor.INSTANCE);
                }
                ((Executor) this.receiver).execute(new B0.b_2(failed, completer, (ForegroundUpdater) this.argument, 3));
                return "setForegroundAsync";
            }
            default: {
                AtomicBoolean failed = new AtomicBoolean(false);
                ListenableFuture cancellationFuture = completer.cancellationFuture;
                if (cancellationFuture != null) {
                    cancellationFuture.addListener(new FlagSetter(failed, 1), DirectExecutor.INSTANCE);
                }
                ((ExecutorService) this.receiver).execute(new B0.b_2(failed, completer, (Function0) (Lambda) this.argument));
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        Log.d("FireMap", "getCurrentLocation complete: success=" + task.isSuccessful() + ", result=" + task.getResult());
        // A failed task and a successful task with no location both take the fallback path.
        if (task.isSuccessful() && task.getResult() != null) {
            Object result = task.getResult();
            Intrinsics.checkNotNull(result);
            Location location = (Location) result;
            Log.d("FireMap", "Got currentLocation: " + location.getLatitude() + ", " + location.getLongitude());
            ((MainActivity) this.receiver).dispatchLocationToJs(location.getLatitude(), location.getLongitude());
            return;
        }
        Log.d("FireMap", "currentLocation null, falling back to requestLocationUpdates");
        MainActivity mainActivity = (MainActivity) this.receiver;
        FusedLocationProviderClient locationClient = (FusedLocationProviderClient) this.argument;
        mainActivity.requestFallbackLocation(locationClient);
    }

    /**
     * This constructor fixes kind at 2, so attachCompleter takes its default branch and the
     * receiver must be an ExecutorService.
     */
    public ForegroundOrLocationCallback(ExecutorService executorService, Function0 completer) {
        this.kind = 2;
        this.receiver = executorService;
        this.argument = (Lambda) completer;
    }
}
