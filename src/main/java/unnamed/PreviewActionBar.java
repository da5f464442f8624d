/*
 * Gives the ActionBarMenu base its preview layout and txtPreview as the title view id, adding no
 * behavior of its own.
 */
package unnamed;

import com.lorvira.android.R;

/**
 * Action bar menu with a preview button.
 */
public class PreviewActionBar extends ActionBarMenu 
{
    public PreviewActionBar(Object host) {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_preview;
    }

    @Override
    public int getTitleId() 
    {
        return R.id.txtPreview;
    }
}
