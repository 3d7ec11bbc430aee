/*
 * Pins the index-to-screen lookups of FirebaseSceen and TrackingScreen, including that an
 * out-of-range index such as -1 resolves to D_100_KCAL instead of failing.
 */
package pl.zenteno.android.dieta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.zenteno.android.dieta.analytics.FirebaseSceen;
import pl.zenteno.android.dieta.analytics.TrackingScreen;

public class AnalyticsIndexTest {

    @Test
    public void knownIndexFindsItsScreenAndUnknownFallsBackToFirstDiet() {
        assertEquals(FirebaseSceen.ABOUT_DIET, FirebaseSceen.fromIndex(10));
        assertEquals(FirebaseSceen.D_100_KCAL, FirebaseSceen.fromIndex(42));
        assertEquals(TrackingScreen.D_GLUTEN_FREE, TrackingScreen.fromIndex(7));
        assertEquals(TrackingScreen.D_100_KCAL, TrackingScreen.fromIndex(-1));
    }
}
