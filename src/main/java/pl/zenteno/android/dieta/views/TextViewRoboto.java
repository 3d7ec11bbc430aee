package pl.zenteno.android.dieta.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pl.zenteno.android.dieta.FontHelper;
import pl.zenteno.android.dieta.R;

/**
 * A text view with a FontHelper font. Views built in code use font 0. Inflated views use the
 * robotoFont integer of R.styleable.TextViewRoboto, defaulting to 0.
 */
public class TextViewRoboto extends AppCompatTextView {

	public TextViewRoboto(Context context) {
		super(context);
		FontHelper.apply(context, this, 0);
	}

	public final void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewRoboto, 0, 0);
		int attrFontId = a.getInt(R.styleable.TextViewRoboto_robotoFont, 0);
		a.recycle();
		FontHelper.apply(context, this, attrFontId);
	}

	public TextViewRoboto(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public TextViewRoboto(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

}
