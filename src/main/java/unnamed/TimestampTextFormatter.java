/*
 * Sets a TextView to a message followed by its relative time from RelativeTimeFormatter, with the
 * message in small bold and the time in a second text appearance. If the message fits within the
 * view's width less 25dp, the time goes on its own line. Otherwise the message is shortened with
 * an ellipsis until message and time fit within two such widths. The view stays invisible while
 * its text is rebuilt.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvira.android.R;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class TimestampTextFormatter {

    public static void setTimestampText(Context context, TextView textView, String text, Date timestamp) {
        textView.setVisibility(View.INVISIBLE);
        String timeText = RelativeTimeFormatter.formatRelative(context, timestamp);

        final float scale = context.getResources().getDisplayMetrics().density;
        // Relies on the view having been measured. For example, 300px at density 2 gives a limit
        // of 250; an unmeasured view gives a negative limit, which forces the shortening branch.
        int expectedTextSize = textView.getMeasuredWidth() - (int)(25*scale);

        int numLines = textView.getLineCount();
        float textSize = textView.getPaint().measureText(text);

        Typeface tf = FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Book.ttf");
        textView.setTypeface(tf);
        if ( textSize < expectedTextSize ) {
            // Text fits on one line: put the time on the next line
            StringBuilder builder = new StringBuilder();
            builder.append(text);
            builder.append("\n");
            builder.append(timeText);
            // The spans cover the message and the time after the newline; the newline itself gets
            // no style.
            SpannableString spannable = buildSpannable(context, builder, 0, text.length(), text.length()+1, builder.toString().length());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            // Abbreviate the text until text and time together fit in two lines
            String abbreviated = text;
            StringBuilder builder = null;
            boolean first = true;
            float measure = 0;
            // Tries one character shorter on each pass, and the first pass always runs. The loop
            // stops above 4 because abbreviate needs a width of at least 4.
            for (int s = text.length(); (first || (measure > expectedTextSize*2)) && s>4 ; s--) {
                abbreviated = StringUtils.abbreviate(text, s);
                builder= new StringBuilder();
                builder.append(abbreviated);
                builder.append("  ");
                builder.append(timeText);
                measure = textView.getPaint().measureText(builder.toString());
                first = false;
            }
            // Null only when the message has 4 or fewer characters, so the loop never ran.
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(abbreviated);
                builder.append("  ");
                builder.append(timeText);
            }
            // The second span starts one character past the message, which leaves the first of the
            // two spaces unstyled.
            SpannableString spannable = buildSpannable(context, builder, 0, abbreviated.length(), abbreviated.length()+1, builder.toString().length());
            textView.setText(spannable, TextView.BufferType.SPANNABLE);

        }
        textView.setVisibility(View.VISIBLE);

    }

    /**
     * Applies the small appearance and bold to the range from from1 to to1 and the second
     * appearance to the range from from2 to to2; the end offsets are exclusive.
     */
    public static SpannableString buildSpannable(Context context, StringBuilder builder, int from1, int to1, int from2, int to2) {
        SpannableString spannable = new SpannableString(builder.toString());
        spannable.setSpan(new TextAppearanceSpan(context, R.style.Asap54_Texts_SM), from1, to1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), from1, to1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(context, R.style.Asap54_Texts_S), from2, to2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
