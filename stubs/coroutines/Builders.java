// Stand-in: kotlinx.coroutines' builders (a fragment of library code that nothing in the app builds).
package coroutines;

public final class Builders {
    public static coroutinescope.BoundScope scopeOf(coroutinecontext.ExecutionContext context) { return new coroutinescope.BoundScope(); }

    public static Object launchDefault(coroutinescope.BoundScope scope, Object context, StartMode start, runtimehelpers.CompleterBlock block, int mask) { return null; }
}
