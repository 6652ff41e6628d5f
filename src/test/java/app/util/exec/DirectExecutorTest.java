/*
 * Checks that DirectExecutor runs a command synchronously on the calling thread, capturing the
 * running thread in a one-element array the lambda can write to.
 */
package app.util.exec;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DirectExecutorTest {

    @Test
    public void runsTheCommandAtOnceOnTheCallersThread() {
        Thread[] ran = new Thread[1];
        DirectExecutor.INSTANCE.execute(() -> ran[0] = Thread.currentThread());
        assertSame(Thread.currentThread(), ran[0]);
    }
}
