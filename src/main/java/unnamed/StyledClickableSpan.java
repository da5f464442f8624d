/*
 * A ClickableSpan that draws with one of two TypedArray styles, chosen by a pressed flag that
 * ClickableSpanMovementMethod sets; subclasses supply onClick.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class StyledClickableSpan extends ClickableSpan {

	private TypedArray normalStyle;
	private TypedArray pressedStyle;
	private Context context;
	private boolean pressed;

	public StyledClickableSpan(Context context, TypedArray normalStyle,
			TypedArray pressedStyle) {
		this.context = context;
		this.normalStyle = normalStyle;
		this.pressedStyle = pressedStyle;
	}
	
	public void setPressed(boolean pressed) {
		// This only changes the flag; the new style shows on the next redraw of the text.
		this.pressed = pressed;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass applies the link color and underline first, so TextStyler.apply can
		// override them.
		super.updateDrawState(ds);
		TypedArray style = pressed ? pressedStyle : normalStyle;
		TextStyler.apply(context, ds, style);
	}
}
