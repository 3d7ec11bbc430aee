/*
 * Test helper that runs stubs/push-server/PushServer.java as a separate JVM. It passes the server
 * a temporary messages file and the port taken from the app's push_server_url string. A daemon
 * thread collects each printed line into output, which waitFor polls. The constructor returns only
 * after a line containing "listening" appears; otherwise it stops the process and throws. Use it
 * with try-with-resources so close stops the server.
 */
package pl.zenteno.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.zenteno.android.dieta.R;

/** The stand-in push server (stubs/push-server) run as its own program on the app's setting's port. */
public final class PushServerProcess implements AutoCloseable {

    /**
     * CopyOnWriteArrayList lets waitFor iterate while the reader thread appends.
     */
    public final List<String> output = new CopyOnWriteArrayList<>();
    private final Process process;

    public PushServerProcess(Context context, String messagesJson) throws Exception {
        File messages = File.createTempFile("messages", ".json");
        messages.deleteOnExit();
        Files.write(messages.toPath(), messagesJson.getBytes(StandardCharsets.UTF_8));
        String port = String.valueOf(URI.create(context.getString(R.string.push_server_url)).getPort());
        // Error output is merged into standard output, so server errors also reach output and the
        // startup failure message.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/push-server/PushServer.java", messages.getPath(), port).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                    output.add(line);
                }
            } catch (Exception ignored) {
                // the server has stopped
            }
        });
        // As a daemon, a reader blocked in readLine cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        if (!waitFor("listening")) {
            close();
            throw new IllegalStateException("push server did not start: " + output);
        }
    }

    /** Whether a line with the text is printed within 30 s. */
    public boolean waitFor(String text) throws InterruptedException {
        // 300 polls of 100 ms give the 30 s limit. Every collected line is searched, not only new
        // ones.
        for (int i = 0; i < 300; i++) {
            for (String line : output) {
                if (line.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
