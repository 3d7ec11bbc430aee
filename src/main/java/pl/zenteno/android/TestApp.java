/*
 * Sets up the test application at startup by installing a log tree that tags messages with the
 * thread name, then running the shared initializer.
 */
package pl.zenteno.android;

import android.app.Application;

import pl.zenteno.android.dieta.AppInitializer;
import pl.zenteno.android.dieta.Logger;

public class TestApp extends Application {

    @Override
    public void onCreate() {
        // The tree is added before init, so any logging done during init already gets the prefix.
        super.onCreate();

        // logovanje
        Logger.addTree(new ThreadNameLogger());

        // inicjalizacja narzedzia testowego
        AppInitializer.instance.init(this, false);

    }

    public static class ThreadNameLogger extends Logger.Tree {

        @Override
        public void log(int priority, String tag, String message, Throwable th) {
            // On thread "main", message "loaded" becomes "[main]>> loaded", then goes to the base
            // tree.
            super.log(priority, tag,
                    "[" + Thread.currentThread().getName() + "]" +
                            ">> " + message, th);
        }
    }
}
