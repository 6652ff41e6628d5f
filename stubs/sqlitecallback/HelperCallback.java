// Stand-in: androidx.sqlite's SupportSQLiteOpenHelper.Callback (a fragment of library code that nothing in the app builds).
package sqlitecallback;

public class HelperCallback {
}
