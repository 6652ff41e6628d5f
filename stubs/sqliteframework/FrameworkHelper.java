// Stand-in: androidx.sqlite's FrameworkSQLiteOpenHelper (a fragment of library code that nothing in the app builds).
package sqliteframework;

import android.content.Context;

public final class FrameworkHelper implements sqlitedb.OpenHelper {
    public FrameworkHelper(Context context, String name, sqlitecallback.HelperCallback callback, boolean noBackup, boolean allowDataLoss) {
    }
}
