/*
 * Action bar panel holding a follow/unfollow toggle that fades in and out. createView only
 * inflates the layout; bindView finds the toggle and gives it the stored click listener and, once
 * labels are ready, its on/off texts. onShow makes the panel transparent, adds it to the
 * container, re-applies externalClickListener and fades it in. onHide detaches the click listener
 * and fades out, and FollowHideAnimationListener then removes the panel. isFollowing and
 * setFollowing need bindView to have run, since they use the toggle directly.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.lorvira.android.R;

public class FollowActionBar extends ActionBarPanel  
{
    private ToggleButton followToggle;
    private View.OnClickListener clickListener;
    
    public View.OnClickListener externalClickListener;
    /**
     * Lets labels be requested before the toggle exists; bindView applies them when it later runs.
     */
    private boolean labelsReady;
    
    public FollowActionBar(Object host) 
    {
        super(host);
    }
    
    @Override
    public ViewGroup createView(Context context, ViewGroup rootView)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot false: the view is only inflated against rootView's layout params, and
        // onShow adds it to the container later.
        View followButtonHolder = inflater.inflate(R.layout.actionbar_menu_follow, rootView, false);
        return (ViewGroup) followButtonHolder;
    }
    @Override
    public void bindView(ViewGroup rootView) 
    {
        this.followToggle = (ToggleButton) rootView.findViewById(R.id.actionbar_btnFollowUnfollow);
        followToggle.setOnClickListener(clickListener);
        if (labelsReady) 
        {
            followToggle.setTextOn(getContext().getString(R.string.btn_unfollow));
            followToggle.setTextOff(getContext().getString(R.string.btn_follow));
            
            followToggle.setEnabled(true);
        }
    }

    @Override
    public void onShow(final ActionBarCompletionCallback startCallback, boolean animate) {
        // Start fully transparent.
        ObjectAnimator.ofFloat(getPanelView(), "alpha", 0, 0).setDuration(0)
                .start();
        
        getContainer().addView(getPanelView());
        // The hide step clears the toggle's listener, so each show must bind it again;
        // setClickListener does that through bindView.
        if (externalClickListener != null) setClickListener(externalClickListener);
        // Then fade in.
        int duration = animate ? getContext().getResources().getInteger(
                R.integer.actionbar_show_hide_anim) : 0;
        // Fades over the show/hide duration, zero when not animated; the callback fires when the
        // transition ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(getPanelView(), "alpha", 0f, 1f)
                .setDuration(duration);
        animator.addListener(new FollowShowAnimationListener(this, startCallback));
        animator.start();
    }
    
    @Override
    public void onHide(final ActionBarCompletionCallback endCallback, boolean animate) 
    {
        // Throws if bindView never ran, because followToggle is still null.
        this.followToggle.setOnClickListener(null);
        
        // Fade out, then remove the panel.
        int duration = animate ? getContext().getResources().getInteger(
                R.integer.actionbar_show_hide_anim) : 0;
        ObjectAnimator anim = ObjectAnimator.ofFloat(getPanelView(), "alpha", 1f, 0f)
                .setDuration(duration);
        anim.addListener(new FollowHideAnimationListener(this, endCallback));
        anim.start();        
    }
    
    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
        
        // Without a panel view the listener is only stored, and bindView applies it later.
        if (getPanelView() != null)
            bindView(getPanelView());
    }
    
    public boolean isFollowing()
    {
        return this.followToggle.isChecked();
    }

    public void setFollowing(boolean following) 
    {
        this.followToggle.setChecked(following);
    }
    
    public void setLabelsReady(boolean labelsReady)
    {
        this.labelsReady = labelsReady;
        
        if (followToggle != null) {

            followToggle.setTextOn(getContext().getString(R.string.btn_unfollow));
            followToggle.setTextOff(getContext().getString(R.string.btn_follow));

            followToggle.setEnabled(true);
        }
    }


}
