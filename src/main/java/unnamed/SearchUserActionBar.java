package unnamed;

import com.lorvira.android.R;

/**
 * Action bar menu for user search with a close button.
 */
public class SearchUserActionBar extends ActionBarMenu 
{
    public SearchUserActionBar(Object host) {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_search_user;
    }

    @Override
    public int getTitleId() 
    {
        // Returns the close view's id from this layout, not a string id.
        return R.id.close;
    }
}
