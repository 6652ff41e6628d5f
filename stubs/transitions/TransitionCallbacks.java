// Stand-in: androidx.transition's Transition.TransitionListener (a fragment of library code that nothing in the app builds).
package transitions;

public interface TransitionCallbacks {
    void onStart(TransitionItem value);

    void onEnd(TransitionItem value);

    void onCancel(TransitionItem value);

    void onPause();

    void onResume();
}
