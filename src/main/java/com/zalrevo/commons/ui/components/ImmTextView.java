/*
 * Text view that applies a named font and letter spacing from XML and can mark words of its
 * current text as clickable, styled spans. setLinkableWords makes the text spannable and searches
 * each LinkSpanData word with indexOf from the end of the previous match. It attaches a
 * StyledClickableSpan that calls the item's listener with the word and occurrence index, then
 * redraws. Along the way it also turns off focus and click handling on the view itself.
 */
package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvira.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickableSpanMovementMethod;
import unnamed.FontProvider;
import unnamed.LinkSpanData;
import unnamed.StyledClickableSpan;

public class ImmTextView extends TextView
{
    private float letterSpacing;
    private Spannable spannableText;
    private Typeface typeface;
    private boolean hasSelector = false;

    public ImmTextView(Context context)
    {
        super(context);

        applyAttributes((AttributeSet) null);
    }

    public ImmTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ImmTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs)
    {
        // Attributes are not read in the layout editor or when the view is built from code; letter
        // spacing then stays 0 and the typeface field stays null.
        if (!isInEditMode() && attrs != null)
        {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ImmTextStyles);
            String fontName = arr.getString(R.styleable.ImmTextStyles_fontName);
            if (fontName != null)
            {
                typeface = FontProvider.getInstance().getTypeface(fontName);
                setTypeface(typeface);
            }
            letterSpacing = arr.getFloat(R.styleable.ImmTextStyles_letterSpacing, 0);
            arr.recycle();
        }
    }


    public void setHasSelector(boolean hasSelector){
        this.hasSelector = hasSelector;
    }

    public void setLinkableWords(List<LinkSpanData> info)
    {
        // A null or empty list returns before the text is made spannable.
        if(info == null || info.size() <= 0 )return;


        if (getText() != null)
        {
            List<Integer[]> ranges = new ArrayList<>();
            String text = getText().toString();
            ensureSpannable(text);
            // A transparent highlight removes the colored background the platform draws while a
            // link is pressed.
            setHighlightColor(Color.TRANSPARENT);

            for (LinkSpanData linkInfo : info)
            {
                Integer[] range = new Integer[0];
                int prevEnd = 0;
                // aux is the occurrence index passed to the listener: the round number of this
                // word's search, counting from 0.
                int aux = 0;
                while (range != null)
                {
                    range = findRange(text, linkInfo.getText(), prevEnd);
                    // Exact ranges already taken by an earlier item are skipped, but the search
                    // still moves past them.
                    if (range != null && !containsRange(ranges, range))
                    {
                        ranges.add(range);

                        StyledClickableSpan span = createLinkSpan(aux, linkInfo);
                        spannableText.setSpan(span, range[0], range[1], 0);
                        spannableText.setSpan(typeface, range[0], range[1], 0);

                    }
                    if (range != null)
                    {
                        prevEnd = range[1];
                    }
                    ++aux;
                    // Non-clickable items get only their first occurrence styled; clickable ones
                    // get every non-overlapping occurrence.
                    if (!linkInfo.isClickable())
                    {
                        range = null;
                    }
                }
            }
            // postInvalidate redraws the view with the new spans and may be called off the UI
            // thread.
            this.postInvalidate();
        }
    }

    private boolean containsRange(List<Integer[]> ranges, Integer[] auxRange)
    {
        boolean contain = true;
        for (Integer[] range : ranges)
        {
            if (range == null || range.length != auxRange.length)
            {
                continue;
            }

            boolean equal = true;
            for (int i = 0; i < range.length; i++)
            {

                if (!range[i].equals(auxRange[i]))
                {
                    equal = false;
                }
            }

            if (equal)
            {
                return contain;
            }
        }
        return false;
    }

    private Integer[] findRange(String text, String specialWorld, int prevEnd)
    {

        Integer[] range = null;
        int start;
        int end;

        // Example: searching "here" in "tap here or here" from 8 gives start 12 and end 16; from
        // 16 it gives -1, so null.
        start = text.indexOf(specialWorld, prevEnd);
        end = start + specialWorld.length();
        if (start >= 0 && end > 0)
        {
            range = new Integer[]{start, end};
        }

        return range;
    }

    private void ensureSpannable(String text)
    {
        // Text that is already spannable is reused in place; otherwise it is replaced with a
        // spannable copy via BufferType.SPANNABLE.
        if (getText() instanceof Spannable)
        {
            setMovementMethod(new ClickableSpanMovementMethod());
            spannableText = (Spannable) getText();

        } else
        {
            setMovementMethod(new ClickableSpanMovementMethod());
            setText(text, BufferType.SPANNABLE);
            spannableText = (Spannable) getText();

        }
        // These run after setMovementMethod, which in the platform TextView turns focus and click
        // handling on; in the reverse order they would stay on.
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
        if(hasSelector){
        }

    }

    private StyledClickableSpan createLinkSpan(final int aux, final LinkSpanData linkSpanData)
    {
        return new StyledClickableSpan(getContext(), linkSpanData.getNormalStyle(), linkSpanData.getPressedStyle())
        {

            @Override
            public void onClick(View widget)
            {
                linkSpanData.getListener().onLinkTap(linkSpanData.getText(), aux, widget);
            }
        };
    }


}
