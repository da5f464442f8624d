package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel inflated from a layout, with one view (getTitleId) that takes the click listener.
 */
public abstract class ActionBarMenu extends ActionBarPanel {
    private View.OnClickListener clickListener;

    public ActionBarMenu() {
    }

    public ActionBarMenu(Object host) {
        super(host);
    }

    public abstract int getLayoutId();

    /**
     * @return the id of the view in getLayoutId() that receives the click listener
     */
    public abstract int getTitleId();

    @Override
    public ViewGroup createView(Context context, ViewGroup container) {
        return (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), container, false);
    }

    @Override
    public void bindView(ViewGroup panelView) {
        View clickable = panelView.findViewById(getTitleId());
        if (clickable != null) {
            clickable.setOnClickListener(clickListener);
        }
    }

    /**
     * Takes effect at once when the panel is shown, otherwise when it is attached.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        if (getPanelView() != null) {
            bindView(getPanelView());
        }
    }
}
