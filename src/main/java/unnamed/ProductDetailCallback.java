/*
 * Handles the answer to a single product lookup for a fragment. A non-null result, which must be a
 * SearchResult, opens the product detail screen in the activity's container with slide animations.
 * Null results, failure codes and errors open nothing.
 */
package unnamed;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailItemFragment;
import com.lorvira.core.models.SearchResult;

final class ProductDetailCallback implements SimpleCallback<Object> {
    final BaseAsapFragment fragment;

    ProductDetailCallback(BaseAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, ApiEndpoint endpoint, boolean fromCache) {
        if (result != null) {
            SearchResult searchResult = (SearchResult) result;
            if (searchResult != null) {
                // The second argument is always true here.
                AsapDetailItemFragment detailItemFragment = AsapDetailItemFragment.newInstance(searchResult, true);
                fragment.getNavigator().addFragment(fragment,
                        detailItemFragment,
                        fragment.getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                        R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        }
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
        return false;
    }
}
