// Stand-in: androidx.core's ViewCompat.performReceiveContent (a fragment of library code that nothing in the app builds).
package contentinfo;

public final class ViewContent {
    public static Object performReceiveContent(widgets.ContentEditText view, ContentPayload payload) { return payload; }
}
