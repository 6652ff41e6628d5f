// Stand-in: a coroutine block bound to a future's completer (a fragment of library code that nothing in the app builds).
package runtimehelpers;

import kotlin.jvm.functions.Function2;

public final class CompleterBlock implements Function2 {
    public CompleterBlock(Function2 block, futures.FutureCompleter completer, Object continuation) {
    }

    @Override
    public Object invoke(Object scope, Object continuation) { return null; }
}
