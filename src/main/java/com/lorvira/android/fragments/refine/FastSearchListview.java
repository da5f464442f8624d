/*
 * Draws a letter index bar down the right edge of a list and lets a touch on that bar jump the
 * list to a section. setAdapter takes the section labels from a SectionIndexer adapter. onDraw
 * computes the bar's geometry and the height of each section slot. onTouchEvent reuses those
 * values to map a touch to a section, scroll there with setSelection, and record the letter that
 * onDraw shows as a centred overlay; releasing the finger posts a delayed message to a new
 * SearchRefreshHandler.
 */
package com.lorvira.android.fragments.refine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import unnamed.SearchRefreshHandler;

public class FastSearchListview extends ListView {
    /**
     * Section labels from the adapter; set only when the adapter is a SectionIndexer, and both
     * onDraw and onTouchEvent read its length.
     */
    private String[] sections;
    private String selectedSection;
    /**
     * Pixel height of one section slot, recomputed on each draw by integer division: an 800 px
     * tall list with no padding and 26 sections gives 800 / 26 = 30.
     */
    private int sectionHeight;
    private float sideBarWidth;
    /**
     * Left edge of the index bar, set in onDraw; until the first draw it is 0, so every touch x
     * counts as being on the bar.
     */
    private float sideBarX;
    private boolean overlayVisible = true;
    private Handler hideHandler;

    private static int sideBarTextSize = 20;
    private static float getDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }
    private Context context;


    public FastSearchListview(Context context, String text) {
         super(context);
        this.context=context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is 20 dp wide: at density 2 that is 40 px, and the letters below are drawn at
        // half that, 20 px.
        sideBarWidth = sideBarTextSize*getDensity(context);
        sideBarX = getWidth()-getPaddingRight()-sideBarWidth;

        Paint left = new Paint();
        left.setColor(Color.WHITE);
        left.setAlpha(100);
        canvas.drawRect(sideBarX, getPaddingTop(), sideBarX+sideBarWidth, getHeight()-getPaddingBottom(), left);
        sectionHeight = (getHeight() - getPaddingTop()- getPaddingBottom()) / sections.length;

        Paint textPaint = new Paint();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(sideBarWidth/2);

        for (int i = 0; i < sections.length; i++){
            // Letter i sits on the baseline paddingTop + sectionHeight * (i + 1), the bottom of
            // its slot; with 30 px slots the first letter's baseline is at 30.
            canvas.drawText(sections[i].toUpperCase() , sideBarX+textPaint.getTextSize()/2, getPaddingTop()+ sectionHeight *(i+1), textPaint);
        }
        // The overlay is drawn only while overlayVisible is set and a non-empty section has been
        // picked by touch.
        if (overlayVisible & (selectedSection != null && !selectedSection.equals(""))) {
            Paint overlayPaint = new Paint();
            overlayPaint.setColor(Color.DKGRAY);
            overlayPaint.setTextSize(sideBarTextSize * 2);
            canvas.drawText(selectedSection.toUpperCase(),getWidth()/2, getHeight()/2, overlayPaint);

        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionIndexer) {
            sections = (String[]) ((SectionIndexer)adapter).getSections();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        int position;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (x < sideBarX) {
                    return super.onTouchEvent(ev);
                } else {
                    // Maps the touch to a slot index by flooring; with 30 px slots and no padding,
                    // y = 95 gives 3. Indices outside the section array are ignored.
                    position = (int)Math.floor((y - getPaddingTop() - getPaddingBottom())/sectionHeight);
                    if (position >= 0 && position < sections.length) {
                        selectedSection = sections[position];
                        // Converts the section index to an adapter position through the
                        // SectionIndexer and scrolls there; the cast assumes the adapter set
                        // earlier implements it.
                        setSelection(((SectionIndexer)getAdapter()).getPositionForSection(position));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (x < sideBarX) {
                    return super.onTouchEvent(ev);
                } else {
                    position = (int)Math.floor(y/sectionHeight);
                    if (position >= 0 && position < sections.length) {
                        selectedSection = sections[position];
                        setSelection(((SectionIndexer)getAdapter()).getPositionForSection(position));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A new handler is created on each release, and message 0 is queued on it for
                // delivery after 30000 ms, that is 30 seconds.
                hideHandler = new SearchRefreshHandler(this, null);
                hideHandler.sendEmptyMessageDelayed(0, 30000L);
                // Only a release left of the bar is passed to the ListView; the message above is
                // posted in both cases.
                if (x < sideBarX) {
                    return super.onTouchEvent(ev);
                }
            default:
                break;
        }
        // Every event not handed to super is consumed, including ACTION_UP on the index bar.
        return true;
    }

    public FastSearchListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

    }

    public FastSearchListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

  /**
   * Static setter that stores the flag on the given view and returns the stored value; it does not
   * invalidate, so the overlay changes on the next draw.
   */
  public  static boolean setOverlayVisible(FastSearchListview fastSearchListview,boolean visibility){
        fastSearchListview.overlayVisible=visibility;
        return fastSearchListview.overlayVisible;
    }

    /**
     * The marker argument of SearchRefreshHandler's public constructor; it carries nothing.
     */
    public static final class RefreshHandlerMarker {
    }
}
