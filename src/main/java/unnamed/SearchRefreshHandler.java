/*
 * A Handler bound to the looper of the thread that creates it. On any message it hides the list
 * view's overlay and invalidates the view so it redraws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorvira.android.fragments.refine.FastSearchListview;
import com.lorvira.android.fragments.refine.FastSearchListview.RefreshHandlerMarker;

public class SearchRefreshHandler extends Handler {

    final FastSearchListview listview;

    private SearchRefreshHandler(FastSearchListview listView) {
        super();
        listview = listView;
    }

    public SearchRefreshHandler(FastSearchListview listView, RefreshHandlerMarker marker) {
        // The public constructor delegates to the private one.
        this(listView);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FastSearchListview.setOverlayVisible(listview, false);
        listview.invalidate();
    }
}
