package pl.zenteno.android.dieta;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public final class PrefUtils {

    private static final String PUSH_PREFERENCES = "smartpush";
    private static final String CLIENT_ID = "client_id";

    private PrefUtils() {
    }

    /** The push module's own preferences file, apart from the diet settings. */
    public static SharedPreferences pushPreferences(Context context) {
        return context.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A long stored as a long, an int or a numeric string; the default when missing or unreadable. */
    public static long getLong(SharedPreferences prefs, String key, long defaultValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** "WIFI", "MOBILE" or "OTHER" for the active network, "NONE" when offline. */
    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return "NONE";
        }
        switch (network.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    /** This install's id, made on first use and kept in the push preferences. */
    public static synchronized String getClientId(Context context) {
        SharedPreferences prefs = pushPreferences(context);
        String clientId = prefs.getString(CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
