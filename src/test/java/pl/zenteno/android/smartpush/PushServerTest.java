/*
 * Drives SmartJobService and the click sender against a PushServerProcess that holds a fixed
 * message JSON, then checks the results through Robolectric shadows and the push preferences. The
 * first test runs the job for a developer that has a message and expects one notification, one
 * pinned shortcut and stored timing values. It then runs the job for a developer with no message
 * and expects nothing new. The second test sends one click record while no server runs and expects
 * it to be kept in preferences. It then resends the record with the server up and expects the
 * server to print it and the saved copy to be cleared.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pl.zenteno.android.PushServerProcess;
import pl.zenteno.android.dieta.PrefUtils;
import pl.zenteno.android.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushServerTest {

    /**
     * Only key "22" is present, so the job for developer "5" later in the test gets an empty
     * answer. The title, web URL, shortcut label and timeout asserted below come from this object
     * and must change with it.
     */
    private static final String MESSAGES = "{\"22\": {\"campaignId\": 7, \"title\": \"Promocja\", \"text\": \"Tylko dziś\","
            + " \"action\": \"WEB\", \"actionUrl\": \"http://127.0.0.1/p\", \"gettedTitle\": \"Skrót\","
            + " \"gettedActionUrl\": \"http://127.0.0.1/s\", \"timeout\": 7200000}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Drops the static instance so that getInstance builds a new one against this test's
        // application and preferences.
        SmartPush.instance = null;
        prefs = PrefUtils.pushPreferences(app);
    }

    private void runJob(String developerId) {
        // Calling onHandleWork directly runs the job synchronously on the test thread, so the
        // assertions can follow at once.
        Robolectric.buildService(SmartJobService.class).create().get()
                .onHandleWork(new Intent().putExtra("developerId", developerId));
    }

    @Test
    public void jobRoutesTheDevelopersMessageToANotificationAndAShortcut() throws Exception {
        try (PushServerProcess server = new PushServerProcess(app, MESSAGES)) {
            runJob("22");

            assertTrue(MainActivity.lastResponse.contains("Promocja"));
            List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            assertEquals(1, notifications.size());
            assertEquals("Promocja", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
            Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
            assertEquals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB", tap.getAction());
            assertEquals("http://127.0.0.1/p", tap.getStringExtra("notification_web_url"));
            List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
            assertEquals(1, shortcuts.size());
            assertEquals("Skrót", shortcuts.get(0).getShortLabel().toString());
            // The message's timeout (7200000) must end up as time_between_notification. A positive
            // last_time_notification shows that the moment of showing was recorded.
            assertEquals(7200000L, prefs.getLong("time_between_notification", 0));
            assertTrue(prefs.getLong("last_time_notification", -1) > 0);

            runJob("5");
            assertEquals("", MainActivity.lastResponse);
            // Still one notification, so the empty answer for developer 5 must not add one.
            assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
            // The server's output proves that the request for developer 5 reached it even though
            // nothing came back.
            assertTrue(server.waitFor("message for developer 5"));
        }
    }

    @Test
    public void clicksWaitWhileTheServerIsDownAndGoWhenItIsUp() throws Exception {
        String record = "c1;42;20261217120000;N#$#";
        // No server is running, so the send cannot deliver and the record must stay in
        // notification_saved_clicks. get() waits for the send to end before the check.
        SmartPush.getInstance(app).clickSender.send(record).get();
        assertEquals(record, prefs.getString("notification_saved_clicks", ""));

        try (PushServerProcess server = new PushServerProcess(app, "{}")) {
            SmartPush.getInstance(app).clickSender.send(record).get();
            // The server prints each record without its #$# terminator, which is why the expected
            // text is shorter than the record.
            assertTrue(server.waitFor("click c1;42;20261217120000;N"));
            // The default "x" makes a missing key fail the check instead of passing as empty.
            assertEquals("", prefs.getString("notification_saved_clicks", "x"));
        }
    }
}
