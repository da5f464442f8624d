package unnamed;

import com.lorvira.android.R;

/**
 * Action bar button on the left of the search screen that works the side menu.
 */
public class MenuActionButton extends ActionBarMenu
{
    public MenuActionButton(Object host)
    {
        super(host);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.actionbar_menu_drawer;
    }

    @Override
    public int getTitleId()
    {
        return R.id.btnActionBar;
    }
}
