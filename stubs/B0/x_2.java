// Stand-in: a minified WorkManager foreground updater (a fragment of library code that nothing in the app builds).
package B0;

public final class x_2 {
}
