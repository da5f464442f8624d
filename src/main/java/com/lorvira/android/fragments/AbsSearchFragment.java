/*
 * Base fragment for screens that run a keyword product search and then open the image-search
 * results screen. searchByKeywords sets a please-wait state and builds criteria from the keyword
 * and a gender taken from the profile, the user, or a "female" default. It then calls
 * ColorRepository.searchProducts with a page size read from a string resource. On success it times
 * the request, records the keyword in search history, and hands the data to showResults.
 * showResults builds a fresh SearchScreenState, keeps only the known colours matching the
 * suggested ones, and pushes ImageSearchResultsFragment. Subclasses supply the loading controller,
 * which may be null.
 */
package com.lorvira.android.fragments;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.entities.AsapColor;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ColorRepository;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.SearchHistory;
import unnamed.SearchScreenState;
import unnamed.SearchType;
import unnamed.SimpleCallback;

public abstract class AbsSearchFragment extends BaseAsapFragment {

    public final void searchByKeywords(final String keyword) {

        // The page size is kept as a string resource and parsed here. A value that is not an
        // integer makes parseInt throw before any request is made.
        final int resultsSize = Integer
                .parseInt(Asap54.getAppContext().getResources().getString(R.string.requestResultsSize));
        // Start time for the SearchTime timing reported in onSuccess.
        final long currentTimeMillis = System.currentTimeMillis();

        if (getLoadingController() != null) {
            getLoadingController().setState(LoadingState.PLEASEWAIT);
        }

        // Gender comes from the current profile first, then the current user, and defaults to
        // "female" when neither exists.
        Profile profile = Asap54App.getCurrentProfile();
        String gender;
        if (profile != null) {
            gender = profile.getGender().toLowerCase();
        } else {
            User user = Asap54App.getCurrentUser();
            if (user != null) {
                gender = user.getGender().toLowerCase();
            } else {
                gender = "female";
            }
        }

        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setGender(gender);
        searchCriteria.setKeywords(keyword);

        ColorRepository.searchProducts(new SimpleCallback() {
            @Override
            public boolean onFailCode(ApiEndpoint apiEndpoint, int i) {

                // The callback can arrive after the fragment has left its activity, so the state
                // is only changed while an activity is attached.
                if (getActivity() != null && getLoadingController() != null) {
                    getLoadingController().setState(LoadingState.NO_CONNECTION);
                }

                // Both failure callbacks return true after switching to the no-connection state.
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType apiErrorType) {

                if (getActivity() != null && getLoadingController() != null) {

                    getLoadingController().setState(LoadingState.NO_CONNECTION);
                }

                return true;
            }

            @Override
            public void onSuccess(Object o, ApiEndpoint apiEndpoint, boolean b) {

                if (getActivity() != null) {
                    // Elapsed time since the request started. For example, started at 1000 ms and
                    // succeeding at 1850 ms gives 850 ms.
                    long delay = System.currentTimeMillis() - currentTimeMillis;
                    AnalyticsTracker.trackTiming(AnalyticsEvent.SearchTime, delay);
                    // A separate criteria object holding only the keyword, as both current and
                    // initial keywords, is what goes into search history. Gender is not stored
                    // with it.
                    SearchCriteria searchCriteria = new SearchCriteria();
                    searchCriteria.setKeywords(keyword);
                    searchCriteria.setInitialKeywords(keyword);
                    SearchHistory.add(searchCriteria, SearchType.KEYWORD);
                    SearchData searchData = (SearchData) o;
                    // Criteria returned by the server take precedence. The local keyword-only
                    // criteria are used only when the response has none.
                    if(searchData.getSearchCriteria() != null){
                        showResults((SearchData) o, searchData.getSearchCriteria(), keyword);
                    }else{
                        showResults((SearchData) o, searchCriteria, keyword);
                    }


                    if (getLoadingController() != null) {
                        getLoadingController().setState(LoadingState.HIDE_ALL);
                    }

                }



            }
        }, resultsSize, null, searchCriteria, getTag());

    }

    private void showResults(SearchData data, SearchCriteria criteria, String keyword) {

        // Server criteria without keywords get the typed keyword, so the results screen still
        // knows what was searched.
        if (data.getSearchCriteria() != null && data.getSearchCriteria().getKeywords() == null) {
            data.getSearchCriteria().setKeywords(keyword);
        }

        // Each search replaces the shared screen state instead of merging into it.
        setImage(new SearchScreenState());
        getImage(ImageVersion.ORIGINAL).setSearchData(data);
        getImage(ImageVersion.ORIGINAL).setSearchCriteria(criteria);
        // The criteria are attached to the data first, then updated from that same data, so they
        // pick up what the response carries, such as its suggested colours.
        getImage(ImageVersion.ORIGINAL).getSearchData().setSearchCriteria(criteria);
        getImage(ImageVersion.ORIGINAL).getSearchCriteria().update(getImage(ImageVersion.ORIGINAL).getSearchData());

        List<AsapColor> asapColors = ColorRepository.getColors();
        List<String> suggestedColors = getImage(ImageVersion.ORIGINAL).getSearchCriteria().getColors();

        List<AsapColor> simpleColors = new ArrayList<AsapColor>();

        // Keep the known colours whose tags contain one of the suggested colours.
        if (suggestedColors != null && !suggestedColors.isEmpty()) {
            for (AsapColor c : asapColors) {
                if (c.getTags() == null) {
                    continue;
                }
                for (String r : suggestedColors) {
                    for (String cat : c.getTags()) {
                        if (cat.contains(r)) {
                            simpleColors.add(c);
                        }
                    }
                }
            }

            // Colours are set only when there were suggestions. Otherwise the new state keeps its
            // own default colours.
            getImage(ImageVersion.ORIGINAL).setColors(simpleColors);
        }

        getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.KEYWORD);

        AnalyticsTracker.trackEvent(AnalyticsEvent.NavigateToProductsFromSearch);

        // Pushed with this fragment as the parent, using the slide-in and slide-out animations.
        ImageSearchResultsFragment fragment = ImageSearchResultsFragment.newInstance();
        this.getNavigator().addFragment(this, fragment, this.getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);

    }

    /**
     * May return null. searchByKeywords checks for this before each state it sets.
     */
    public abstract ListStateController getLoadingController();
}
