/*
 * Gives the ActionBarMenu base the save layout and the btnSave view as its title id; nothing else
 * is overridden.
 */
package unnamed;

import com.lorvira.android.R;

public class SaveActionBar extends ActionBarMenu 
{
    
    public SaveActionBar(Object host) 
    {
        super(host);
    }
    
    @Override
    public int getLayoutId() 
    {
      return R.layout.actionbar_menu_save;
    }

    @Override
    public int getTitleId() 
    {
      return R.id.btnSave;
    }
}
