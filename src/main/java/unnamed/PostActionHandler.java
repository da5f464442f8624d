/*
 * Reacts to taps in a post list by pushing screens into one container with the same slide
 * animations. Selecting a post opens its comments. Selecting a product in a post reports analytics
 * and opens the post's detail at that product. Selecting a user opens a profile only when
 * showUserProfile is set, and onPostDeleted opens LikesFragment for the post's id.
 */
package unnamed;

import com.lorvira.android.R;
import com.lorvira.android.fragments.asapdetail.AsapDetailFragment;
import com.lorvira.android.fragments.comments.CommentsMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.LikesFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Map;

final class PostActionHandler implements PostActionListener {
    /**
     * The navigator, fragment and containerId set where every screen is pushed and are fixed at
     * construction.
     */
    final FragmentNavigator navigator;
    final BaseFragment fragment;
    final int containerId;
    final boolean showUserProfile;

    PostActionHandler(FragmentNavigator navigator, BaseFragment fragment, int conainterId, boolean showUserProfile) {
        this.navigator = navigator;
        this.fragment = fragment;
        this.containerId = conainterId;
        this.showUserProfile = showUserProfile;
    }

    @Override
    public void onPostSelected(Post post) {
        navigator.addFragment(fragment,
                CommentsMainFragment.newInstance(post),
                containerId,
                R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    @Override
    public void onPostSelectedAt(Post post, int index) {
        // Any null along the post's search, or its search data, means nothing is tracked or
        // opened. index must be a valid position in the results list, or get throws before
        // anything is reported.
        if (post != null) {
            if (post.querySearch() != null) {
                if (post.querySearch().getSearchData() != null) {
                    SearchResult selectedResult = post.querySearch().getSearchData().getResults().get(index);
                    // Two events go out: a plain MerchantNativeViewTag event, then ClickRetailer
                    // with the product details.
                    AnalyticsTracker.trackEvent("MerchantNativeViewTag");
                    Map<String, String> params = new HashMap<>();
                    params.put("brand", selectedResult.getBrand());
                    // Only the first category is reported. An empty category list reports none.
                    if (!selectedResult.getCategory().isEmpty()) {
                        params.put("category", selectedResult.getCategory().get(0).toString());
                    }
                    params.put("merchantName", selectedResult.getMerchant());
                    params.put("merchantId", selectedResult.getMerchantId());
                    params.put("productId", selectedResult.getId());
                    params.put("productName", selectedResult.getName());
                    // isRecommended is sent as the text true or false, and origin is always
                    // post-myfeed for this handler.
                    params.put("personalStylist", String.valueOf(selectedResult.isRecommended()));
                    params.put("origin", "post-myfeed");
                    AnalyticsTracker.trackEvent(AnalyticsEvent.ClickRetailer, params);
                    navigator.addFragment(fragment, AsapDetailFragment.newInstanceForPost(post, index), containerId,
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        }
    }

    @Override
    public void onUserSelected(User user) {
        // When showUserProfile is false, user taps are ignored; otherwise user must not be null.
        if (showUserProfile) {
            navigator.addFragment(fragment,
                    UserProfileFragment.newInstanceForUserId(user.getId()),
                    containerId,
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                    R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }

    @Override
    public void onPostDeleted(Post post) {
        // Pushes the likes screen for the post; only its id is used.
        navigator.addFragment(fragment,
                LikesFragment.newInstance(post.getId()),
                containerId,
                R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }
}
