/*
 * Keeps the shop and share listeners in fields so they can be bound whenever the panel view
 * exists. That happens once when attach builds the view, and again at once if the listeners change
 * after it was built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;

/**
 * The right side of the product detail's action bar: a shop button and a share button.
 */
public class ActionBarHelper extends ActionBarPanel {
    private View.OnClickListener shopListener;
    private View.OnClickListener shareListener;

    public ActionBarHelper(Object host) {
        super(host);
    }

    public void setClickListeners(View.OnClickListener shopListener, View.OnClickListener shareListener) {
        this.shopListener = shopListener;
        this.shareListener = shareListener;
        // Before attach the panel has no view, so the listeners are bound later by attach's
        // bindView call.
        if (getPanelView() != null) {
            bindView(getPanelView());
        }
    }

    @Override
    public ViewGroup createView(Context context, ViewGroup container) {
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.actionbar_menu_detail, container, false);
    }

    @Override
    public void bindView(ViewGroup panelView) {
        panelView.findViewById(R.id.btnMore).setOnClickListener(shopListener);
        panelView.findViewById(R.id.btnShare).setOnClickListener(shareListener);
    }
}
