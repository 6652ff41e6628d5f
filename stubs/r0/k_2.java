// Stand-in: a direct executor under its minified name; it hands on to the project's app.util.exec.DirectExecutor.
package r0;

import java.util.concurrent.Executor;

import app.util.exec.DirectExecutor;

public final class k_2 implements Executor {
    public static final k_2 INSTANCE = new k_2();

    @Override
    public void execute(Runnable command) { DirectExecutor.INSTANCE.execute(command); }
}
