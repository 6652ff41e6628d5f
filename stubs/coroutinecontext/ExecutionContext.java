// Stand-in: kotlin's CoroutineContext (a fragment of library code that nothing in the app builds).
package coroutinecontext;

public interface ExecutionContext {
    Object get(Object key);
}
