/*
 * Gives the ActionBarMenu base the preview-done layout and txtDone as its title id; nothing else
 * is overridden.
 */
package unnamed;

import com.lorvira.android.R;

public class PreviewDoneActionBar extends ActionBarMenu 
{
    public PreviewDoneActionBar(Object host) 
    {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
      return R.layout.actionbar_menu_preview_done;
    }

    @Override
    public int getTitleId() 
    {
      return R.id.txtDone;
    }
}
