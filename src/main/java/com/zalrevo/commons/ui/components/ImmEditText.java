/*
 * Edit text that applies a named font and letter spacing from XML and can turn chosen words of its
 * current text into clickable, styled spans. setLinkableWords finds each LinkInfo word by repeated
 * indexOf. It attaches a StyledClickableSpan whose click calls that item's listener with the word
 * and its occurrence index. A range already claimed by an earlier item is skipped, so the first
 * item matching an exact range wins.
 */
package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lorvira.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickableSpanMovementMethod;
import unnamed.FontProvider;
import unnamed.LinkInfo;
import unnamed.StyledClickableSpan;

public class ImmEditText extends EditText {

    private Spannable spannableText;
    private float letterSpacing;

    public ImmEditText(Context context) {
        super(context);

        applyAttributes((AttributeSet) null);
    }

    public ImmEditText(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyAttributes(attrs);
    }

    public ImmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ImmTextStyles);
            String fontName = arr.getString(R.styleable.ImmTextStyles_fontName);
            if (fontName != null) {
                Typeface typeface = FontProvider.getInstance().getTypeface(fontName);
                setTypeface(typeface);
            }
            letterSpacing = arr.getFloat(R.styleable.ImmTextStyles_letterSpacing, 0);
            arr.recycle();
        }
    }

    public void setLinkableWords(List<LinkInfo> info) {

        if (getText() != null) {
            List<Integer[]> ranges = new ArrayList<>();
            String text = getText().toString();
            ensureSpannable(text);
            if (info != null) {
                for (LinkInfo linkInfo : info) {
                    // The empty array only lets the loop start; the first findRange call replaces
                    // it.
                    Integer[] range = new Integer[0];
                    int prevEnd = 0;
                    // Counts search rounds and is the occurrence index passed to the listener.
                    // Example: for "here" in "tap here or here", ranges [4,8] and [12,16] get
                    // indexes 0 and 1, and the third search returns null, which ends the loop.
                    int aux = 0;
                    while (range != null) {
                        range = findRange(text, linkInfo.getText(), prevEnd);
                        if (range != null && !containsRange(ranges, range)) {
                            ranges.add(range);
                            StyledClickableSpan span = createLinkSpan(aux, linkInfo);
                            // Exclusive-exclusive flags keep text typed at either edge of the word
                            // out of the span.
                            spannableText.setSpan(span, range[0], range[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (range != null) {
                            // The next search starts at the end of this match, so matches of one
                            // word never overlap.
                            prevEnd = range[1];
                        }
                        ++aux;
                        // Non-clickable items stop after the first search, so only their first
                        // occurrence is styled.
                        if(!linkInfo.isClickable())
                        {
                            range = null;
                        }
                    }
                }
            }
        }
    }

    private boolean containsRange(List<Integer[]> ranges, Integer[] auxRange) {
        boolean contain = true;
        for (Integer[] range : ranges) {
            // Only ranges with identical start and end count as contained; partly overlapping
            // ranges from different words both get spans.
            if (range == null || range.length != auxRange.length) {
                continue;
            }

            boolean equal = true;
            for (int i = 0; i < range.length; i++) {

                if (!range[i].equals(auxRange[i])) {
                    equal = false;
                }
            }

            if (equal) {
                return contain;
            }
        }
        return false;
    }

    private Integer[] findRange(String text, String specialWorld, int prevEnd) {

        Integer[] range = null;
        int start;
        int end;

        // A missing word gives start -1, which fails the start check and yields null.
        start = text.indexOf(specialWorld, prevEnd);
        end = start + specialWorld.length();
        if (start >= 0 && end > 0) {
            range = new Integer[]{start, end};
        }

        return range;
    }

    private void ensureSpannable(String text) {
        // Converts the text to spannable only on the first call; every call then takes the current
        // text, which setText replaces.
        if (spannableText == null) {

            setMovementMethod(new ClickableSpanMovementMethod());
            setText(text, BufferType.SPANNABLE);
        }
        spannableText = getText();
    }

    private StyledClickableSpan createLinkSpan(final int aux, final LinkInfo linkInfo) {
        return new StyledClickableSpan(getContext(), linkInfo.getNormalStyle(), linkInfo.getPressedStyle()) {

            @Override
            public void onClick(View widget) {
                linkInfo.getListener().onLinkClick(linkInfo.getText(), aux, widget);
            }
        };
    }
}
