/*
 * Bundles many unrelated small tasks into one Runnable so a single class can be posted to
 * handlers, executors and futures. The kind given to the constructor picks the branch in run, and
 * target is cast to the type that branch expects, so a mismatched pair fails with
 * ClassCastException when run. Notable branches load emoji font metadata and report to a callback
 * under a shared lock, and step the process lifecycle through pause and stop. Others settle a side
 * sheet and recreate an activity, relaunching it by reflection on API 26 and 27. Any kind outside
 * 0 to 13 reaches the activity-recreation branch.
 */
package fire.alerts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

import pt.torvanix.app.MainActivity;

// Runs one of several small tasks; kind selects the task and target is its receiver.
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ((MainActivity) this.target).runDeferredAction();
                    return;
                }
            case 1:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 2:
                {
                    fullydrawn.RunnableHolder holder = (fullydrawn.RunnableHolder) this.target;
                    Runnable runnable = holder.runnable;
                    // The runnable is cleared only after it returns, so through this path it runs
                    // at most once. If it throws, it stays set.
                    if (runnable != null) {
                        runnable.run();
                        holder.runnable = null;
                    }
                    return;
                }
            case 3:
                androidx.activity.l_2.a((androidx.activity.l_2) this.target);
                return;
            case 4:
                {
                    emojiload.FontMetadataLoader loader = (emojiload.FontMetadataLoader) this.target;
                    // When loader.callback is already null under the lock, there is nothing to report to,
                    // so loading is skipped.
                    synchronized (loader.lock) {
                        if (loader.callback == null) {
                            return;
                        }
                    }
                    try {
                        // fetchFont may throw. Any throwable from here on, including the
                        // RuntimeExceptions below, is routed to the callback's onFailed by the
                        // outer catch.
                        fontprovider.FontEntry font = loader.fetchFont();
                        int resultCode = font.resultCode;
                        if (resultCode == 2) {
                            synchronized (loader.lock) {
                            }
                        }
                        // Any non-zero result code, such as 1, becomes a RuntimeException with the
                        // code in its message, which is then reported through onFailed.
                        if (resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }
                        helpers.EmojiMetadata metadata;
                        try {
                            // Two nested Trace sections are opened, and each exit path ends each
                            // of them once. On failure, the inner and outer catches each end one
                            // before rethrowing. On success, the two endSection calls that follow
                            // end them in turn.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            fontconfig.FontRequestLoader fontLoader = loader.fontRequestLoader;
                            Context context = loader.context;
                            fontLoader.getClass();
                            Typeface typeface = compat.TypefaceHelper.impl.createFromFonts(context, new fontprovider.FontEntry[]{font}, 0);
                            MappedByteBuffer buffer = filemapping.BufferMapper.mapFile(loader.context, font.uri);
                            // A missing mapped buffer or typeface throws before the inner section
                            // begins, so on that path only the outer catch ends a section.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadata = new helpers.EmojiMetadata(typeface, runtimehelpers.MetadataReader.read(buffer));
                            } catch (Throwable error) {
                                Trace.endSection();
                                throw error;
                            }
                            Trace.endSection();
                        } catch (Throwable error) {
                            Trace.endSection();
                            throw error;
                        }
                        Trace.endSection();
                        // The callback is read and called under the same lock that guarded the
                        // check above. loader.cleanUp() runs after either outcome.
                        synchronized (loader.lock) {
                            emojiload.LoadCallback callback = loader.callback;
                            if (callback != null) {
                                callback.onLoaded(metadata);
                            }
                        }
                        loader.cleanUp();
                    } catch (Throwable failure) {
                        synchronized (loader.lock) {
                            emojiload.LoadCallback callback = loader.callback;
                            if (callback != null) {
                                callback.onFailed(failure);
                            }
                        }
                        loader.cleanUp();
                    }
                    return;
                }
            case 5:
                {
                    processlifecycle.ProcessLifecycleOwner owner = (processlifecycle.ProcessLifecycleOwner) this.target;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    // The counters are read when this runs, not when it was posted, so a resume or
                    // start that happened in between suppresses the event.
                    int resumedCount = owner.resumedCounter;
                    LifecycleRegistry registry = owner.registry;
                    if (resumedCount == 0) {
                        owner.pauseSent = true;
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }
                    // ON_STOP is sent only after ON_PAUSE has been sent, so the registry never
                    // sees a stop without a prior pause. stopSent is set after the dispatch.
                    if (owner.startedCounter == 0 && owner.pauseSent) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        owner.stopSent = true;
                    }
                    return;
                }
            case 6:
                ((com.google.android.material.timepicker.e_2) this.target).f();
                return;
            case 7:
                ((CarouselLayoutManager) this.target).l0();
                return;
            case 8:
                {
                    View view = (View) this.target;
                    Context context = view.getContext();
                    // On API 23 and above the manager comes from the typed lookup. Otherwise the
                    // service name comes from a class-to-name map, and a missing entry leaves the
                    // service null. Flag 1 passed to showSoftInput is SHOW_IMPLICIT.
                    int sdk = Build.VERSION.SDK_INT;
                    Object systemService;
                    if (sdk >= 23) {
                        systemService = corecompat.ContextApi23.getSystemService(context, InputMethodManager.class);
                    } else {
                        String serviceName;
                        if (sdk >= 23) {
                            serviceName = corecompat.ContextApi23.getSystemServiceName(context, InputMethodManager.class);
                        } else {
                            serviceName = (String) corecompat.ServiceNames.byClass.get(InputMethodManager.class);
                        }
                        systemService = serviceName != null ? context.getSystemService(serviceName) : null;
                    }
                    ((InputMethodManager) systemService).showSoftInput(view, 1);
                    return;
                }
            case 9:
                {
                    // A null job, as when a coroutine context carries no Job, is ignored.
                    Job job = (Job) this.target;
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
            case 10:
                {
                    sidesheet.SettleTask settleTask = (sidesheet.SettleTask) this.target;
                    // posted is cleared before anything else.
                    settleTask.posted = false;
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTask.behavior;
                    draghelper.DragHelper dragHelper = sideSheetBehavior.dragHelper;
                    // While the drag helper still reports motion, settle is called again with the
                    // same target state. Once motion stops, a behavior whose state is still 2 is
                    // switched to targetState.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        settleTask.settle(settleTask.targetState);
                    } else if (sideSheetBehavior.state == 2) {
                        sideSheetBehavior.setState(settleTask.targetState);
                    }
                    return;
                }
            case 11:
                ((textfield.ClearIconDelegate) this.target).animateIcon(true);
                return;
            case 12:
                {
                    textfield.DropdownIconDelegate delegate = (textfield.DropdownIconDelegate) this.target;
                    // The popup state is read once and used both to update the end icon and to
                    // record popupShowing, so the two agree.
                    boolean isPopupShowing = delegate.autoCompleteView.isPopupShowing();
                    delegate.updateEndIcon(isPopupShowing);
                    delegate.popupShowing = isPopupShowing;
                    return;
                }
            case 13:
                ((TextInputLayout) this.target).e.requestLayout();
                return;
            default:
                {
                    // Recreates the activity, relaunching it through the main thread on API 26/27
                    Activity activity = (Activity) this.target;
                    if (!activity.isFinishing()) {
                        int sdk = Build.VERSION.SDK_INT;
                        // On API 28 and above, recreate is called directly. Below that, the
                        // reflective path needs one of the reflected performStop methods, and on
                        // 26 and 27 also the relaunch method. When they are missing, control jumps
                        // to the plain recreate at the end.
                        if (sdk >= 28) {
                            activity.recreate();
                        } else {
                            boolean isApi26Or27 = sdk == 26 || sdk == 27;
                            Method relaunchMethod = recreation.Recreator.requestRelaunchMethod;
                            fallback: {
                                if ((!isApi26Or27 || relaunchMethod != null)
                                        && (recreation.Recreator.performStopLegacyMethod != null || recreation.Recreator.performStopMethod != null)) {
                                    Object token;
                                    Object mainThread;
                                    Application application;
                                    recreation.LifecycleCheck callbacks;
                                    try {
                                        // The activity's token and main thread object are read by
                                        // reflection. A null value, or any throwable up to and
                                        // including registering the callbacks, breaks out to the
                                        // plain recreate.
                                        token = recreation.Recreator.tokenField.get(activity);
                                        if (token == null) {
                                            break fallback;
                                        }
                                        mainThread = recreation.Recreator.mainThreadField.get(activity);
                                        if (mainThread == null) {
                                            break fallback;
                                        }
                                        application = activity.getApplication();
                                        // A LifecycleCheck for this activity is registered on the
                                        // application before the relaunch. The finally block below
                                        // posts a second PairRunnable holding the application and
                                        // these callbacks, whether the relaunch succeeds or
                                        // throws.
                                        callbacks = new recreation.LifecycleCheck(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                    } catch (Throwable ignored) {
                                        break fallback;
                                    }
                                    Handler handler = recreation.Recreator.mainHandler;
                                    try {
                                        // The first PairRunnable, carrying the callbacks and the
                                        // token, is queued on the main handler before the relaunch
                                        // starts.
                                        handler.post(new runnables.PairRunnable(callbacks, 17, token));
                                        try {
                                            if (isApi26Or27) {
                                                // The reflected method is invoked on the main thread
                                                // object with nine arguments: the token first, then
                                                // nulls, the int 0 and three false flags.
                                                Object[] args = new Object[9];
                                                args[0] = token;
                                                args[1] = null;
                                                args[2] = null;
                                                args[3] = 0;
                                                Boolean bool = Boolean.FALSE;
                                                args[4] = bool;
                                                args[5] = null;
                                                args[6] = null;
                                                args[7] = bool;
                                                args[8] = bool;
                                                relaunchMethod.invoke(mainThread, args);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new runnables.PairRunnable(application, 18, callbacks));
                                        }
                                        // Success returns here, so the activity is not recreated a
                                        // second time below.
                                        return;
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                            // Reached on every fallback path, including after a throwable in the
                            // reflective relaunch, which the empty catch swallows, so the activity
                            // is still recreated.
                            activity.recreate();
                        }
                    }
                    return;
                }
        }
    }
}
