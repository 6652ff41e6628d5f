// Stand-in for the Play Store's in-app update service under Robolectric: AppUpdateManagerFactory.create hands
// out the app-update library's own FakeAppUpdateManager, which answers "no update" until a test's own call
// (setUpdateAvailable) makes one available.
package playservices;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public final class ShadowAppUpdateManagerFactory {

    @Implementation
    protected static AppUpdateManager create(Context context) {
        // Each call returns a new, separate fake.
        return new FakeAppUpdateManager(context);
    }
}
