package unnamed;

import android.view.View;
import android.widget.ListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Keeps a list's scroll position across a rebuilt view: the first visible row as the width and
 * that row's top offset as the height of a Size.
 */
public class ListViewStateHelper {

    public static Size saveState(View view) {
        ListView list = asListView(view);
        Size state = new Size();
        state.setWidth(list.getFirstVisiblePosition());
        View first = list.getChildAt(0);
        state.setHeight(first == null ? 0 : first.getTop() - list.getPaddingTop());
        return state;
    }

    public static void restoreState(View view, Size state) {
        asListView(view).setSelectionFromTop(state.getWidth(), state.getHeight());
    }

    private static ListView asListView(View view) {
        if (view instanceof StickyListHeadersListView) {
            return ((StickyListHeadersListView) view).getWrappedList();
        }
        return (ListView) view;
    }
}
