/*
 * Adapts one target object to three roles. A Play task success forwards its result to
 * AppUpdateListener. A database open-helper factory builds a framework SQLite helper for a
 * Context. An IME content commit turns input content into a payload for an edit text. target must
 * hold the type that the called method expects.
 */
package fire.alerts;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import contentinfo.ViewContent;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateForwarder implements OnSuccessListener, sqlitedb.OpenHelperFactory {

    public final Object target;

    public UpdateForwarder(Object target) {
        this.target = target;
    }

    @Override
    public sqlitedb.OpenHelper createOpenHelper(sqlitedb.OpenHelperConfig config) {
        Context context = (Context) this.target;
        sqlitecallback.HelperCallback callback = config.callback;
        Intrinsics.checkNotNullParameter(callback, "callback");
        String name = config.name;
        // Both a null name and an empty name are rejected.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new sqliteframework.FrameworkHelper(context, name, callback, true, true);
    }

    public boolean commitContentSafely(compat.ValueHolder inputContentInfo, int flags, Bundle opts) {
        int sdk = Build.VERSION.SDK_INT;
        // Bit 1 of flags asks for read permission on the content. On API 25 and above it is
        // requested first, and a failure aborts the commit with false. opts is copied into a new
        // Bundle, so the caller's Bundle is left unchanged, and the unwrapped content info is
        // added under the extra key.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((inputcontent.ContentInfoWrapper) inputContentInfo.value).requestPermission();
            }
            catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable internalContentUri = (Parcelable) ((inputcontent.ContentInfoWrapper) inputContentInfo.value).unwrap();
            Bundle dereferencedOpts = opts == null ? new Bundle() : new Bundle(opts);
            dereferencedOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", internalContentUri);
            opts = dereferencedOpts;
        }
        inputcontent.ContentInfoWrapper content;
        // The clip carries the content's description and URI. The link URI and extras are then set
        // on whichever builder fits the API level, with source 2 in both cases.
        ClipData clipData = new ClipData(((inputcontent.ContentInfoWrapper) inputContentInfo.value).getDescription(),
                new ClipData.Item((content = (inputcontent.ContentInfoWrapper) inputContentInfo.value).getContentUri()));
        contentinfo.ContentBuilder builder;
        if (sdk >= 31) {
            builder = new compat.ValueHolder(clipData, 2);
        } else {
            contentinfo.LegacyBuilder legacyBuilder = new contentinfo.LegacyBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(opts);
        contentinfo.ContentPayload payload = builder.build();
        // performReceiveContent returns the part that was not consumed, so null means the view
        // took everything and the commit reports true.
        return ViewContent.performReceiveContent((widgets.ContentEditText) this.target, payload) == null;
    }

    /**
     * The task result is passed on unchanged, and AppUpdateListener casts it to AppUpdateInfo.
     */
    @Override
    public void onSuccess(Object obj) {
        ((AppUpdateListener) this.target).invoke(obj);
    }
}
