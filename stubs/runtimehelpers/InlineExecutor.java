// Stand-in: a direct executor under a made-up name; it hands on to the project's app.util.exec.DirectExecutor.
package runtimehelpers;

import java.util.concurrent.Executor;

import app.util.exec.DirectExecutor;

public final class InlineExecutor implements Executor {
    public static final InlineExecutor INSTANCE = new InlineExecutor();

    @Override
    public void execute(Runnable command) { DirectExecutor.INSTANCE.execute(command); }
}
