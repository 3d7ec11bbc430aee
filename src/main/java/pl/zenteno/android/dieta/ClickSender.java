package pl.zenteno.android.dieta;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends click records to the push server. Records that could not be sent wait in
 * "notification_saved_clicks" until a later send gets them through.
 */
public class ClickSender {

    private static final String SAVED_CLICKS = "notification_saved_clicks";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final SharedPreferences prefs;

    public ClickSender(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /** Posts the records off the main thread. */
    public Future<?> send(String clicks) {
        return executor.submit(() -> {
            try {
                call(context, "/click", clicks);
                prefs.edit().putString(SAVED_CLICKS, savedClicks().replace(clicks, "")).apply();
            } catch (IOException e) {
                Logger.error("ClickSender", "clicks kept: " + e);
                String saved = savedClicks();
                if (!saved.contains(clicks)) {
                    prefs.edit().putString(SAVED_CLICKS, saved + clicks).apply();
                }
            }
        });
    }

    private String savedClicks() {
        return prefs.getString(SAVED_CLICKS, "");
    }

    /**
     * One request to the push server named by R.string.push_server_url: a POST of the body, or a
     * GET when it is null. Returns the answer's text.
     */
    public static String call(Context context, String pathAndQuery, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL(context.getString(R.string.push_server_url) + pathAndQuery).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("push server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return RawResourceReader.read(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
