package unnamed;

import com.lorvira.android.R;

/**
 * Action bar button on the right of the search screen that opens the wish list.
 */
public class CartActionButton extends ActionBarMenu
{
    public CartActionButton(Object host)
    {
        super(host);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.actionbar_menu_cart;
    }

    @Override
    public int getTitleId()
    {
        return R.id.btnActionBar;
    }
}
