/*
 * Tap handler for the main picture of a feed cell that opens it full screen, together with the
 * first search result and the first product image view.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

final class PrimaryImageClickListener implements View.OnClickListener {

    final SearchData data;
    final BundleConsumer handler;
    final BaseFragment fragment;
    final Post post;
    final FeedItemViewHolder holder;

    PrimaryImageClickListener(SearchData data, BundleConsumer handler, BaseFragment fragment, Post post, FeedItemViewHolder holder) {
        this.data = data;
        this.handler = handler;
        this.fragment = fragment;
        this.post = post;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without at least one result, e.g. null data or an empty list; the
        // picture name comes from the post's search, not from the data captured here.
        if(data != null && data.getResults() != null && data.getResults().size() > 0)
            FullScreenImageOpener.openFullScreenImage(handler, fragment, post.querySearch().getPicture(),
                    data.getResults().get(0), holder.productImages[0]);
    }
}
