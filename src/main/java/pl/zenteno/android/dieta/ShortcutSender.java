package pl.zenteno.android.dieta;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Asks the launcher to pin the shortcut part of a push message to the home screen. A tap goes
 * through SmartNotificationActionActivity.
 */
public final class ShortcutSender {

    private ShortcutSender() {
    }

    /** Returns whether the launcher took the request. */
    public static boolean create(Context context, PushMessage message) {
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "push_" + message.getCampaignId())
                .setShortLabel(message.getGettedTitle())
                .setIcon(IconCompat.createWithResource(context, R.drawable.notification_icon))
                .setIntent(NotificationSender.actionIntent(context, "SHORTCUT", message,
                        message.getGettedActionUrl(), message.getGettedPhoneNumber(), message.getGettedSms()))
                .build();
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
