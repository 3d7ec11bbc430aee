/*
 * Turns alarm broadcasts into meal-reminder notifications. onReceive reads the meal name extra,
 * lowercases it and maps it to an index from 0 to 4 through MEAL_TYPE_INDEX. showMealNotification
 * uses that index to pick the notification text and the meal name passed to MainActivity when the
 * notification is tapped. onReceive must set preferences before it calls showMealNotification,
 * because that method reads and stores a request counter there. Each notification takes the next
 * counter value as both its PendingIntent request code and its notification id, so later
 * notifications do not replace earlier ones.
 */
package pl.zenteno.android.dieta.receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;

import pl.zenteno.android.dieta.Logger;
import pl.zenteno.android.dieta.MainActivity;
import pl.zenteno.android.dieta.NotificationChannels;
import pl.zenteno.android.dieta.R;

public class MyAlarmReceiver extends BroadcastReceiver {

	public static final String TAG = Logger.tag("MyAlarmReceiver");
	/**
	 * Two groups of five names share the indices 0 to 4. The keys are lower case because the
	 * lookup lowercases the extra first.
	 */
	public static final HashMap<String, Integer> MEAL_TYPE_INDEX = new HashMap<>();
	/**
	 * requestCode carries on from the value saved in the preferences, so a new process does not
	 * start it at zero, and notificationId follows it.
	 */
	public static int notificationId = 0;
	public static int requestCode;

	public SharedPreferences preferences;

	static{
		MEAL_TYPE_INDEX.put("\u015bniadanie", 0);
		MEAL_TYPE_INDEX.put("drugie \u015bniadanie", 1);
		MEAL_TYPE_INDEX.put("obiad", 2);
		MEAL_TYPE_INDEX.put("podwieczorek", 3);
		MEAL_TYPE_INDEX.put("kolacja", 4);
		MEAL_TYPE_INDEX.put("breakfast", 0);
		MEAL_TYPE_INDEX.put("lunch", 1);
		MEAL_TYPE_INDEX.put("dinner", 2);
		MEAL_TYPE_INDEX.put("afternoon snack", 3);
		MEAL_TYPE_INDEX.put("supper", 4);
	}

	@SuppressLint("DefaultLocale")
	public final void showMealNotification(final Context context, int mealIndex){
		Logger.log(TAG, "in makeNotification");

		// The saved counter is the starting point, and the static field is used only when nothing
		// is stored yet. Example: a stored 5 becomes 6, which is written back and used.
		requestCode = preferences.getInt("pl.zenteno.android.mojaciaza.request_code_pen", requestCode) + 1;
		preferences.edit().putInt("pl.zenteno.android.mojaciaza.request_code_pen", requestCode).apply();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, MainActivity.class);
		// Both string arrays must have an entry at mealIndex, so they need at least five items.
		intent.putExtra("pl.zenteno.android.dieta.extras_meal_type", context.getResources().getStringArray(R.array.meal_types)[mealIndex]);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notificationId = requestCode;

		// The channel is created before the builder refers to its id.
		NotificationChannels.createChannels(context);

		String title = context.getResources().getStringArray(R.array.meal_types_for_notif)[mealIndex];

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "pl.zenteno.android.dieta.DIET_REMINDER_CHANEL_ID");
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setContentText(context.getString(R.string.time_for) + " " + title.toLowerCase());
		builder.setContentIntent(contentIntent);

		Notification notification = builder.build();
		// Auto-cancel removes the notification once it is tapped. The LED blinks green for 1000 ms
		// on and 14000 ms off.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_ALL;
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 14000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		try {
			nm.notify(notificationId, notification);
		} catch (Exception e) {
			Logger.log(TAG, "alarmReceiver", e);
		}

	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		Logger.log(TAG, "onReceive");

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		if(intent == null){
			Logger.log(TAG, "intent == null");
		}

		if (intent != null && intent.getAction() == null) {
			Logger.log(TAG, "intent.getAction() == null");
		} else {
			Logger.log(TAG, "action: " + intent.getAction());
		}

		// With no extras no notification is posted. A missing meal key falls back to the empty
		// string before the lookup.
		if (intent != null && intent.getExtras() != null) {
			String mealType = intent.getExtras().getString("pl.zenteno.android.dieta.extras_meal_type", "");
			showMealNotification(context, MEAL_TYPE_INDEX.get(mealType.toLowerCase()));
		}

	}
}
