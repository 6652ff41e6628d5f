// Stand-in: androidx.sqlite's SupportSQLiteOpenHelper.Factory (a fragment of library code that nothing in the app builds).
package sqlitedb;

public interface OpenHelperFactory {
    OpenHelper createOpenHelper(OpenHelperConfig config);
}
