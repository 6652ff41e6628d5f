// Stand-in: androidx.sqlite's SupportSQLiteOpenHelper (a fragment of library code that nothing in the app builds).
package sqlitedb;

public interface OpenHelper {
}
