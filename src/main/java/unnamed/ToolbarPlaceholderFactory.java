package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvira.android.R;

/**
 * Builds an empty spacer whose height is toolbar_height plus generic_margin_8. Each dimension is
 * truncated to int separately, so 56.5 and 8.5 give 64.
 */
public class ToolbarPlaceholderFactory {

    // Always builds a new layout holding a spacer of toolbar height; view and propLayout are not used
    public View createLayout(Context context,View view,ViewGroup propLayout){
        RelativeLayout layout=new RelativeLayout(context);

        LinearLayout toolbarSpace=new LinearLayout(context);
        layout.addView(toolbarSpace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.toolbar_height)+(int)context.getResources().getDimension(R.dimen.generic_margin_8)));
        return layout;
    }

}
