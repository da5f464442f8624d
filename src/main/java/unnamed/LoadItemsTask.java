/*
 * Loads the list entries for an activity through DataLoader in doInBackground and passes them to
 * onItemsLoaded from onPostExecute.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import java.util.List;

public abstract class LoadItemsTask extends BaseTask<Void, Void, Void> {
    private List<ListEntry> items;
    private FragmentActivity activity;

    public LoadItemsTask(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The result is kept in a field so that onPostExecute can pass it on.
        items = DataLoader.loadEntries(activity);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        onItemsLoaded(items);
    }

    public abstract void onItemsLoaded(List<ListEntry> items);
}
