/*
 * Drives a two-tab feed selector in the action bar, with an underline view (lineSelector) that
 * tracks the selected tab. createView builds the views, places the line under the first tab and
 * wires clicks that highlight a tab and report it to tabListener. A pager feeds onPageScrolled,
 * which places the line by position plus offset and highlights the tab once a page settles. Calls
 * that arrive before the line has a width are stored and replayed after the next layout through
 * updateLinePosition. animateLineTo instead slides the line between on-screen positions with a
 * ValueAnimator, cancelling any slide already running.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.components.ImmTextView;

public class FeedSelectorActionBar extends ActionBarMenu
{

    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_feed_selector;
    }

    @Override
    public int getTitleId() 
    {
        return 0;
    }

    /**
     * Stays at its default 0, as nothing here assigns it, so createView ends with the line under
     * the first tab.
     */
    private int selectedIndex;
    
    @Override
    public ViewGroup createView(Context context, ViewGroup container)
    {
        // The root is sized to fill its parent in both directions.
        this.rootView = super.createView(context, container);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lineSelector = (ViewGroup) rootView.findViewById(R.id.lineSelector);
        // Exactly two tabs; highlightTab and the click wiring below index 0 and 1 directly.
        tabs = new ImmTextView[2];
        
        tabs[0] = (ImmTextView) rootView.findViewById(R.id.tab1);
        tabs[1] = (ImmTextView) rootView.findViewById(R.id.tab2);
        tabContainer = rootView.findViewById(R.id.tabContainer);
        newsAlert = (ImageView) rootView.findViewById(R.id.news_alert);
        
        // With animate false the animation has zero length, so the line is placed under the first
        // tab without a visible slide.
        animateLineTo(false, tabs[0]);

        tabs[0].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                animateLineTo(true, tabs[0]);
            }
        });
        tabs[1].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                animateLineTo(true, tabs[1]);
            }
        });

        tabs[0].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // While no tabListener is set, a click neither highlights the tab nor reports it.
                if (tabListener != null)
                {
                    highlightTab(0);
                    tabListener.onTabSelected(0);
                }
            }
        });
        tabs[1].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (tabListener != null)
                {
                    highlightTab(1);
                    tabListener.onTabSelected(1);
                }
            }
        });
        // Queues a check after the next layout, so a scroll stored by onPageScrolled before layout
        // is replayed once sizes are known.
        updateLinePosition();
        animateLineTo(false, tabs[selectedIndex]);
        return this.rootView;
    }

    @Override
    public void onHide(final ActionBarCompletionCallback callback, boolean animate) 
    {
        // Click listeners are detached before the base hides the menu; tabs is still null if
        // createView never ran.
        if (tabs != null) 
        {
            if (tabs[0] != null) tabs[0].setOnClickListener(null);
            if (tabs[1] != null) tabs[1].setOnClickListener(null);
        }
        super.onHide(callback, animate);
    }
    
    private void updateLinePosition()
    {
        // The runnable acts only when layoutPending is set and clears it first, so one stored
        // scroll is replayed once; the replay goes through onPageScrolled's checks again and
        // re-queues if the line still has no width.
        ViewAnimations.onNextLayout(lineSelector, new Runnable(){
            
            @Override
            public void run() 
            {

                if (layoutPending)
                {
                    layoutPending = false;
                    onPageScrolled(pendingTab, pendingOffset);
                }
            }
        });
    }
    
    public void highlightTab(int tabIndex)
    {
        // Before createView there are no tabs, so this returns without effect.
        if (tabs == null) return;
        
        for(int i=0; i < 2; i++)
        {
            // The selected tab gets gray14 and the other gets gray17; an index outside 0..1 leaves
            // both tabs gray17.
            if (tabIndex == i)
                tabs[i].setTextColor(this.getContext().getResources().getColor(R.color.gray14));
            else
                tabs[i].setTextColor(this.getContext().getResources().getColor(R.color.gray17));
        }
    }
    
    /*
     Moves the selector line under the given tab.
     */
    public void animateLineTo(boolean animate, final View forTab)
    {
        // Cancelling first keeps two animators from writing the same layout params; the new slide
        // starts from the line's current on-screen position.
        if (tabAnimator != null)
        {
            tabAnimator.cancel();
            tabAnimator = null;
        }
        
        int[] lineLocation = new int[2];
        int[] tabLocation = new int[2];
        int[] containerLocation = new int[2];
        
        // animate false gives duration 0, so the line ends on the tab without a visible slide.
        int ANIM_DURATION = animate ? this.getContext().getResources().getInteger(R.integer.actionbar_show_hide_anim) : 0;
        // Positions are sampled once, before the animation starts, so a layout change while it
        // runs is not followed.
        forTab.getLocationOnScreen(tabLocation);
        lineSelector.getLocationOnScreen(lineLocation);
        tabContainer.getLocationOnScreen(containerLocation);
        tabAnimator = ValueAnimator.ofFloat(0f, 1f);
        tabAnimator.setDuration(ANIM_DURATION);
        tabAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) 
            {
                float fraction = (Float) animation.getAnimatedValue();
                // Linear interpolation in screen coordinates, then converted to a margin relative
                // to the container: with the line at x=100, the tab at x=300 and the container at
                // x=20, fraction 0.5 gives stepLeft 200 and leftMargin 180.
                float stepLeft = lineLocation[0] + (fraction * (tabLocation[0] - lineLocation[0]));
                int newLeft = (int)stepLeft;
                
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineSelector.getLayoutParams();
                // The line width follows the first tab's measured width, whichever tab is the
                // target.
                params.width = tabs[0].getMeasuredWidth();
                params.leftMargin = newLeft - containerLocation[0];
                lineSelector.setLayoutParams(params);
                lineSelector.postInvalidate();
                
            }
        });
        tabAnimator.start();
    }
    
    /**
     * Null until assigned.
     */
    TabSelectionListener tabListener;
    
    private ImageView newsAlert;
    
    private View tabContainer;
    ViewGroup lineSelector;
    ImmTextView[] tabs;
    private ValueAnimator tabAnimator;
    private ViewGroup rootView;
    
    /**
     * pendingTab, pendingOffset and layoutPending hold the latest scroll that arrived before
     * layout; each early call overwrites them, so only the last one is replayed.
     */
    float pendingOffset;
    
    int pendingTab;
    
    boolean layoutPending;
    
    
    public void onPageScrolled(int position, float positionOffset)
    {
        // A line that has no width yet takes the first tab's measured width.
        if (lineSelector != null && lineSelector.getWidth() == 0 && tabs != null && tabs[0] != null)
        {
            lineSelector.getLayoutParams().width = tabs[0].getMeasuredWidth();
            lineSelector.postInvalidate();
        }
        
        // Offset 0 means the pager rests exactly on a page, so that tab is highlighted; during a
        // drag the highlight keeps its last value.
        if (positionOffset == 0)
            highlightTab(position);
        
        // not laid out yet: replay this scroll after the next layout
        if (tabContainer == null || lineSelector == null || lineSelector.getWidth() == 0)
        {
            pendingTab = position;
            pendingOffset = positionOffset;
            layoutPending = true;
            // With no line view there is nothing to wait on, so the scroll is stored but no replay
            // is queued.
            if (lineSelector != null) updateLinePosition();
            return;
        }

        int[] location = new int[2];
        tabContainer.getLocationOnScreen(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineSelector.getLayoutParams();
        params.width = tabs[0].getMeasuredWidth();
        // The margin is (position + offset) times the line's own width, so each tab step equals
        // one line width: position 1, offset 0.25 and width 200 give leftMargin 250.
        params.leftMargin = (int) ((position * lineSelector.getWidth()) + (positionOffset * lineSelector.getWidth()));
        lineSelector.setLayoutParams(params);
        lineSelector.invalidate();
    }
    
    public void setNewsAlertVisible(int totalNews)
    {
        if (this.getContext() == null) return;
        
        // Any count above zero shows the alert; zero or a negative count hides it with GONE, which
        // also frees its layout space.
        if (totalNews > 0 && this.newsAlert != null) newsAlert.setVisibility(View.VISIBLE);
        else if (this.newsAlert != null) newsAlert.setVisibility(View.GONE);
    }
    
    public FeedSelectorActionBar()
    {
        super(null);
    }
    
}
