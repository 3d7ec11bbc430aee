/*
 * A debug screen for a push-message library. On start, the poll writes every entry of the injected
 * preferences into the text view and, 3 s later, wipes them all. The request button seeds timing
 * keys, configures SmartPush with the developer id chosen in the spinner, then schedules another
 * poll and a later refresh of the text. The notification button builds a fixed PushMessage and
 * passes it to showMessage, which chooses a notification, a shortcut or both by the message's
 * category.
 */
package pl.zenteno.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

import pl.zenteno.android.dieta.AppComponent;
import pl.zenteno.android.dieta.Logger;
import pl.zenteno.android.dieta.NotificationSender;
import pl.zenteno.android.dieta.PushMessage;
import pl.zenteno.android.dieta.R;
import pl.zenteno.android.dieta.ShortcutSender;
import pl.zenteno.android.smartpush.SmartPush;

public class MainActivity extends AppCompatActivity {

    public static final String TAG = Logger.tag("MainActivity");

    /**
     * The spinner position indexes this array, so it must keep the order of the
     * R.array.developer_ids entries and have at least as many items.
     */
    public static final int[] developerIds = {1, 21, 22, 23, 24, 25, 26, 27, 28, 101, 102, 103, 104, 105, 106, 107};

    public Gson gson;
    @Inject
    public SharedPreferences preferences;

    public Handler handler;

    public TextView responseView;

    /**
     * Rebuilt by each poll and read again by the refresh runnable.
     */
    public StringBuilder logBuilder;

    /**
     * Static and shared. The code here only resets it, and whatever text it holds is shown under
     * the preference dump.
     */
    public static String lastResponse = "";

    /**
     * Used until the spinner listener first writes a value.
     */
    public String developerId = "101"; // default dev id

    public Runnable pollRunnable;
    public Runnable clearRunnable;
    public Runnable refreshRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AppComponent appComponent = AppComponent.get(getApplicationContext());
        // Injection fills preferences, and every runnable and listener below reads it, so this
        // call must come first.
        appComponent.inject(this);

        Logger.log(TAG, "onCreate");

        Spinner developerSpinner = (Spinner) findViewById(R.id.spinner_developer);
        Button requestButton = (Button) findViewById(R.id.b_request);
        Button notificationButton = (Button) findViewById(R.id.b_notification);
        responseView = (TextView) findViewById(R.id.tv_response);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.developer_ids,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        developerSpinner.setAdapter(adapter);

        developerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                developerId = String.valueOf(developerIds[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        clearRunnable = () -> {
            // Clearing removes every key, including "log". Writing "log" again as a second edit
            // keeps it set after the wipe.
            preferences.edit().clear().apply();
            preferences.edit().putBoolean("log", true).apply();
        };

        refreshRunnable = () -> {
            responseView.setText(logBuilder.toString() + "\n" + lastResponse);
        };

        // The handler is created on the main thread here, so the runnables posted to it run there
        // and may update the views.
        handler = new Handler();

        pollRunnable = () -> {
            // Each entry becomes a "key:value" line.
            Map<String, ?> keys = preferences.getAll();

            if (keys != null) {
                logBuilder = new StringBuilder();
                try {
                    for (String key : keys.keySet()) {
                        // A null value makes toString throw. The empty catch then ends the listing
                        // at that key, and the lines built so far are still shown.
                        logBuilder.append(key).append(":").append(keys.get(key).toString()).append("\n");
                    }
                } catch (Exception e) {

                }
                responseView.setText(logBuilder.toString() + "\n" + lastResponse);
            }
            // Every poll schedules a full wipe 3 s later, so a dump is always followed by a clear.
            handler.postDelayed(clearRunnable, 3000);
        };

        requestButton.setOnClickListener(v -> {

            Calendar c = Calendar.getInstance();
            // Three days back from now, stored as the last push attempt.
            c.add(Calendar.DAY_OF_YEAR, -3);

            preferences.edit().putLong("last_push_try", c.getTimeInMillis()).apply();
            preferences.edit().putLong("last_time_notification", -1).apply();
            preferences.edit().putLong("first_alarm_set_time", -1).apply();
            // 24*60*60*1000 = 86,400,000 ms, which is one day and fits in an int.
            preferences.edit().putLong("time_between_notification", 24*60*60*1000).apply();

            responseView.setText(null);
            lastResponse = "";
            // Uses the id from the spinner, or "101" if none has been chosen.
            SmartPush.getInstance(getApplicationContext()).configure(developerId);
            // Timeline after a click: poll at 3 s, wipe at 6 s, refresh at 10 s. The refresh shows
            // the dump captured at 3 s with the current lastResponse.
            handler.postDelayed(pollRunnable, 3000);
            handler.postDelayed(refreshRunnable, 10000);
        });

        // Runs once on start, which also schedules a wipe 3 s later.
        handler.post(pollRunnable);

        notificationButton.setOnClickListener(v -> {

            // Every field is fixed, so each click sends the same message.
            Integer id = 6;
            String title = "Myjki do okien";
            Integer delay = 2;
            String date = null;
            String image = "http://push.example/creative/2015/11/c1a4d7a13c3b26e68ef943ffd6600633.png";
            String statisticsTrack = "http://push.example/creative/2015/11/d4f27ea69c93d378ae870454fac8b6a2.png";
            String clickUrl = "http://tracking.example?c=1226&t=n&i=w7JJNNHe6QLtswwahkVIJagddv8atTAn2MjrxsyMUYw%3D";
            String action = "SMS";
            Integer count = 2;

            String actionUrl = "000111222333#%#tekst from action";

            String phoneNumber = "000111222";
            String phoneCallingType = "call";

            Integer simId = 3;

            String sms = null;
            String gettedTitle = "Shortcut";
            String text = null;
            Integer type = 0;
            String shortcutStatisticsTrack = "http://tracking.example?c=1226&t=s&i=w7JJNNHe6QLtswwahkVIJagddv8atTAn2MjrxsyMUYw%3D";
            String iconId = null;
            String customIcon = null;
            String pendingIcon = null;
            String gettedPhoneNumber = "000111222";
            String gettedSms = "sms body";
            String gettedActionUrl = "000111222333";
            Integer campaignId = 1226;
            String dialogButtonTitle = "1";
            // 3,600,000 ms is one hour.
            Long timeout = 3600000L;

            PushMessage pushMessage = new PushMessage();
            pushMessage.setId(id);
            pushMessage.setTitle(title);
            pushMessage.setDelay(delay);
            pushMessage.setDate(date);
            pushMessage.setImage(image);
            pushMessage.setStatisticsTrack(statisticsTrack);
            pushMessage.setClickUrl(clickUrl);
            pushMessage.setAction(action);
            pushMessage.setCount(count);
            pushMessage.setActionUrl(actionUrl);
            pushMessage.setPhoneNumber(phoneNumber);
            pushMessage.setPhoneCallingType(phoneCallingType);
            pushMessage.setSimId(simId);
            pushMessage.setSms(sms);
            pushMessage.setGettedTitle(gettedTitle);
            pushMessage.setText(text);
            pushMessage.setType(type);
            pushMessage.setShortcutStatisticsTrack(shortcutStatisticsTrack);
            pushMessage.setIconId(iconId);
            pushMessage.setCustomIcon(customIcon);
            pushMessage.setPendingIcon(pendingIcon);
            pushMessage.setGettedPhoneNumber(gettedPhoneNumber);
            pushMessage.setGettedSms(gettedSms);
            pushMessage.setGettedActionUrl(gettedActionUrl);
            pushMessage.setCampaignId(campaignId);
            pushMessage.setDialogButtonTitle(dialogButtonTitle);
            pushMessage.setTimeout(timeout);

            Logger.log(TAG, "onPostExecute - json nie null json = " + pushMessage.toString());

            showMessage(this, pushMessage);
        });
    }

    /** Shows a push message by its category: as a notification, a shortcut or both. */
    public static void showMessage(Context context, PushMessage pushMessage) {
        int category = pushMessage.getCategory();

        // Categories 1, 4 and 6 show a notification, 2 creates a shortcut, and 3, 5 and 7 do
        // both. Any other value does nothing.
        if (category == 1 || category == 6 || category == 4) {
            Logger.log(TAG, "notification category: notification = " + category);
            NotificationSender.show(context, pushMessage);
        }
        // The three checks test values that do not overlap, so at most one branch runs.
        if (category == 2) {
            Logger.log(TAG, "notification category: shortcut");
            ShortcutSender.create(context, pushMessage);
        }

        if (category == 3 || category == 7 || category == 5) {
            Logger.log(TAG, "notification category: both= " + category);
            NotificationSender.show(context, pushMessage);
            ShortcutSender.create(context, pushMessage);
        }
    }

    /**
     * Returns the shared array itself, so a caller writing into it changes which id each spinner
     * position selects.
     */
    public static int[] getDeveloperIds() {
        return developerIds;
    }
}
