/*
 * Implements two unrelated callbacks over the same three Object fields, whose meaning depends on
 * which constructor built the instance. Built with a MainActivity, a client and a
 * FallbackLocationCallback, it handles completion of the location update request. Built with a
 * coroutine context, a start mode and a suspend block, it launches that block as a coroutine tied
 * to a future completer and cancels the coroutine's Job when the future finishes. Calling the
 * method that belongs to the other constructor fails with ClassCastException.
 */
package fire.alerts;

import android.util.Log;

import app.util.exec.DirectExecutor;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import pt.torvanix.app.MainActivity;

// Serves two roles: a completion listener for the location update request, and a
// resolver that runs a coroutine bound to a future's completer.
public final class LocationTaskListener implements OnCompleteListener, futures.FutureResolver {

    public final Object activity;
    public final Object locationClient;
    public final Object locationCallback;

    /**
     * In this form, activity holds the context, locationClient the start mode and locationCallback
     * the block.
     */
    public LocationTaskListener(CoroutineContext context, CoroutineStart start, Function2 block) {
        this.activity = context;
        this.locationClient = start;
        locationCallback = (SuspendLambda) block;
    }

    @Override
    public Object attachCompleter(futures.FutureCompleter completer) {
        Job.Key key = Job.Key;
        CoroutineContext context = (CoroutineContext) this.activity;
        // The context may carry no Job, giving null, which the cancel task (DispatchRunnable kind
        // 9) tolerates.
        Job job = (Job) context.get(key);
        // Cancels the job once the future completes
        DispatchRunnable cancelJob = new DispatchRunnable(9, job);
        DirectExecutor executor = DirectExecutor.INSTANCE;
        ListenableFuture future = completer.future;
        if (future != null) {
            // DirectExecutor runs the cancel task on whichever thread completes the future. If the
            // completer has no future, no cancel listener is attached.
            future.addListener(cancelJob, executor);
        }
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context);
        runtimehelpers.CompleterBlock block = new runtimehelpers.CompleterBlock((Function2) (SuspendLambda) this.locationCallback, completer, null);
        // The block is launched in a scope over the same context and wrapped with the completer.
        // The launched Job is returned.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, (CoroutineStart) this.locationClient, block);
    }

    @Override
    public void onComplete(Task task) {
        FusedLocationProviderClient client = (FusedLocationProviderClient) this.locationClient;
        FallbackLocationCallback callback = (FallbackLocationCallback) this.locationCallback;
        Intrinsics.checkNotNullParameter(task, "task");
        // On success nothing happens here, because FallbackLocationCallback delivers the location.
        // On failure the page receives 0.0, 0.0 and the callback is removed, with any error from
        // the removal ignored.
        if (!task.isSuccessful()) {
            Log.d("Torvanix", "requestLocationUpdates failed: " + task.getException());
            ((MainActivity) activity).dispatchLocationToJs(0.0, 0.0);
            try { client.removeLocationUpdates(callback); } catch (Exception ignored) {}
        }
    }

    public LocationTaskListener(MainActivity activity, FusedLocationProviderClient locationClient, FallbackLocationCallback locationCallback) {
        this.activity = activity; this.locationClient = locationClient; this.locationCallback = locationCallback;
    }
}
