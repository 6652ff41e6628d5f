// Stand-in: emoji2's font request helper (a fragment of library code that nothing in the app builds).
package fontconfig;

public final class FontRequestLoader {
}
