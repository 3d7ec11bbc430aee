/*
 * Names fixed integer identifiers for card attributes. Each is a compile-time constant, so callers
 * embed the value. The seven card entries take consecutive ids starting at 2130968669.
 */
package pl.zenteno.android.dieta;

public final class CardViewAttrs {
    public static final int cardBackgroundColor = 2130968669;
    public static final int cardCornerRadius = 2130968670;
    public static final int cardElevation = 2130968671;
    public static final int cardMaxElevation = 2130968672;
    public static final int cardPreventCornerOverlap = 2130968673;
    public static final int cardUseCompatPadding = 2130968674;
    public static final int cardViewStyle = 2130968675;
    /**
     * contentPadding is followed by one id per side, consecutive in the listed order from bottom
     * to top.
     */
    public static final int contentPadding = 2130968746;
    public static final int contentPaddingBottom = 2130968747;
    public static final int contentPaddingLeft = 2130968748;
    public static final int contentPaddingRight = 2130968749;
    public static final int contentPaddingTop = 2130968750;
}
