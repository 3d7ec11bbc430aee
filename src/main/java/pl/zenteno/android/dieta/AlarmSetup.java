package pl.zenteno.android.dieta;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import pl.zenteno.android.dieta.receivers.AlarmBootReceiver;

public final class AlarmSetup {

    private AlarmSetup() {
    }

    /**
     * Enables AlarmBootReceiver, declared disabled in the manifest, so that the reminders are
     * set again after a reboot once any have been scheduled.
     */
    public static void prepare(Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, AlarmBootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
