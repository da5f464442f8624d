/*
 * Keeps an ExpandListView's height in step with its adapter: both the change and the invalidation
 * callbacks log a verbose message and then ask the view to recompute its total height.
 */
package unnamed;

import android.database.DataSetObserver;
import android.util.Log;

import com.lorvira.android.components.ExpandListView;

public class ExpandListObserver extends DataSetObserver {
    /**
     * The view whose height is recomputed; set once in the constructor.
     */
    final ExpandListView listView;

    public ExpandListObserver(ExpandListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        Log.v("CHANGED", "CHANGED!!!");
        listView.updateTotalHeight();

    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        Log.v("CHANGED INVALID", "CHANGED!!! INVALID");
        listView.updateTotalHeight();
    }
}
