// Stand-in: androidx.transition's Transition (a fragment of library code that nothing in the app builds).
package transitions;

public final class TransitionItem {
}
