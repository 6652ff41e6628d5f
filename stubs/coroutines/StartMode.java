// Stand-in: kotlinx.coroutines' CoroutineStart (a fragment of library code that nothing in the app builds).
package coroutines;

public final class StartMode {
}
