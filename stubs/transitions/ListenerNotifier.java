// Stand-in: androidx.transition's listener notifier (a fragment of library code that nothing in the app builds).
package transitions;

public interface ListenerNotifier {
    void applyTo(TransitionCallbacks client, TransitionItem value);
}
