/*
 * Background job that fetches this client's push message from the push server and shows it.
 * onHandleWork builds a /message query from the developerId extra and the stored client id, and
 * records the raw reply in MainActivity.lastResponse. A non-blank reply is parsed with Gson into a
 * PushMessage, its timeout, if present, is saved as time_between_notification, and the message
 * goes to MainActivity.showMessage.
 */
package pl.zenteno.android.smartpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;

import java.io.IOException;

import pl.zenteno.android.dieta.ClickSender;
import pl.zenteno.android.dieta.Logger;
import pl.zenteno.android.dieta.PrefUtils;
import pl.zenteno.android.dieta.PushMessage;
import pl.zenteno.android.main.MainActivity;

/**
 * Asks the push server for this client's message and shows it as the test screen does.
 */
public class SmartJobService extends JobIntentService {

    public static final String LOG_TAG = Logger.tag("SmartJobService");
    private static final int JOB_ID = 4242;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SmartJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String developerId = intent.getStringExtra("developerId");
        String response;
        try {
            // Uri.encode escapes both ids, so characters such as '&' or '=' in them cannot break
            // the query string.
            response = ClickSender.call(this, "/message?developerId=" + Uri.encode(developerId)
                    + "&clientId=" + Uri.encode(PrefUtils.getClientId(this)), null);
        } catch (IOException e) {
            Logger.error(LOG_TAG, "push server: " + e);
            return;
        }
        // The reply is stored before the blank check, so a blank reply also replaces the previous
        // one.
        MainActivity.lastResponse = response;
        if (response.trim().isEmpty()) {
            return;
        }
        PushMessage message = new Gson().fromJson(response, PushMessage.class);
        if (message.getTimeout() != null) {
            PrefUtils.pushPreferences(this).edit().putLong("time_between_notification", message.getTimeout()).apply();
        }
        MainActivity.showMessage(this, message);
    }
}
