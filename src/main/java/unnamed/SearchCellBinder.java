/*
 * Binds the search pictures of a feed cell from a post's search data and runs on PostBindThread.
 * Up to five result pictures fill product slots 1 to 5, each with a click that reports its result
 * index, and the first result's color also drives loading the main search picture into slot 0.
 * Slot 0 then gets a click that opens that picture full screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import com.lorvira.android.R;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

public class SearchCellBinder {

    public static void bindSearchCell(Context context, BaseFragment fragment, Post post, PostActionListener listener, FeedItemViewHolder holder, BundleConsumer searchHandler) {
        if(post.querySearch() != null) {
            SearchData queryDataResult = post.querySearch().getSearchData();
            if(queryDataResult != null) {
                // Capped at five because slot 0 holds the search picture; e.g. 8 results bind
                // slots 1 to 5, while 3 results bind slots 1 to 3 and leave 4 and 5 untouched.
                int number = queryDataResult.getResults().size() > 5 ? 5 : queryDataResult.getResults().size();
                for(int i = 0; i<number; ++i) {
                    SearchResult result = queryDataResult.getResults().get(i);

                    List<String> colors = result.getRepresentativeColors();
                    int color;
                    if(colors != null && colors.size() > 0) {
                        // Only the first representative color is used, parsed as a color string;
                        // with none, -1 is used, which as an ARGB int is opaque white.
                        color = Color.parseColor(colors.get(0));
                    } else color = -1;

                    // The main picture is bound only when at least one result exists, using the
                    // first result's color.
                    if(i == 0) {
                        bindSearchColor(context, fragment, post, holder, color);
                    }

                    //Cache
                    if (fragment.getActivity() != null && (holder.productImages[i + 1].getTag(R.id.image1) == null || !((String) holder.productImages[i + 1].getTag(R.id.image1)).equals(result.getPicture().getUrl()))) {
                        // The tag under R.id.image1 remembers the URL already requested for this
                        // view, so a rebind with the same URL skips a new request; loads are also
                        // skipped once the fragment has no activity.
                        holder.productImages[i + 1].setTag(R.id.image1, result.getPicture().getUrl());
                        ImageRequestBuilder.with(holder.productImages[i + 1].getContext()).setName(result.getPicture().getUrl())
                                .transform(TransformationFactory.getInstance().createRotateCrop())
                                .placeholderDrawable(new ColorDrawable(color)).into(holder.productImages[i + 1]);
                    }

                    // The click handler is replaced on every bind, even when the image request was
                    // skipped, so index i refers to the current post.
                    holder.productImages[i+1].setOnClickListener(new SearchResultClickListener(listener, post, i));
                }
            }

            // Slot 0 gets its handler even with null search data; the listener then does nothing
            // when tapped.
            if(holder.productImages[0] != null)
                holder.productImages[0].setOnClickListener(new PrimaryImageClickListener(queryDataResult, searchHandler, fragment, post, holder));
        }
    }

    private static void bindSearchColor(Context context, BaseFragment fragment, Post post, FeedItemViewHolder holder, int color) {
        // Returns early when the holder, its slot array or slot 0 is missing.
        if(holder == null || holder.productImages == null || holder.productImages[0] == null) return;

        Handler mainHandler = new Handler(context.getMainLooper());
        // The flat color is posted to the main thread, while the image request below is issued
        // from the calling thread with the same color as placeholder.
        mainHandler.post(new ColorFillRunnable(holder, color));

        if(post != null && post.querySearch() != null) {
            ImageRequestBuilder.with(holder.productImages[0].getContext()).setName(post.querySearch().getPicture())
                    .transform(TransformationFactory.getInstance().createRotateCrop())
                    .placeholderDrawable(new ColorDrawable(color)).into(holder.productImages[0]);
        }
    }
}
