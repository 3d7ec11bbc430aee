/*
 * Stand-in for Fabric (not served by an open registry). with() keeps the kits it is given and logs
 * their start; no crash reports are sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class Fabric {

    private static Fabric singleton;

    public final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits);
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            Log.i("Fabric", "started " + singleton.kits.size() + " kit(s)");
        }
        return singleton;
    }
}
