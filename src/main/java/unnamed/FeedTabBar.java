/*
 * Wraps two text tabs found inside a given LinearLayout and colors the selected one. The
 * constructor picks the tab pair by a layout code, attaches click listeners that call back into
 * highlightTab, and starts with the first tab highlighted. Clicks only recolor the tabs; the
 * getters hand out the tab views.
 */
package unnamed;

import android.widget.LinearLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.zalrevo.commons.ui.components.ImmTextView;

public class FeedTabBar 
{
    /**
     * A bar of two tabs that highlights the selected one.
     */
    
    private static final String TAG = FeedTabBar.class.getSimpleName();
    private LinearLayout container;
    private LinearLayout separator;
    private ImmTextView firstTab;
    private ImmTextView secondTab;
    
    public FeedTabBar(LinearLayout container, int tab)
    {
        this.container = container;
        // tab must be 1, 2 or 3, each naming a pair of view ids; any other value leaves both tabs
        // null, and the listener setup below then throws NullPointerException.
        if(tab == 1){
	        firstTab = (ImmTextView) container.findViewById(R.id.tabRegister);
	        secondTab = (ImmTextView) container.findViewById(R.id.tabLogin);
        } else if(tab == 2){
        	  firstTab = (ImmTextView) container.findViewById(R.id.tab1);
  	        secondTab = (ImmTextView) container.findViewById(R.id.tab2); 
        } else if(tab == 3){
	        firstTab = (ImmTextView) container.findViewById(R.id.tabPosted);
	        secondTab = (ImmTextView) container.findViewById(R.id.tabLiked);
        }

        separator = (LinearLayout) container.findViewById(R.id.separator);
        
        firstTab.setOnClickListener(new FirstTabClickListener(this));

        secondTab.setOnClickListener(new SecondTabClickListener(this));
        
        // selectedIndex is already 0 here, since field initializers run before the constructor
        // body, so the first tab starts highlighted.
        highlightTab(selectedIndex);
    }
    

    private int selectedIndex = 0;
    
    public void highlightTab(int tabIndex)
    {
        if (firstTab == null || secondTab == null) return;
        
        // The selected tab gets feedBarSelected and the other gets white; indexes other than 0 and
        // 1 change nothing.
        if(tabIndex == 0){
            firstTab.setTextColor(Asap54App.getInstance().getResources().getColor(R.color.feedBarSelected));
            secondTab.setTextColor(Asap54App.getInstance().getResources().getColor(R.color.white));
        } else if (tabIndex == 1){
            secondTab.setTextColor(Asap54App.getInstance().getResources().getColor(R.color.feedBarSelected));
        	firstTab.setTextColor(Asap54App.getInstance().getResources().getColor(R.color.white));
        }
    }
    
    public ImmTextView getFirstTab(){
    	return this.firstTab;
    }
    
    public ImmTextView getSecondTab(){
    	return this.secondTab;
    }
    
  
}
