/*
 * Opens the official source picked in a dialog. The clicked item's index selects an OfficialSource
 * from urls, and its URL is sent to a VIEW intent.
 */
package fire.alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import pt.torvanix.app.MainActivity;

public final class SourceLinkClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final List urls;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must index urls, so the list order has to match the dialog's items, and an
        // out-of-range index throws. A failure to start the intent is only logged.
        String url = ((OfficialSource) this.urls.get(which)).url;
        Context context = (Context) this.activity;
        context.getClass();
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            Log.w("Torvanix", "No handler for source URL", e);
        }
    }

    public SourceLinkClickListener(MainActivity activity, List urls) {
        this.activity = activity; this.urls = urls;
    }
}
