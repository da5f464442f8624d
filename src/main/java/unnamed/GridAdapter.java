/*
 * Fills a grid from the screen's own list of feed models: each cell is inflated once, then reused,
 * and shows its post's search picture through the shared image loader with a rotate-crop
 * transform. The constructor keeps only the context and the list, so the fragment and listener
 * passed in have no effect.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

/**
 * A grid of posts, one cell each showing the post's searched picture; the screen handles the taps.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The screen's list, not a copy; the grid shows its changes once the screen notifies them.
     */
    private final List<IFeedModel> items;

    /**
     * The grid takes no listener of its own (its screens pass null): the grid's item clicks open the
     * post.
     */
    public GridAdapter(Context context, BaseFragment fragment, List<IFeedModel> items, PostActionListener listener) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_post_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image1);
        // Every item is cast to Post, so the list must hold posts only.
        Post post = (Post) items.get(position);
        if (post.querySearch() != null) {
            ImageRequestBuilder.with(context).setName(post.querySearch().getPicture())
                    .transform(TransformationFactory.getInstance().createRotateCrop())
                    .placeholder(R.drawable.user_placeholder).into(image);
        } else {
            // Also clears the picture a reused cell kept from an earlier post.
            image.setImageResource(R.drawable.user_placeholder);
        }
        return convertView;
    }
}
