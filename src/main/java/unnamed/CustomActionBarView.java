package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view for the middle of the action bar, made from the given layout.
 */
public class CustomActionBarView extends FrameLayout {

    public CustomActionBarView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }
}
