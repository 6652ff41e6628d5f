/*
 * Registers the app's fire alert notification channels and also acts as an emoji metadata loader.
 * For every mode except 2, the mode-taking constructor builds two channels on API 26 and later: an
 * alert channel with a bundled raw sound, and a channel for the persistent fast-check
 * notification. Both are named in English or Portuguese according to isEnglish. Mode 2 and the
 * byte-taking constructor only store a context. load hands the callback to a task on a
 * single-thread executor that it creates on each call.
 */
package fire.alerts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import pt.torvanix.app.R;

public final class AlertChannelSetup implements emojiload.MetadataRepoLoader {
    public final Context context;

    public AlertChannelSetup(Context context, int mode) {
        switch (mode) {
            case 2:
                // Mode 2 skips the null check and channel registration, and it keeps the
                // application context rather than the one passed in.
                this.context = context.getApplicationContext();
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                this.context = context;
                // Notification channels exist only from API level 26, so on older devices this
                // constructor just stores the context.
                if (Build.VERSION.SDK_INT >= 26) {
                    String packageName = context.getPackageName();
                    Uri soundUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.alerta_bombeiros);
                    AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    ChannelApi.prepareChannel();
                    NotificationChannel channel = ChannelApi.newAlertChannel(isEnglish() ? "Fire Alerts" : "Alertas de Incêndios");
                    channel.setDescription(isEnglish() ? "Nearby fire notifications" : "Notificações de incêndios próximos");
                    ChannelApi.configureAlertChannel(channel);
                    // The sound is set before createNotificationChannel because the platform fixes
                    // a channel's sound once the channel exists.
                    channel.setSound(soundUri, attributes);
                    NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
                    manager.createNotificationChannel(channel);
                    ChannelApi.prepareChannel();
                    NotificationChannel fastMonitorChannel = ChannelApi.newMonitoringChannel(isEnglish() ? "Fast monitoring" : "Vigilância rápida");
                    fastMonitorChannel.setDescription(isEnglish() ? "Persistent notification while fast checking is active" : "Notificação persistente enquanto a verificação rápida está ativa");
                    ChannelApi.configureMonitoringChannel(fastMonitorChannel);
                    ChannelApi.finishMonitoringChannel(fastMonitorChannel);
                    manager.createNotificationChannel(fastMonitorChannel);
                }
                return;
        }
    }

    public AlertChannelSetup(Context context, byte unused) {
        this.context = context;
    }

    // Loads the emoji data on a single background thread.
    @Override
    public void load(emojiload.MetadataRepoLoaderCallback loaderCallback) {
        emojiload.NamedThreadFactory threadFactory = new emojiload.NamedThreadFactory("EmojiCompatInitializer");
        // Core size 0, a maximum of 1 and an unbounded queue mean tasks run one at a time on at
        // most one thread, which ends after 15 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new B0.b_2(this, loaderCallback, executor, 2));
    }

    public final boolean isEnglish() {
        // Only the exact value "en" counts as English. A missing key falls back to "pt-PT", and a
        // value such as "en-GB" gives Portuguese text.
        return Intrinsics.areEqual(this.context.getSharedPreferences("torvanix_alerts", Context.MODE_PRIVATE).getString("language", "pt-PT"), "en");
    }
}
