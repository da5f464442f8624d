/*
 * Handles the answer to a product search started for a fragment. A non-null result is stored as
 * the search data of a fresh screen state, and the image search results screen is pushed to show
 * it. Null results, failure codes and errors open nothing.
 */
package unnamed;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.core.models.SearchData;

final class ImageSearchCallback implements SimpleCallback<Object> {
    final BaseAsapFragment fragment;

    ImageSearchCallback(BaseAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, ApiEndpoint endpoint, boolean fromCache) {
        if (result != null) {
            // The fragment gets a new SearchScreenState before the data is stored. The result must
            // be a SearchData or the cast below throws ClassCastException.
            fragment.setImage(new SearchScreenState());
            fragment.getImage(ImageVersion.ORIGINAL).setSearchData((SearchData) result);
            ImageSearchResultsFragment resultsFragment = ImageSearchResultsFragment.newInstance();
            resultsFragment.showRefine = false;
            fragment.getNavigator().addFragment(fragment,
                    resultsFragment,
                    fragment.getBaseActivity().getContainerId(),
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                    R.anim.slide_left_right_in, R.anim.slide_left_right_out);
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
