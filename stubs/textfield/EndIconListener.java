// Stand-in: Material's TextInputLayout end-icon listener (a fragment of library code that nothing in the app builds).
package textfield;

public interface EndIconListener {
}
