package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * One callback, onRefresh: a screen to refresh (also from a pull-to-refresh layout), or a task to
 * run once the action bar has been laid out.
 */
public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
