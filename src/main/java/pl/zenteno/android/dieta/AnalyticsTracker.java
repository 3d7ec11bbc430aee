/*
 * Turns TrackingEvent and FirebaseSceen values into Firebase Analytics calls. Events go out
 * through logEvent with a category, an action and an optional label, and screens through
 * setCurrentScreen. trackInitialScreen also logs an event named after the screen.
 */
package pl.zenteno.android.dieta;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import pl.zenteno.android.dieta.analytics.FirebaseSceen;
import pl.zenteno.android.dieta.analytics.TrackingEvent;

/**
 * Sends the app's events and screens to Firebase Analytics.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(FirebaseAnalytics analytics, TrackingEvent event) {
        Bundle params = new Bundle();
        params.putString("category", event.getIwaCategory());
        params.putString("action", event.getIwaAction());
        // A null label is left out of the bundle rather than sent as an empty value.
        if (event.getIwaLabel() != null) {
            params.putString("label", event.getIwaLabel());
        }
        analytics.logEvent(event.getFirebaseEvent(), params);
    }

    public static void trackScreen(FirebaseAnalytics analytics, Activity activity, FirebaseSceen screen) {
        // With a null class override, Firebase records the activity's own class as the screen
        // class.
        analytics.setCurrentScreen(activity, screen.getScreenName(), null);
    }

    /**
     * The first screen of an activity.
     *
     * @param alsoAsEvent whether the screen is logged as an event too
     */
    public static void trackInitialScreen(FirebaseAnalytics analytics, Activity activity, FirebaseSceen screen,
                                          boolean alsoAsEvent) {
        trackScreen(analytics, activity, screen);
        if (alsoAsEvent) {
            // This event carries no parameters, only the screen name as its event name.
            analytics.logEvent(screen.getScreenName(), new Bundle());
        }
    }
}
