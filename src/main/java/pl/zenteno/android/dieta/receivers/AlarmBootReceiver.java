/*
 * Restores the daily meal-reminder alarms after the device boots. Two JSON string lists are read
 * from the default shared preferences: one holds times such as "7:30" and the other holds meal
 * names kept in the same order. Each time becomes a repeating daily wake-up broadcast to
 * MyAlarmReceiver that carries the meal name found at the same index. That index is also the
 * PendingIntent request code, so scheduling an index again replaces the alarm already held under
 * it.
 */
package pl.zenteno.android.dieta.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

import pl.zenteno.android.dieta.Logger;

public class AlarmBootReceiver extends BroadcastReceiver {

	public static final String TAG = Logger.tag("AlarmBootReceiver");

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.info(TAG, "onReceive after reboot");

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// A key that was never saved gives null, which becomes an empty list, and then no alarm is
		// scheduled.
		String arrayJson = preferences.getString("pl.zenteno.android.dieta.times_array_json", null);

		String arrayJsonMealNames = preferences.getString("pl.zenteno.android.dieta.alarm_times_meals_names_json", null);

		ArrayList<String> timesArray;
		if (arrayJson == null) {
			timesArray = new ArrayList<>();
		} else {
			timesArray = new Gson().fromJson(arrayJson, new TypeToken<ArrayList<String>>() {}.getType());
		}

		ArrayList<String> mealNamesArray;
		if (arrayJsonMealNames == null) {
			mealNamesArray = new ArrayList<>();
		} else {
			mealNamesArray = new Gson().fromJson(arrayJsonMealNames, new TypeToken<ArrayList<String>>() {}.getType());
		}

		if (!timesArray.isEmpty()) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			for (String time : timesArray) {
				Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
				// The names list must have an entry at every index the times list has.
				alarmIntent.putExtra("pl.zenteno.android.dieta.extras_meal_type", mealNamesArray.get(timesArray.indexOf(time)));
				PendingIntent pIntent = PendingIntent.getBroadcast(context,
						timesArray.indexOf(time), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				if(am != null){
					// Cancelling first clears any alarm still held under this request code before
					// it is set again.
					am.cancel(pIntent);
				}

				String[] separated = time.split(":");
				String hr = separated[0];
				String min = separated[1];
				// Seconds and millis come from the current moment. Example: "7:30" read at 8:00
				// gives 7:30 today, which has passed, so the alarm moves to 7:30 tomorrow.
				DateTime dateTime = new DateTime().withHourOfDay((Integer.valueOf(hr))).withMinuteOfHour(Integer.valueOf(min));
				if(dateTime.isBefore(new DateTime())){
					dateTime = dateTime.plusDays(1);
				}

				am.setRepeating(AlarmManager.RTC_WAKEUP, dateTime.getMillis(), AlarmManager.INTERVAL_DAY, pIntent);

			}
		}

	}
}
