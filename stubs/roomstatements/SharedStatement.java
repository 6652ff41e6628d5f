// Stand-in: Room's SharedSQLiteStatement (a fragment of library code that nothing in the app builds).
package roomstatements;

public final class SharedStatement {
    /**
     * Null here; Room's acquire gives a statement.
     */
    public sqliteframework.FrameworkStatement acquire() { return null; }

    public void release(sqliteframework.FrameworkStatement statement) {
    }
}
