/*
 * Static helpers create the alert and monitoring channels and set how they behave. Each configure
 * or finish call has to run before the channel is registered, because the platform ignores most
 * later changes to an existing channel.
 */
package fire.alerts;

import android.app.NotificationChannel;
import android.app.NotificationManager;

// Builds the two notification channels that AlertChannelSetup registers.
public final class ChannelApi {

    public static void prepareChannel() {
    }

    public static NotificationChannel newAlertChannel(String name) {
        // fire_alerts is the channel id that FireAlertNotifier posts to.
        return new NotificationChannel("fire_alerts", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureAlertChannel(NotificationChannel channel) {
        channel.enableVibration(true);
        // The pattern is in milliseconds: start at once, vibrate 300, pause 200, vibrate 300.
        channel.setVibrationPattern(new long[] {0, 300, 200, 300});
    }

    public static NotificationChannel newMonitoringChannel(String name) {
        return new NotificationChannel("fast_fire_watch", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static void configureMonitoringChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void finishMonitoringChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
