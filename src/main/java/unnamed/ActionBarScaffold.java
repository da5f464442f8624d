/*
 * Wraps an activity's content view in a layout that has an action bar header and a body.
 * wrapWithParams inflates that layout and wires the header's action bar view, if there is one, to
 * a controller whose content is a plain bar frame. It then places the activity view in the body
 * and returns the new root for the activity to use. The wrapped view is kept so that
 * getPullToRefreshController can hand it back when it is a refresh layout.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrevo.commons.ui.activities.BaseFragmentActivity;
import com.zalrevo.commons.ui.fragments.BaseFragment;
import com.zalrevo.commons.ui.modules.actionbar.ImmActionBarView;

public class ActionBarScaffold {
    private ImmActionBarView actionBarView;
    private BaseFragmentActivity activity;
    private BaseFragment fragment;

    private View root;
    private ViewGroup header;
    private ViewGroup body;
    private ViewGroup content;

    public ActionBarScaffold(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public View wrap(ViewGroup activityView) {
        return wrapWithParams(activityView, null);
    }

    /**
     * Inflates the activity's own layout without a parent, then wraps it with default layout
     * parameters.
     */
    public View inflateLayout(int preferredLayoutId) {
        return wrapWithParams((ViewGroup) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(preferredLayoutId, null, false), null);
    }

    public View wrapWithParams(ViewGroup activityView, ViewGroup.LayoutParams layoutParams) {
        // The activity view is passed only as the parent for layout parameters; attachToRoot false
        // leaves the two views unconnected until body.addView below.
        root = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.activity_actionbar, activityView, false);
        header = (ViewGroup) root.findViewById(IdRes.header);
        body = (ViewGroup) root.findViewById(IdRes.body);

        actionBarView = (ImmActionBarView) header.findViewById(IdRes.actionbar_view);

        if (actionBarView != null) {
            // Clears any click listener on the bar view.
            actionBarView.setOnClickListener(null);
            // The delegate's only real work is building its layout: createLayout stores the
            // inflated bar frame in contentContainer, which the controller's queue code searches
            // for its icon containers.
            actionBarView.setDelegate(new ActionBarController(activity) {
                @Override
                public ViewGroup createLayout(Context baseContext, ViewGroup container) {
                    contentContainer = (ViewGroup) LayoutInflater.from(baseContext).inflate(LayoutRes.frame_actionbar_normal, container, false);
                    return contentContainer;
                }

                // The bar has one panel per side, so there is no other panel to switch to.
                @Override
                public void onShowPanel(int toolbarSideId, boolean leftPrimary, boolean immediate) {
                }

                @Override
                public void onShowPanelByTag(String tag, boolean immediate) {
                }

                @Override
                public void onResume() {
                }

                @Override
                public void onDestroy() {
                }
            }, null);
            actionBarView.setAnimator(new ActionBarAnimator());
        }

        // -1 is MATCH_PARENT, so by default the activity view fills the body in both directions.
        ViewGroup.LayoutParams params = layoutParams == null ? new RelativeLayout.LayoutParams(-1, -1) : layoutParams;
        body.addView(activityView, params);
        content = activityView;
        return root;
    }

    /**
     * The wrapped layout itself when it is a refresh layout, else null.
     */
    public SwipeRefreshLayout getPullToRefreshController() {
        return content instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) content : null;
    }

    public ImmActionBarView getActionBarView() {
        return actionBarView;
    }

    /**
     * Adds the fragment into the coathmarkview container under one fixed tag and commits at once;
     * each call adds another fragment, and the field keeps only the latest.
     */
    public void showCoathmark(FragmentManager manager, BaseFragment coathmarkFragment) {
        fragment = coathmarkFragment;

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(IdRes.coathmarkview, coathmarkFragment, "COATHMARK_FRAGMENT_TAG");
        transaction.commit();
    }
}
