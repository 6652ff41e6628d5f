// Stand-in: kotlin's ContinuationImpl under its minified name: invokeSuspend calls k.
package T1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl {
    public c_2(Continuation completion) { super(completion); }

    public abstract Object k(Object result);

    @Override
    protected final Object invokeSuspend(Object result) { return k(result); }
}
