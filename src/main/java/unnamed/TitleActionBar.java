/*
 * Menu that shows a title string given by the caller. The constructor stores the string, and
 * createView builds the base menu view and writes the title into actionbar_left_title, the same id
 * that getTitleId returns.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvira.android.R;

public class TitleActionBar extends ActionBarMenu 
{
    private String title;
    private ViewGroup rootView;
    private TextView titleView;
    
    public TitleActionBar(Object host, String title)
    {
        super(host);
        this.title = title;
    }
    
    @Override
    public int getLayoutId() 
    {
        return R.layout.actionbar_menu_more;
    }

    @Override
    public int getTitleId() 
    {
        return R.id.actionbar_left_title;
    }
    
    @Override
    public ViewGroup createView(Context context, ViewGroup container)
    {
        // The title is written only here, so it must be passed at construction; there is no setter
        // to change it later.
        this.rootView = super.createView(context, container);
        this.titleView = (TextView) this.rootView.findViewById(R.id.actionbar_left_title);
        this.titleView.setText(this.title);
        
        return this.rootView;
    }
}
