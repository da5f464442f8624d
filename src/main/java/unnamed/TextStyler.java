package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;

import com.lorvira.android.R;

/**
 * Applies a text style read with R.styleable.ClickableWords (colour, font, underline) to a paint.
 */
public class TextStyler {

    /**
     * A null style leaves the paint as it is; attributes the style does not set are left too.
     */
    public static void apply(Context context, TextPaint paint, TypedArray style) {
        if (style == null) {
            return;
        }
        if (style.hasValue(R.styleable.ClickableWords_android_textColor)) {
            paint.setColor(style.getColor(R.styleable.ClickableWords_android_textColor, paint.getColor()));
        }
        String fontName = style.getString(R.styleable.ClickableWords_fontName);
        if (fontName != null) {
            paint.setTypeface(FontProvider.getInstance().getTypeface(fontName));
        }
        paint.setUnderlineText(style.getBoolean(R.styleable.ClickableWords_underline, paint.isUnderlineText()));
    }
}
