package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrevo.commons.ui.modules.actionbar.ImmActionBarView;

/**
 * A group of views shown on one side of the action bar. ActionBarController attaches, shows, hides
 * and detaches it; subclasses build the views (createView), wire them (bindView) and may animate
 * their entry and exit (onShow, onHide).
 */
public abstract class ActionBarPanel {
    private Object host;
    private Context context;
    private ImmActionBarView actionBar;
    private ViewGroup container;
    private ViewGroup panelView;
    private Side side;

    public ActionBarPanel() {
    }

    /**
     * @param host the screen that owns the panel
     */
    public ActionBarPanel(Object host) {
        this.host = host;
    }

    public abstract ViewGroup createView(Context context, ViewGroup container);

    public void bindView(ViewGroup panelView) {
    }

    /**
     * Puts the panel view into its container. Overrides that animate must add the view themselves
     * and call the callback when done.
     */
    public void onShow(ActionBarCompletionCallback callback, boolean animate) {
        container.addView(panelView);
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void onHide(ActionBarCompletionCallback callback, boolean animate) {
        container.removeView(panelView);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * The view is created once and kept, so a panel shown again keeps its state.
     */
    public void attach(Context context, ImmActionBarView actionBar, ViewGroup container, Side side) {
        this.context = context;
        this.actionBar = actionBar;
        this.container = container;
        this.side = side;
        if (panelView == null) {
            panelView = createView(context, container);
        }
        bindView(panelView);
    }

    public void show(ActionBarCompletionCallback callback, boolean animate) {
        onShow(callback, animate);
    }

    /**
     * A panel that was never shown has nothing to hide, and completes at once.
     */
    public void hide(ActionBarCompletionCallback callback, boolean animate) {
        if (container != null && panelView != null && panelView.getParent() == container) {
            onHide(callback, animate);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Called before the panel is hidden for good; the views stay until hide removes them.
     */
    public void detach(ViewGroup contentContainer, ActionBarCompletionCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Panels that run their own animations stop them here.
     */
    public void cancel() {
    }

    /**
     * Panels of one class replace each other without animation.
     */
    public boolean isCompatibleWith(ActionBarPanel panel) {
        return panel != null && panel.getClass() == getClass();
    }

    public Object getHost() {
        return host;
    }

    public Context getContext() {
        return context;
    }

    public ImmActionBarView getActionBar() {
        return actionBar;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ViewGroup getPanelView() {
        return panelView;
    }

    public Side getSide() {
        return side;
    }
}
