// Stand-in: androidx.activity's ComponentActivity (a fragment of library code that nothing in the app builds).
package activitybase;

import android.app.Activity;

public class BaseActivity extends Activity {
}
