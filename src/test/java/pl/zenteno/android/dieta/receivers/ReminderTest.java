/*
 * Robolectric tests of meal reminders. They cover alarms scheduled from MainActivity's settings,
 * MyAlarmReceiver turning a fired alarm into a notification whose tap reopens the plan with that
 * meal marked, letter case in meal types, and AlarmBootReceiver rebuilding daily alarms from the
 * saved JSON lists. Alarms and notifications are read back through Robolectric's shadows instead
 * of firing for real.
 */
package pl.zenteno.android.dieta.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.zenteno.android.dieta.MainActivity;
import pl.zenteno.android.dieta.R;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Activities and receivers in a test use this same application, so their alarms land in the
     * AlarmManager that alarms() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    private Notification onlyNotification() {
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Fails unless exactly one notification was posted, so a duplicate reminder is caught too.
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    @Test
    public void alarmFromSettingsPostsReminderThatOpensThePlanWithItsMealMarked() {
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.lv_left_drawer)).performItemClick(null, 8, 8);
        settings.findViewById(R.id.tv_choose_diet_btn).performClick();
        ViewGroup checklist = settings.findViewById(R.id.rl_diets_checklist);
        ((CheckBox) checklist.getChildAt(0).findViewById(R.id.cb_check_diet)).setChecked(true);
        settings.findViewById(R.id.rl_seekbar).performClick();

        // The third scheduled alarm should carry the Obiad meal type. The receiver is called
        // directly with its saved intent instead of waiting for the alarm.
        Intent fired = shadowOf(alarms().get(2).operation).getSavedIntent();
        new MyAlarmReceiver().onReceive(app, fired);

        Notification notification = onlyNotification();
        assertEquals("Czas na obiad", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Obiad", open.getStringExtra("pl.zenteno.android.dieta.extras_meal_type"));

        // Idling the looper lets posted page setup run. The marked meal is any view under the
        // pager whose background is the meal_marked colour.
        MainActivity plan = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View marked = findWithBackground(plan.findViewById(R.id.vp_week_days), app.getColor(R.color.meal_marked));
        assertNotNull(marked);
    }

    @Test
    public void mealTypeInAnyLetterCaseGivesItsReminder() {
        // Upper-case KOLACJA must still give its reminder text, so the meal type is matched
        // regardless of case.
        new MyAlarmReceiver().onReceive(app, new Intent(app, MyAlarmReceiver.class)
                .putExtra("pl.zenteno.android.dieta.extras_meal_type", "KOLACJA"));

        assertEquals("Czas na kolację", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootSetsOneDailyAlarmPerSavedTimeFromNowOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pl.zenteno.android.dieta.times_array_json", "[\"0:00\",\"23:59\"]")
                .putString("pl.zenteno.android.dieta.alarm_times_meals_names_json", "[\"Śniadanie\",\"Kolacja\"]")
                .apply();
        // 0:00 and 23:59 sit at both ends of the day. Each first trigger may fall from a minute
        // before now up to one day ahead, and each alarm repeats daily.
        long now = System.currentTimeMillis();

        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(2, alarms().size());
        Set<String> meals = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            assertTrue(alarm.triggerAtTime > now - 60_000 && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
            meals.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("pl.zenteno.android.dieta.extras_meal_type"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Śniadanie", "Kolacja")), meals);
    }

    @Test
    public void bootWithNoSavedListSetsNoAlarm() {
        // With no saved times list, the boot receiver schedules nothing and does not fail.
        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, alarms().size());
    }

    private static View findWithBackground(View view, int color) {
        // Depth-first search, parent before children, for a ColorDrawable background of exactly
        // the given colour; it returns the first match or null.
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWithBackground(((ViewGroup) view).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
