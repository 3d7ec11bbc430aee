/*
 * Tests SmartPush's scheduling and stored settings against the push preferences. setTimes writes
 * the last try, first alarm and last notification times as ages counted back from now. allowed()
 * passes them to canSendNotification, so each timing rule is checked from one set of three ages.
 * Further tests check that a first configure only arms a repeating alarm for BootReceiver and that
 * an allowed configure enqueues one job. They also check that the receiver configures again and
 * how setRodoStatus stores its value.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.core.app.JobIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Map;

import pl.zenteno.android.dieta.BootReceiver;
import pl.zenteno.android.dieta.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SmartPushTest {

    /**
     * One hour in milliseconds, the unit for the 48-hour window and the notification intervals
     * below.
     */
    private static final long HOUR = 3600000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private SmartPush smartPush;

    @Before
    public void setUp() throws Exception {
        // JobIntentService keeps the first application's JobScheduler for the process; each test has its own.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // Clearing the static map makes the next enqueue bind to this test's JobScheduler, so
        // pendingJobs() can see the job.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        SmartPush.instance = null;
        smartPush = SmartPush.getInstance(app);
        prefs = PrefUtils.pushPreferences(app);
    }

    private int pendingJobs() {
        return app.getSystemService(JobScheduler.class).getAllPendingJobs().size();
    }

    /** Times are how long ago, in ms; -1 for never. */
    private void setTimes(long lastTryAgo, long firstAlarmAgo, long lastNotificationAgo) {
        long now = System.currentTimeMillis();
        // last_push_try always gets a real time, while the other two store -1 unchanged to mean
        // never.
        prefs.edit()
                .putLong("last_push_try", now - lastTryAgo)
                .putLong("first_alarm_set_time", firstAlarmAgo == -1 ? -1 : now - firstAlarmAgo)
                .putLong("last_time_notification", lastNotificationAgo == -1 ? -1 : now - lastNotificationAgo)
                .apply();
    }

    private boolean allowed(long lastTryAgo, long firstAlarmAgo, long lastNotificationAgo) {
        setTimes(lastTryAgo, firstAlarmAgo, lastNotificationAgo);
        return smartPush.canSendNotification();
    }

    @Test
    public void firstConfigureOnlyArmsTheTwoDayAlarmForBootReceiver() {
        smartPush.configure("101");

        // With fresh preferences, configure enqueues nothing. It arms an alarm that repeats every
        // 48 hours and whose PendingIntent targets BootReceiver.
        assertEquals(0, pendingJobs());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(2 * 24 * HOUR, alarm.interval);
        assertEquals(BootReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void timingRules() {
        // Every allowed() call rewrites all three times first, so the cases do not depend on one
        // another except through the network state set last.
        assertFalse("under 5 s since the last try", allowed(1000, -1, -1));
        assertFalse("within 48 h of the first alarm", allowed(10000, HOUR, -1));
        assertTrue("48 h over", allowed(10000, 49 * HOUR, -1));
        // canSendNotification itself wrote -1 back once the 48 hours were over.
        assertEquals(-1L, prefs.getLong("first_alarm_set_time", 0));
        // time_between_notification is not set in this test, so these cases run on the default:
        // refused at 30 minutes, allowed at 2 hours.
        assertFalse("interval not over", allowed(10000, -1, HOUR / 2));
        assertTrue("interval over", allowed(10000, -1, 2 * HOUR));

        // Placed last because the missing network stays for the rest of the test. All times pass
        // here, so only connectivity refuses.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse("offline", allowed(10000, -1, -1));
    }

    @Test
    public void allowedConfigureEnqueuesTheJobAndTheAlarmConfiguresAgain() {
        // A last try 10 s ago with no alarm and no notification passes every timing rule.
        setTimes(10000, -1, -1);
        smartPush.configure("22");
        assertEquals(1, pendingJobs());

        // A last_push_try of 1000 lets the receiver's configure pass the 5 s rule. A larger value
        // afterwards shows that the receiver tried again.
        prefs.edit().putLong("last_push_try", 1000).apply();
        new BootReceiver().onReceive(app, new Intent());
        assertTrue(prefs.getLong("last_push_try", 0) > 1000);
        assertEquals("22", prefs.getString(SmartPush.DEVELOPER_ID, null));
    }

    @Test
    public void rodoStatusIsStoredAndEmptyStoresZero() {
        smartPush.setRodoStatus("1");
        assertEquals("1", prefs.getString("pl.zenteno.android.mobiempush.rodo", null));
        // Empty input is stored as "0", not as an empty string.
        smartPush.setRodoStatus("");
        assertEquals("0", prefs.getString("pl.zenteno.android.mobiempush.rodo", null));
    }
}
