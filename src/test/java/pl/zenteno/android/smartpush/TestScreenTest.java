/*
 * Exercises MainActivity as a user would, through its buttons and developer spinner. One test taps
 * the notification button and expects the built-in sample to appear as one notification and as a
 * pinned shortcut. The other starts a PushServerProcess that holds a message for developer 101 and
 * selects an entry in the spinner, then taps request. It runs SmartJobService's work directly with
 * the screen's developerId and checks the notification and the server output. After the main
 * looper advances, it also checks the response text view.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import pl.zenteno.android.PushServerProcess;
import pl.zenteno.android.dieta.R;
import pl.zenteno.android.main.MainActivity;

/** The push module's test screen, pl.zenteno.android.main.MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void notificationButtonShowsTheSampleAsNotificationAndShortcut() {
        // setup() takes the activity through create, start and resume, so its buttons exist and
        // respond to clicks.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.findViewById(R.id.b_notification).performClick();

        assertEquals(1, notifications().size());
        assertEquals("Myjki do okien", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Shortcut", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void requestButtonBringsTheServersMessageIntoANotification() throws Exception {
        // Resets the static instance so that a new SmartPush is built for this test's application.
        SmartPush.instance = null;
        try (PushServerProcess server = new PushServerProcess(app,
                "{\"101\": {\"campaignId\": 3, \"title\": \"Porada dnia\", \"text\": \"Pij wodę\"}}")) {
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((Spinner) screen.findViewById(R.id.spinner_developer)).setSelection(9);
            // Lets the spinner's selection callback run, so that screen.developerId holds the
            // chosen id before request is tapped. The server is only asked for 101.
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.b_request).performClick();

            // The job's work is invoked directly, so it runs synchronously on the test thread with
            // the id the screen holds.
            Robolectric.buildService(SmartJobService.class).create().get()
                    .onHandleWork(new Intent().putExtra("developerId", screen.developerId));
            assertTrue(server.waitFor("message for developer 101"));
            assertEquals("Porada dnia", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));

            // Runs main-looper tasks due within the next 10 s, after which the response view must
            // contain the message text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(((TextView) screen.findViewById(R.id.tv_response)).getText().toString().contains("Pij wodę"));
        }
    }
}
