package unnamed;

import com.lorvira.android.R;

/**
 * The left "back" tab of the action bar.
 */
public class ActionBarTab extends ActionBarMenu {

    public ActionBarTab(Object host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.actionbar_tab;
    }

    @Override
    public int getTitleId() {
        return R.id.btnActionBar;
    }
}
