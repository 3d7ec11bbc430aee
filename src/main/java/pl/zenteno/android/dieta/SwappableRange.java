/*
 * Keeps an int pair, first and second, that setSwapped rebuilds from stored values or defaults,
 * with Integer.MIN_VALUE marking an unset side. setDefaults seeds defaults and current values and
 * stops using stored ones. setStored applies stored values at once, crossing them when swapped,
 * and getLeft and getRight read the pair in an order set by the flag.
 */
package pl.zenteno.android.dieta;

public class SwappableRange {
    public int first = 0;
    public int second = 0;
    public int storedFirst = Integer.MIN_VALUE;
    public int storedSecond = Integer.MIN_VALUE;
    public int defaultFirst = 0;
    public int defaultSecond = 0;
    public boolean swapped = false;
    public boolean hasStored = false;

    public SwappableRange() {
    }

    /**
     * When not swapped, left is second and right is first.
     */
    public int getLeft() {
        return swapped ? first : second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getRight() {
        return swapped ? second : first;
    }

    public void setDefaults(int first, int second) {
        // The old stored fields stay but are ignored until setStored runs again.
        this.hasStored = false;
        if(first != Integer.MIN_VALUE) {
            this.defaultFirst = first;
            this.first = first;
        }
        if(second != Integer.MIN_VALUE) {
            this.defaultSecond = second;
            this.second = second;
        }
    }

    public void setStored(int first, int second) {
        this.storedFirst = first;
        this.storedSecond = second;
        this.hasStored = true;

        if(swapped) {
            if(second != Integer.MIN_VALUE) {
                this.first = second;
            }
            if(first != Integer.MIN_VALUE) {
                this.second = first;
            }
        } else {
            if(first != Integer.MIN_VALUE) {
                this.first = first;
            }
            if(second != Integer.MIN_VALUE) {
                this.second = second;
            }
        }
    }

    public void setSwapped(boolean swapped) {
        // Repeating the current flag returns early, which keeps the values set by setStored.
        if(swapped == this.swapped) return;
        this.swapped = swapped;
        if(hasStored) {
            if(swapped) {
                // With defaults (10, 20) and setStored(3, MIN_VALUE), swapping gives first 10 and
                // second 3, so getLeft returns 10 and getRight returns 3.
                this.first = storedSecond != Integer.MIN_VALUE ? storedSecond : defaultFirst;
                this.second = storedFirst != Integer.MIN_VALUE ? storedFirst : defaultSecond;
            } else {
                this.first = storedFirst != Integer.MIN_VALUE ? storedFirst : defaultFirst;
                this.second = storedSecond != Integer.MIN_VALUE ? storedSecond : defaultSecond;
            }
        } else {
            // Without stored values, the defaults apply uncrossed in either direction.
            this.first = defaultFirst;
            this.second = defaultSecond;
        }
    }
}
