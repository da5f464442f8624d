/*
 * Shows each image address of the list as a centre-cropped square ImageView, and requests the
 * image into the view on every getView call, including for reused views.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

/**
 * The coach mark's grid: one square cell for each image address of the list.
 */
public class CoachMarkImageAdapter extends BaseAdapter {

    private final BaseFragment fragment;
    private final List<String> images;

    public CoachMarkImageAdapter(BaseFragment fragment, List<String> images) {
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView is reused; any other recycled view is dropped and a new one is built.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
        if (imageView == null) {
            imageView = new ImageView(fragment.getActivity());
            // The side is a third of the parent's width, so 360 px gives 120 px. Before the parent
            // has a width, it falls back to WRAP_CONTENT. A reused view keeps the size it was
            // given when it was built.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageRequestBuilder.with(fragment.getActivity()).setUri(Uri.parse(images.get(position))).into(imageView);
        return imageView;
    }
}
