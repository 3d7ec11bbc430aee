/*
 * Robolectric tests of MainActivity's main flows: the opening plan, the drawer, the description
 * panel, choosing and clearing the user's own diet, reminders with their alarms, double back to
 * exit and the About screen. Each test builds activities with start(). The helpers read text
 * views, tap drawer rows by position and check a diet through settings. Activities started within
 * one test share the default SharedPreferences, which is how the restart checks work.
 */
package pl.zenteno.android.dieta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pl.zenteno.android.dieta.receivers.AlarmBootReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the lifecycle through resume and visible, so views exist and listeners are
     * attached before a test touches them.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickDrawerRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_left_drawer);
        // Calls the list's item listener with the position as both position and id, without
        // needing a real row view.
        list.performItemClick(null, position, position);
    }

    /** Settings, the diet list expanded, the diet's box checked. */
    private static void chooseMyDiet(MainActivity activity, int dietIndex) {
        // Checklist children follow diet order, so child dietIndex - 1 is that diet; for example,
        // diet 5 is child 4.
        pickDrawerRow(activity, 8);
        activity.findViewById(R.id.tv_choose_diet_btn).performClick();
        ViewGroup checklist = activity.findViewById(R.id.rl_diets_checklist);
        ((CheckBox) checklist.getChildAt(dietIndex - 1).findViewById(R.id.cb_check_diet)).setChecked(true);
    }

    private static SharedPreferences prefs(MainActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void opensFirstDietOnTodaysPageWithSevenTabsAndAnAd() {
        MainActivity activity = start();
        Diet diet = DietRepository.getInstance(activity).getDiet(1);

        assertEquals(diet.getName(), text(activity, R.id.tv_title));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(7, tabs.getTabCount());
        // Joda's day of week runs from 1 (Monday) to 7, while pages run from 0 to 6, so on a
        // Wednesday (3) page 2 is expected.
        assertEquals(new DateTime().getDayOfWeek() - 1, ((ViewPager) activity.findViewById(R.id.vp_week_days)).getCurrentItem());
        assertEquals(android.graphics.Color.parseColor(diet.getColor()),
                ((ColorDrawable) activity.findViewById(R.id.rl_top_bar).getBackground()).getColor());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adViews)).getChildCount());
    }

    @Test
    public void menuOpensDrawerAndItsRowShowsADiet() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.iv_menu).performClick();
        // The drawer opens by animation. Sixty 16 ms steps of the main looper (about one second),
        // each followed by computeScroll, carry the slide to completion.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Analytics calls are checked through their log lines under the FirebaseAnalytics tag.
        assertTrue(loggedBy("FirebaseAnalytics", "event menu_klik"));

        // Row 3 shows diet 3 and logs the dieta_tygodniowa screen.
        pickDrawerRow(activity, 3);

        assertEquals(DietRepository.getInstance(activity).getDiet(3).getName(), text(activity, R.id.tv_title));
        assertTrue(loggedBy("FirebaseAnalytics", "screen dieta_tygodniowa"));
    }

    @Test
    public void descriptionShowsTheDietAndBackReturnsToThePlan() {
        MainActivity activity = start();
        Diet diet = DietRepository.getInstance(activity).getDiet(1);

        activity.findViewById(R.id.iv_description).performClick();

        // The description panel replaces the plan and is filled from the diet's fields, with the
        // name in bold and the body text plain.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incl_description).getVisibility());
        assertEquals(diet.getForWhom(), text(activity, R.id.tv_for_whom_content));
        assertEquals(diet.getHowLong(), text(activity, R.id.tv_how_long_content));
        assertEquals(diet.getToDo(), text(activity, R.id.tv_to_do_content));
        assertEquals(diet.getAvoid(), text(activity, R.id.tv_avoid_content));
        assertEquals(Typeface.BOLD, ((TextView) activity.findViewById(R.id.tv_diet_name)).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, ((TextView) activity.findViewById(R.id.tv_avoid_content)).getTypeface().getStyle());

        // While the description is open, back closes it and returns to the tabs instead of
        // starting the exit sequence.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.incl_description).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_with_tabs_and_viewpager).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_description).performClick();
        activity.findViewById(R.id.rl_description_image).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_settings).getVisibility());
    }

    @Test
    public void myDietIsSavedSurvivesARestartAndUncheckingClearsIt() {
        MainActivity activity = start();
        chooseMyDiet(activity, 5);

        // The diet index is saved as a string, not an int, under the package-prefixed key.
        assertEquals("5", prefs(activity).getString("pl.zenteno.android.dieta.my_diet_index", null));
        assertEquals(DietRepository.getInstance(activity).getDiet(5).getName(), text(activity, R.id.tv_choose_diet_btn));

        // A second activity reads the same preferences, which acts as a restart; the saved diet
        // opens first.
        MainActivity restarted = start();
        assertEquals(DietRepository.getInstance(activity).getDiet(5).getName(), text(restarted, R.id.tv_title));

        pickDrawerRow(restarted, 8);
        ViewGroup checklist = restarted.findViewById(R.id.rl_diets_checklist);
        ((CheckBox) checklist.getChildAt(4).findViewById(R.id.cb_check_diet)).setChecked(false);
        assertFalse(prefs(restarted).getBoolean("pl.zenteno.android.dieta.is_my_diet_specified", true));
        assertEquals(restarted.getString(R.string.choose_diet), text(restarted, R.id.tv_choose_diet_btn));

        MainActivity withoutDiet = start();
        // With no saved diet, row 0 falls back to diet 1.
        pickDrawerRow(withoutDiet, 0);
        assertEquals(DietRepository.getInstance(activity).getDiet(1).getName(), text(withoutDiet, R.id.tv_title));
    }

    @Test
    public void reminderTimeIsSavedPerMealTypeAndTheSwitchSchedulesAndCancelsAlarms() {
        MainActivity activity = start();
        chooseMyDiet(activity, 1);
        ViewGroup reminders = activity.findViewById(R.id.rl_with_reminders);
        TextView firstTime = reminders.getChildAt(1).findViewById(R.id.tv_reminder_time);

        firstTime.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's listener is fed as a user would feed it. Times are shown and saved
        // zero-padded, so 7:05 becomes "07:05", keyed by the meal name.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", firstTime.getText().toString());
        assertEquals("07:05", prefs(activity).getString("Śniadanie", null));

        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        // Tapping the seekbar row turns reminders on: five alarms are scheduled, the times are
        // saved as JSON, and the boot receiver is enabled so alarms can be restored after a
        // reboot.
        activity.findViewById(R.id.rl_seekbar).performClick();
        assertEquals(5, shadowOf(alarmManager).getScheduledAlarms().size());
        assertTrue(prefs(activity).getString("pl.zenteno.android.dieta.times_array_json", "").contains("07:05"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, AlarmBootReceiver.class)));

        // The reset keeps the earlier picker from satisfying the null check. With reminders on, a
        // tap shows the cancel_alarm toast instead of a picker.
        ShadowDialog.reset();
        firstTime.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.cancel_alarm), ShadowToast.getTextOfLatestToast());

        // A second tap turns reminders off, cancelling every alarm and removing the saved times.
        activity.findViewById(R.id.rl_seekbar).performClick();
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        assertNull(prefs(activity).getString("pl.zenteno.android.dieta.times_array_json", null));
    }

    @Test
    public void secondBackWithinFourSecondsCloses() {
        MainActivity activity = start();
        // The first back press only shows the double_back toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutRowOpensAboutScreen() {
        MainActivity activity = start();
        // Robolectric records the started intent instead of launching it, so the About screen is
        // built separately to check its texts.
        pickDrawerRow(activity, 9);

        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_app)).getText().toString().contains("1.0"));
        assertTrue(((TextView) about.findViewById(R.id.tv_about_company)).getText().toString()
                .contains(new pl.zenteno.android.aboutUs.connector.CompanyKeywords().getCompanyName()));
    }

    /**
     * Substring match over every log entry for the tag, so other text in a message does not
     * matter.
     */
    private static boolean loggedBy(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
