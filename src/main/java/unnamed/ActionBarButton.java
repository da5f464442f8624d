package unnamed;

import com.lorvira.android.R;

/**
 * A button on the right of the action bar.
 */
public class ActionBarButton extends ActionBarMenu {

    public ActionBarButton(Object host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.actionbar_button;
    }

    @Override
    public int getTitleId() {
        return R.id.btnActionBar;
    }
}
