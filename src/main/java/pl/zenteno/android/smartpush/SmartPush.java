/*
 * A process-wide singleton that stores the developer id and a consent value in injected
 * SharedPreferences and decides whether to enqueue SmartJobService. configure saves the id and
 * calls startJobService, which calls canSendNotification. That gate stamps last_push_try, applies
 * a 5-second throttle and a one-time 48-hour wait after the first check, and keeps a repeating
 * alarm aimed at the package's BootReceiver through setNextAlarm and isAlarmSet. It also sends any
 * saved clicks before it compares the time since last_time_notification with
 * time_between_notification.
 */
package pl.zenteno.android.smartpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Date;

import javax.inject.Inject;

import pl.zenteno.android.dieta.AppComponent;
import pl.zenteno.android.dieta.ClickSender;
import pl.zenteno.android.dieta.Logger;
import pl.zenteno.android.dieta.PrefUtils;

public class SmartPush {

    public static final String LOG_TAG = Logger.tag("SmartPush");

    /** The developer id of the last configure call, for BootReceiver. */
    public static final String DEVELOPER_ID = "developer_id";

    /**
     * volatile makes the double-checked read in getInstance see a fully built object.
     */
    public static volatile SmartPush instance;

    /**
     * The context is the one passed to the first getInstance call; contexts passed to later calls
     * are ignored.
     */
    public Context context;

    @Inject
    public SharedPreferences prefs;

    @Inject
    public ClickSender clickSender;

    public SmartPush(Context context) {
        Logger.debug(LOG_TAG,"instantiate smartpush");
        this.context = context;
        AppComponent.get(context).inject(this);
    }

    /**
     * The second read inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SmartPush getInstance(Context context) {
        SmartPush localInstance = instance;
        if (localInstance == null) {
            synchronized (SmartPush.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SmartPush(context);
                }
            }
        }
        return localInstance;
    }

    /**
     * The id is saved before the gate runs, so the stored key always holds the id from the most
     * recent call.
     */
    public void configure(String developerId) {
        Logger.debug(LOG_TAG,"configure with developerId = "+developerId);
        prefs.edit().putString(DEVELOPER_ID, developerId).apply();
        startJobService(developerId);
    }

    /**
     * An empty status is stored as "0"; any other value is stored unchanged.
     */
    public void setRodoStatus(String status) {
        Logger.debug(LOG_TAG,"setRodoStatus "+status);
        String rodoValue = "0";
        if (!status.isEmpty()) {
            rodoValue = status;
        }
        prefs.edit().putString("pl.zenteno.android.mobiempush.rodo", rodoValue).apply();
    }


    /**
     * Has side effects as well as an answer: it writes timestamps, may arm the alarm, and may send
     * saved clicks. It returns false on the very first call, within 5 s of the previous call,
     * during the 48 h after the first call, and when the connection is "NONE".
     */
    public final boolean canSendNotification() {
        long lastPushTry = PrefUtils.getLong(prefs, "last_push_try", -1L);
        if (lastPushTry == -1L) {      //jeszcze nigdy probowano
            Logger.debug(LOG_TAG, "konstruktor - poczatek - lastPushTry =  " + lastPushTry);
            long nowtime = System.currentTimeMillis();
            prefs.edit().putLong("last_push_try", nowtime).apply();
            prefs.edit().putLong("first_alarm_set_time", nowtime).apply();
            // The first alarm uses the 48-hour interval, not the stored notification interval.
            setNextAlarm(context, true);
            return false;
        }
        long nowTime = System.currentTimeMillis();
        long elapsedMs = nowTime - lastPushTry;
        Logger.debug(LOG_TAG, "konstruktor - poczatek - lastPushTry =  " + lastPushTry + " przed sprawdzeniem, aktualnie = " + nowTime + "roznica = " + elapsedMs);
        if (elapsedMs < 5000L) {      //ostatnio 5 sekund temu bylo probowane sprawdzenie
            Logger.debug(LOG_TAG, "konstruktor - poczatek - lastPushTry =  " + lastPushTry + " wychodzimy bo za szybko nastepna proba");
            // Each rapid call restamps the time, so calls that keep arriving within 5000 ms of
            // each other keep being refused.
            prefs.edit().putLong("last_push_try", System.currentTimeMillis()).apply();
            if (!isAlarmSet(context)) {
                Logger.debug(LOG_TAG, "ustawiam nowy alarm bo juz nie ma");
                setNextAlarm(context, false);
            }
            return false;
        }
        long firstAlarmSetTime = PrefUtils.getLong(prefs, "first_alarm_set_time", -1L);
        Logger.debug(LOG_TAG, "konstruktor: firstAlarmSetTime =  " + firstAlarmSetTime);
        if (firstAlarmSetTime != -1L) {
            long dif = nowTime - firstAlarmSetTime;
            // 172800000 ms is 48 hours, counted from the first check.
            if (dif < 172800000L) {
                if (!isAlarmSet(context)) {
                    Logger.debug(LOG_TAG, "ustawiam nowy alarm bo juz nie ma");
                    setNextAlarm(context, false);
                }
                Logger.debug(LOG_TAG, "roznica mniejsza wiec jeszcze czekam");
                return false;
            }
            Logger.debug(LOG_TAG, "konstruktor: now - firstAlarmSetTime =  " + dif + " wywolanie alarmu po 3 minutach");
            prefs.edit().putLong("last_push_try", System.currentTimeMillis()).apply();
            // Setting the value back to -1 makes the 48-hour wait apply only once; later calls
            // skip this block.
            prefs.edit().putLong("first_alarm_set_time", -1L).apply();
        }
        if (!isAlarmSet(context)) {
            Logger.debug(LOG_TAG, "ustawiam nowy alarm bo juz nie ma");
            setNextAlarm(context, false);
        }
        prefs.edit().putLong("last_push_try", System.currentTimeMillis()).apply();
        Logger.debug(LOG_TAG, "konstruktor - zapisano lastPushTry = " + System.currentTimeMillis());
        // The alarm check and the stamp happen before the connection test, so going offline does
        // not stop rescheduling.
        String con = PrefUtils.getConnectionType(context);
        if (con.equals("NONE")) {
            Logger.debug(LOG_TAG, "konstruktor - poczatek - brak internetu wychodzimy");
            return false;
        }
        long lasttime = PrefUtils.getLong(prefs, "last_time_notification", -1L);
        Logger.debug(LOG_TAG, "konstruktor ZentenoPush - lastNotificationTime: " + new Date(lasttime).toLocaleString());
        long timeBetweenNotification = PrefUtils.getLong(prefs, "time_between_notification", 3600000L);
        String clicks = "";
        // If reading a very large stored string runs out of memory, the stored clicks are cleared
        // and clicks stays "".
        try {
            clicks = prefs.getString("notification_saved_clicks", "");
        } catch (OutOfMemoryError e) {
            prefs.edit().putString("notification_saved_clicks", "").apply();
        }
        Logger.debug(LOG_TAG, "konstruktor - timeBetweenNotification = " + timeBetweenNotification);
        long nowtime = System.currentTimeMillis();
        Logger.debug(LOG_TAG, "przed sprawdzeniem czy sa zapamietane klikniecia do wyslania - clicksString = " + clicks);
        // Saved clicks are sent whether or not this call goes on to return true.
        if (!clicks.equals("")) {
            clickSender.send(clicks);
        }
        if (lasttime != -1L) {
            long difference = nowtime - lasttime;
            // Example: with the default interval of 3600000 ms, a difference of 3600001 returns
            // true and a difference of exactly 3600000 returns false.
            if (difference > timeBetweenNotification) {
                Logger.debug(LOG_TAG, "konstruktor - minelo wystarczajaco duzo czasu od poprzedniej notyfikacji");
                return true;
            }
            Logger.debug(LOG_TAG, "konstruktor - NIE minelo wystarczajaco duzo czasu od poprzedniej notyfikacji");
            return false;
        }
        Logger.debug(LOG_TAG, "konstruktor - NIE bylo notyfikacji robimy nowa");
        return true;
    }

    /**
     * The job is enqueued with the developerId extra only when the gate returns true; otherwise
     * this method only logs.
     */
    public final void startJobService(String developerId) {
        Logger.debug(LOG_TAG,isAlarmSet(context) ? "alarm ustawiony" : "alarm nie ustawiony");
        Logger.debug(LOG_TAG,"SmartPush");
        Logger.debug(LOG_TAG,"if przed startem SmartJobService servisu");
        if (canSendNotification()) {
            Intent intentService = new Intent(context, SmartJobService.class);
            intentService.putExtra("developerId", developerId);
            SmartJobService.enqueueWork(this.context, intentService);
            Logger.debug(LOG_TAG,"po starcie SmartJobService servisu");
        }
    }

    /**
     * firstTime selects 48 h; otherwise the stored time_between_notification is used, with a
     * default of 1 h. The receiver class is looked up at runtime as the package name plus
     * ".BootReceiver". If that class is missing, the error is logged and no alarm is set.
     */
    public final void setNextAlarm(Context context, boolean firstTime) {

        Logger.debug(LOG_TAG,"setNextZentenoPush");
        long timer = 172800000L; //2 dni w ms

        if (!firstTime){
            timer = PrefUtils.getLong(prefs, "time_between_notification",3600000L); //czas pomiedzy notyfikacjami
        }

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Logger.debug(LOG_TAG,"!!!!!!!set alarm package name = "+context.getPackageName());
        try {
            Intent bootIntent = new Intent(context, Class.forName(context.getPackageName()+".BootReceiver"));
            long now = System.currentTimeMillis();
            Logger.debug(LOG_TAG,"setNextZentenoPush now = "+new Date(now).toLocaleString());
            // Request code 0 and an identical intent make this the same PendingIntent that
            // isAlarmSet looks up.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, bootIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling first leaves at most one repeating alarm for this PendingIntent.
            alarmMgr.cancel(pendingIntent);

            long next = now+timer;
            // The first fire is one interval from now, and the alarm then repeats at the same
            // interval.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, next, timer, pendingIntent);
            Logger.debug(LOG_TAG,"setNextZentenoPush next = "+new Date(next).toLocaleString());
        }catch(ClassNotFoundException e) {
            Logger.error(LOG_TAG, "setAlarm error: "+e.toString());
        }
    }

    /**
     * Reports whether a matching PendingIntent already exists, using FLAG_NO_CREATE so the lookup
     * creates nothing. A missing receiver class counts as not set.
     */
    public final boolean isAlarmSet(Context context) {
        boolean alarmSet = false;
        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, Class.forName(context.getPackageName() + ".BootReceiver")),
                    PendingIntent.FLAG_NO_CREATE); // return null if not exist
            if (pendingIntent != null) {
                alarmSet = true;
            }
        }catch (ClassNotFoundException e) {
            Logger.error(LOG_TAG,"isSmartPushAlarmSet error: "+e.toString());
        }
        return alarmSet;
    }
}
