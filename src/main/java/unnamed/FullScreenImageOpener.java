/*
 * Builds the arguments for a full screen image view and passes them to the given consumer.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ImageView;

import com.lorvira.android.R;
import com.lorvira.android.fragments.asapdetail.AsapDetailItemFragment;
import com.lorvira.core.models.SearchResult;
import com.zalrevo.commons.ui.fragments.BaseFragment;

public class FullScreenImageOpener {
    public static void openFullScreenImage(BundleConsumer bundleConsumer, BaseFragment fragment, String url, SearchResult searchResult, ImageView sourceView) {
        // Nothing happens unless a consumer is given, the fragment is attached to an activity, the
        // source view has no img_loading tag and a url exists. The fragment and sourceView must
        // not be null.
        if (bundleConsumer != null && fragment.getActivity() != null && sourceView.getTag(R.id.img_loading) == null && url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("FullScreenImageActivity_url", url);
            // The show flag is false only inside an AsapDetailItemFragment.
            if (fragment instanceof AsapDetailItemFragment) {
                bundle.putBoolean("FullScreenImageActivity_show", false);
            } else {
                bundle.putBoolean("FullScreenImageActivity_show", true);
            }
            bundleConsumer.accept(bundle);
        }
    }
}
