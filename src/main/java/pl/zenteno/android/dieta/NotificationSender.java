/*
 * Posts a push message's notification on the push channel, keyed by its campaign id, and records
 * the time in the push preferences. A tap opens SmartNotificationActionActivity with an intent
 * built by actionIntent, which puts the tap kind and message action into the intent action and the
 * action's target into extras.
 */
package pl.zenteno.android.dieta;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import pl.zenteno.android.smartpush.SmartNotificationActionActivity;

/**
 * Shows the notification part of a push message. A tap goes through SmartNotificationActionActivity.
 */
public final class NotificationSender {

    private static final String ACTION_PREFIX = "pl.zenteno.android.mobiempush.ACTION_";
    private static final String SMS_SEPARATOR = "#%#";

    private NotificationSender() {
    }

    public static void show(Context context, PushMessage message) {
        String number = message.getPhoneNumber();
        String smsBody = null;
        // An SMS action packs number and body into actionUrl: "123#%#Hi" splits into number "123"
        // and body "Hi". With no separator, the whole URL is the number and the body is null.
        if ("SMS".equals(message.getAction()) && message.getActionUrl() != null) {
            String[] sms = message.getActionUrl().split(SMS_SEPARATOR, 2);
            number = sms[0];
            smsBody = sms.length > 1 ? sms[1] : null;
        }
        Intent intent = actionIntent(context, "NOTIFICATION", message, message.getActionUrl(), number, smsBody);
        // The campaign id is the request code, and with FLAG_UPDATE_CURRENT a later message of the
        // same campaign updates this intent's extras. It is also the notification id, so that
        // message replaces the earlier notification. A missing id becomes 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.getCampaignId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels must exist before posting on Android 8 and later.
        NotificationChannels.createChannels(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.PUSH_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(message.getCampaignId(), builder.build());

        PrefUtils.pushPreferences(context).edit()
                .putLong("last_time_notification", System.currentTimeMillis()).apply();
    }

    /**
     * The intent SmartNotificationActionActivity reads for a NOTIFICATION or SHORTCUT tap: the
     * action named by the message's action (WEB, MARKET, SMS, CLICK2CALL) and that action's extras.
     */
    static Intent actionIntent(Context context, String kind, PushMessage message, String url, String number, String smsBody) {
        // Kind NOTIFICATION with action WEB gives the extra "notification_web_url" and an action
        // ending in "NOTIFICATION_WEB". Any other action adds only campaign_id and browser_type.
        String extra = kind.toLowerCase() + "_";
        Intent intent = new Intent(context, SmartNotificationActionActivity.class)
                .setAction(ACTION_PREFIX + kind + "_" + message.getAction())
                .putExtra("campaign_id", message.getCampaignId())
                .putExtra("browser_type", message.getType());
        if ("WEB".equals(message.getAction())) {
            intent.putExtra(extra + "web_url", url);
        } else if ("MARKET".equals(message.getAction())) {
            intent.putExtra(extra + "market_name", url);
        } else if ("SMS".equals(message.getAction())) {
            intent.putExtra(extra + "smsto", "smsto:" + number).putExtra("sms_body", smsBody);
        } else if ("CLICK2CALL".equals(message.getAction())) {
            intent.putExtra(extra + "call_number", "tel:" + number);
        }
        return intent;
    }
}
