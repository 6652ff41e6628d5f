// Stand-in: androidx.sqlite's FrameworkSQLiteStatement (a fragment of library code that nothing in the app builds).
package sqliteframework;

public final class FrameworkStatement {
    /**
     * Always 0 here; runs no SQL.
     */
    public int executeUpdate() { return 0; }
}
