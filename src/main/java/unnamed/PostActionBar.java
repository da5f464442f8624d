/*
 * Gives the ActionBarMenu base its post layout and txtPost as the title view id, adding no
 * behavior of its own.
 */
package unnamed;

import com.lorvira.android.R;

/**
 * Action bar menu with a post button.
 */
public class PostActionBar extends ActionBarMenu 
{
    public PostActionBar(Object host) {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_post;
    }

    @Override
    public int getTitleId() 
    {
        return R.id.txtPost;
    }
}
