/*
 * Keeps a row of toggle buttons and a sliding indicator in step with a paged view. selectButton
 * marks one button. animateIndicatorTo slides the indicator's left margin toward a button, and
 * onPageScrolled sets the margin directly from the scroll position. Both cancel any running
 * animation first and cast the layout params to FrameLayout.LayoutParams, so the indicator must
 * sit in a FrameLayout. The indicator's width always comes from the first button.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.lorvira.android.R;

public class TabToggleController {
    private final ViewGroup container;
    private final Context context;
    ToggleButton[] buttons;
    ViewGroup indicator;
    private int initialX;
    /**
     * The current indicator animation, or null; it is cancelled before any new move so that two
     * updates never compete for the margin.
     */
    private ValueAnimator animator;

    public TabToggleController(Context context, ToggleButton buttons[], ViewGroup indicator, ViewGroup container){
        this.context = context;
        this.buttons = buttons;
        this.indicator = indicator;
        this.container = container;
    }
    public void selectButton(int position){
        // Selected, checked and pressed are set together, and a position outside the array leaves
        // every button off.
        for(int i=0;i<buttons.length;i++){
            buttons[i].setSelected(i == position);
            buttons[i].setChecked(i == position);
            buttons[i].setPressed(i == position);
        }
    }

    public void scheduleSelect(final int position){
        // Posted to the indicator's queue, so it runs later on the UI thread, after pending work
        // such as layout, when screen positions are known.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                animateIndicatorTo(true, buttons[position]);
            }
        });
    }

    public void animateIndicatorTo(boolean animate, View v){
        if(animator != null){
            animator.cancel();
            animator = null;
        }
        final int viewLocation[] = new int[2];
        final int containerLocation[] = new int[2];
        final int firstButtonLocation[] = new int[2];
        // When animate is false the duration is 0, so the move finishes at once.
        int duration = animate ? context.getResources().getInteger(R.integer.actionbar_show_hide_anim) : 0;
        v.getLocationOnScreen(viewLocation);
        indicator.getLocationOnScreen(containerLocation);
        buttons[0].getLocationOnScreen(firstButtonLocation);

        // The start margin is captured once, and each frame adds a fraction of the gap to it
        // rather than to the live margin.
        final int startMargin = ((FrameLayout.LayoutParams)indicator.getLayoutParams()).leftMargin;
        animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                // leftMargin goes from its current value up by the on-screen gap between v and the
                // indicator, e.g. margin 0, v at x=300 and indicator at x=100 gives 0 to 200.
                // Negative margins are clamped to 0.
                int scroll=(int)(startMargin + alpha*(viewLocation[0]-containerLocation[0]));

                FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)indicator.getLayoutParams();
                layoutParams.width=buttons[0].getMeasuredWidth();
                layoutParams.leftMargin=scroll;
                if(layoutParams.leftMargin<0)
                    layoutParams.leftMargin=0;
                indicator.setLayoutParams(layoutParams);
                indicator.postInvalidate();
            }
        });
        animator.start();
    }

    /**
     * Sets the margin to the indicator width times the position plus the offset. For example, with
     * width 120, position 1 and offset 0.5, the margin is 180.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if(animator != null){
            animator.cancel();
            animator = null;
        }
        // An indicator that has not been laid out yet gets the first button's width for its next
        // layout.
        if(indicator!=null&&indicator.getWidth()==0&&buttons!=null&&buttons[0]!=null){
            indicator.getLayoutParams().width=buttons[0].getMeasuredWidth();
            indicator.postInvalidate();
        }
        // An offset of 0 means a page has settled, so its button is selected, even if the
        // indicator can't move yet.
        if(positionOffset==0)
            selectButton(position);
        // Stops while the indicator's width is still zero, because the margin below is scaled by
        // that width.
        if(container==null||indicator==null||(indicator.getWidth()==0))
            return;
        if(initialX==0){
            int[] buttonLoc=new int[2];
            buttons[0].getLocationOnScreen(buttonLoc);
            initialX= buttonLoc[0];
        }
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)indicator.getLayoutParams();
        layoutParams.width=buttons[0].getMeasuredWidth();
        int scroll=(int)((indicator.getWidth()*(position) + (indicator.getWidth() * positionOffset)));
        layoutParams.leftMargin=scroll;
        if(layoutParams.leftMargin<0)
            layoutParams.leftMargin=0;
        indicator.setLayoutParams(layoutParams);
        indicator.postInvalidate();
    }
}
