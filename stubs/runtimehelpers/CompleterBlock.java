// Stand-in: a coroutine block bound to a future's completer (a fragment of library code that nothing in the app builds).
package runtimehelpers;

public final class CompleterBlock {
    public CompleterBlock(kotlin.jvm.functions.Function2 block, futures.FutureCompleter completer, Object continuation) {
    }
}
