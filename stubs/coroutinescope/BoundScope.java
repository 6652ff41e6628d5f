// Stand-in: kotlinx.coroutines' CoroutineScope (a fragment of library code that nothing in the app builds).
package coroutinescope;

public final class BoundScope {
}
