// Stand-in for the support library's NotificationCompat; its Builder (d) hands on to
// android.app.Notification.Builder on a default channel, created on first use, so that
// notifications show on Android 8 and later.
package android.support.v4.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class bh {
    static final String CHANNEL_ID = "default";

    public static class d {
        private final Notification.Builder builder;

        public d(Context context) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        public d setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        public d setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
