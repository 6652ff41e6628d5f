// Stand-in: AppCompat's AppCompatEditText (a fragment of library code that nothing in the app builds).
package widgets;

public final class ContentEditText {
}
