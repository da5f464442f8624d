/*
 * Button that applies a font looked up by name through FontProvider and keeps a letter-spacing
 * value, both read from the ImmTextStyles XML attributes at inflation.
 */
package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lorvira.android.R;

import unnamed.FontProvider;

public class ImmButton extends Button
{
    private float letterSpacing;

    public ImmButton(Context context)
    {
        super(context);
        applyAttributes(null);
    }

    public ImmButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ImmButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * Reports the stored attribute value instead of the platform's own letter spacing; it is 0
     * when the attribute is absent or the button is built without attributes.
     */
    @Override
    public float getLetterSpacing()
    {
        return letterSpacing;
    }

    private void applyAttributes(AttributeSet attributeSet)
    {
        if (attributeSet != null)
        {
            TypedArray arr = getContext().obtainStyledAttributes(attributeSet, R.styleable.ImmTextStyles);
            String fontName = arr.getString(R.styleable.ImmTextStyles_fontName);
            // Without a fontName attribute, the typeface from the Button style stays.
            if (fontName != null)
            {
                Typeface typeface = FontProvider.getInstance().getTypeface(fontName);
                setTypeface(typeface);
            }
            letterSpacing = arr.getFloat(R.styleable.ImmTextStyles_letterSpacing, 0);
            // Recycling returns the TypedArray to the framework pool, so it must not be read
            // afterwards.
            arr.recycle();
        }
    }
}
