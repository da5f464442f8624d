/*
 * Adapts a list of Box values to a ListView, choosing the row builder by the type of each box's
 * value. Search results go to ImageSearchCells, degraded results and edit-post headers go to their
 * static cells, and any other value gets an empty View. Item ids are the positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.models.SearchResult;

import java.util.List;

public class SearchResultsAdapter extends BaseAdapter {

    private final Context context;
    private final List<Box<?>> items;
    private final ResultClickListener clickListener;

    public SearchResultsAdapter(Context context, List<Box<?>> items,
            ResultClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * No view types are declared, so a recycled view of any kind can arrive here. Each cell's tag
     * instanceof check makes a builder inflate a fresh view when the recycled one belongs to
     * another row kind.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Box<?> box = items.get(i);

        View convertView  = null;

        if(box.getValue() instanceof SearchResult){
            // A new ImageSearchCells instance is created for every search-result row, and the
            // position is passed along with the result.
            convertView = new ImageSearchCells().getImageSearchView(context, clickListener, view, viewGroup, (SearchResult) box.getValue(), i);
        } else if(box.getValue() instanceof DegradedResultModel ){
            convertView = DegradedResultCell.getDegradedResultView(context,view,viewGroup);
        } else if(box.getValue() instanceof EditPostHeaderModel ){
            convertView = EditPostHeaderCell.getEditPostHeaderView(context,view,viewGroup);
        }
        else {
            // A bare View is returned for unknown value types and is never reused, since it has no
            // tag.
            convertView = new View(context);
        }
        return convertView;
    }
}
