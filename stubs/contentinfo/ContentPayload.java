// Stand-in: androidx.core's ContentInfoCompat (a fragment of library code that nothing in the app builds).
package contentinfo;

public final class ContentPayload {
}
