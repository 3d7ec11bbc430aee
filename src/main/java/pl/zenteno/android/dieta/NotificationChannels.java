package pl.zenteno.android.dieta;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationChannels {

    /** The channel of the meal reminders. */
    public static final String DIET_REMINDER_CHANNEL_ID = "pl.zenteno.android.dieta.DIET_REMINDER_CHANEL_ID";
    /** The channel of push messages. */
    public static final String PUSH_CHANNEL_ID = "pl.zenteno.android.smartpush.PUSH_CHANNEL_ID";

    private NotificationChannels() {
    }

    /** Creates the app's channels on Android 8 and later; creating an existing one changes nothing. */
    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(DIET_REMINDER_CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
