/*
 * Pins SwappableRange's rules. A stored side of Integer.MIN_VALUE falls back to its default,
 * swapping crosses the stored values, and setting defaults discards a stored pair.
 */
package pl.zenteno.android.dieta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SwappableRangeTest {

    @Test
    public void storedPairIsSwappedCrosswiseAndMissingSideFallsBackToDefault() {
        SwappableRange range = new SwappableRange();
        range.setDefaults(1, 2);
        range.setStored(5, Integer.MIN_VALUE);
        assertEquals(5, range.getFirst());
        assertEquals(2, range.getSecond());

        // When swapped, first takes the stored second (MIN_VALUE, so default 1) and second takes
        // the stored first (5).
        range.setSwapped(true);
        assertEquals(1, range.getFirst());
        assertEquals(5, range.getSecond());
        assertEquals(1, range.getLeft());
        assertEquals(5, range.getRight());
    }

    @Test
    public void defaultsClearTheStoredPair() {
        SwappableRange range = new SwappableRange();
        range.setStored(5, 9);
        range.setDefaults(3, 4);
        // With no stored pair, swapping leaves the defaults in order: 3, 4.
        range.setSwapped(true);
        assertEquals(3, range.getFirst());
        assertEquals(4, range.getSecond());
    }
}
