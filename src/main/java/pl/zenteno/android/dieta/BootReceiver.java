package pl.zenteno.android.dieta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.zenteno.android.smartpush.SmartPush;

/**
 * Target of SmartPush's repeating alarm (looked up by name): configures SmartPush again with the
 * developer id it was last configured with.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmartPush smartPush = SmartPush.getInstance(context.getApplicationContext());
        String developerId = smartPush.prefs.getString(SmartPush.DEVELOPER_ID, null);
        if (developerId != null) {
            smartPush.configure(developerId);
        }
    }
}
