package pl.zenteno.android.dieta;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The Roboto faces of TextViewRoboto, by id: 0 regular, 1 light, 2 medium, 3 bold, 4 condensed.
 * They are the system's Roboto families; an unknown id gives the regular face.
 */
public final class FontHelper {

    private static final String[] FAMILIES = {"sans-serif", "sans-serif-light", "sans-serif-medium", "sans-serif", "sans-serif-condensed"};
    private static final int[] STYLES = {Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL};

    private FontHelper() {
    }

    public static void apply(Context context, TextView textView, int fontId) {
        int id = fontId >= 0 && fontId < FAMILIES.length ? fontId : 0;
        textView.setTypeface(Typeface.create(FAMILIES[id], STYLES[id]));
    }
}
