/*
 * Opens the activity named by the launcher intent, or by the activity property, through
 * Robolectric's full lifecycle, and can tap a view. It then lays the window out at a fixed
 * 1080×1920, prints its visible texts and draws it with native graphics into a PNG. The click path
 * also runs the push job that Robolectric leaves pending and advances the main looper before
 * listing notifications.
 */
package pl.zenteno.android.dieta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import pl.zenteno.android.smartpush.SmartJobService;
import pl.zenteno.android.smartpush.SmartPush;

/**
 * Start runner, not a test: `mvn -B test -Dtest=StartApp` opens the launcher activity as the
 * launcher would, prints the texts on screen and writes target/screen.png. -Dactivity=CLASS opens
 * another activity; -Dclick=ID taps the view with that id, runs the push job it enqueued and
 * prints the notifications.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // With -Dactivity, only the class name of the launch intent changes; its action and
        // categories stay as the launcher set them.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (System.getProperty("activity") != null) {
            launch.setClassName(pkg, System.getProperty("activity"));
        }
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        if (System.getProperty("click") != null) {
            click(activity, System.getProperty("click"));
        }

        View root = activity.getWindow().getDecorView();
        // Exact specs fix the layout at 1080×1920, so the printed texts and the screenshot come
        // from the same known geometry; the bitmap uses the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);

        // PNG is lossless, so the quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void click(Activity activity, String id) throws Exception {
        // The id is given by its resource name and resolved in the app's package with
        // getIdentifier.
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        // Any pending job is taken as the push work. Reflection reaches the protected
        // onHandleWork, which runs on a newly created service with the developer id stored under
        // SmartPush.DEVELOPER_ID.
        if (!activity.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty()) {
            // Robolectric's JobScheduler keeps jobs pending: run SmartJobService's work as it would.
            Method work = SmartJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(Robolectric.buildService(SmartJobService.class).create().get(), new Intent().putExtra("developerId",
                    PrefUtils.pushPreferences(activity).getString(SmartPush.DEVELOPER_ID, null)));
        }
        // Ten seconds of main-looper time let delayed main-thread work run before notifications
        // are listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect is false for zero-sized views or views clipped away by their
        // parents, so whole subtrees like these are skipped.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts print nothing; output is depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
