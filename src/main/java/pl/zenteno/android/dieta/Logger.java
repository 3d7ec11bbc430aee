package pl.zenteno.android.dieta;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log. Messages go to every planted tree; with no tree planted nothing is written.
 */
public final class Logger {

    /** Android refuses tags longer than this on older releases. */
    private static final int MAX_TAG_LENGTH = 23;

    private static final List<Tree> trees = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    /**
     * Writes each message to android.util.Log. Subclasses may change the message and pass it on.
     */
    public static class Tree {
        public void log(int priority, String tag, String message, Throwable th) {
            if (th != null) {
                message = message + "\n" + Log.getStackTraceString(th);
            }
            Log.println(priority, tag, message);
        }
    }

    public static void addTree(Tree tree) {
        trees.add(tree);
    }

    public static String tag(String name) {
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void log(String tag, String message) {
        write(Log.VERBOSE, tag, message, null);
    }

    public static void log(String tag, String message, Throwable th) {
        write(Log.ERROR, tag, message, th);
    }

    private static void write(int priority, String tag, String message, Throwable th) {
        for (Tree tree : trees) {
            tree.log(priority, tag, message, th);
        }
    }
}
