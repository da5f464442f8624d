package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.lorvira.android.R;

import unnamed.FontProvider;

/**
 * A ToggleButton with the following additional styling attributes:
 * <ul>
 * <li>imm:fontName: name of the custom font</li>
 * <li>imm:letterSpacing: additional spacing between letters</li>
 * </ul>
 */
public class ImmToggleButton extends ToggleButton {

	private float letterSpacing;
	
	public ImmToggleButton(Context context) {
		super(context);
		loadAttributes(null);
	}
	
	public ImmToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}
	
	public ImmToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}
	
	/**
	 * Get the letter spacing as defined in the attributes.
	 * @return the letter spacing
	 */
	@Override
	public float getLetterSpacing() {
		return letterSpacing;
	}
	
	/**
	 * Reads the custom attributes. The code-only constructor passes null, which leaves the
	 * inherited typeface and a letter spacing of 0.
	 */
	private void loadAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImmTextStyles);
			String fontName = a.getString(R.styleable.ImmTextStyles_fontName);
			if (fontName != null) {
				setTypeface(FontProvider.getInstance().getTypeface(fontName));
			}
			
			// A missing attribute yields 0. The value is only returned by the getLetterSpacing
			// override and is never passed to the platform setter here.
			letterSpacing = a.getFloat(R.styleable.ImmTextStyles_letterSpacing, 0f);
			// Must follow the last read from the TypedArray, since the array is returned for
			// reuse.
			a.recycle();
		}
	}
}
