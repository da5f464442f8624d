/*
 * Gives the ActionBarMenu base the wishlist layout and the wishlist view as its title id, adding
 * no behavior of its own.
 */
package unnamed;

import com.lorvira.android.R;

/**
 * Action bar menu for the wishlist.
 */
public class WishlistActionBar extends ActionBarMenu 
{
    public WishlistActionBar(Object host) 
    {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_wishlist;
    }

    @Override
    public int getTitleId() 
    {
        return R.id.wishlist;
    }
}
