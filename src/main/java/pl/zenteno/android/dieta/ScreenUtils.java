package pl.zenteno.android.dieta;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * What every screen change of the main activity does.
 */
public final class ScreenUtils {

    /** Whether the drawer closes and the description scrolls with an animation. */
    private static boolean animate;

    private ScreenUtils() {
    }

    public static void init(Context context, boolean animate) {
        ScreenUtils.animate = animate;
    }

    /** A new screen is shown: the drawer closes over it. */
    public static void onScreenChanged(Activity activity) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.getDrawerLayout() != null) {
                mainActivity.getDrawerLayout().closeDrawer(mainActivity.getDrawerList(), animate);
            }
        }
    }

    /** Scrolls to the top of the content. */
    public static void scrollToTop(ScrollView scrollView, View content) {
        if (animate) {
            scrollView.smoothScrollTo(0, content.getTop());
        } else {
            scrollView.scrollTo(0, content.getTop());
        }
    }
}
