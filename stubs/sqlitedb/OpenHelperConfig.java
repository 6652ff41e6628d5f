// Stand-in: androidx.sqlite's SupportSQLiteOpenHelper.Configuration (a fragment of library code that nothing in the app builds).
package sqlitedb;

public final class OpenHelperConfig {
    public sqlitecallback.HelperCallback callback;
    public String name;
}
