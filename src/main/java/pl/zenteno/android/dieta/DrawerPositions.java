package pl.zenteno.android.dieta;

/**
 * Drawer rows that open a screen rather than a diet. MainActivity sets them.
 */
public final class DrawerPositions {
    public static int settings;
    public static int about;

    private DrawerPositions() {
    }
}
