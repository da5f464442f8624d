/*
 * Shows the user's wish list in a grid, reloads it each time the fragment resumes, and lets the
 * user open a product or remove it. onActivityCreated finds the grid and builds the
 * ListStateController, and both must exist before the delayed reload runs. The fetch callback then
 * shows an empty or error state, or builds a SearchResultAdapter whose two listeners route taps to
 * openProductDetail and remove requests to confirmRemoveProduct. wishListResults is shared by the
 * adapter, the detail navigation and the remove callback, so a removal edits it in place and then
 * rebinds the adapter.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailFragment;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.models.WishList;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ApiErrorMapper;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.ProductSelectionListener;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultListener;
import unnamed.SearchResultRequests;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;
import unnamed.WishlistStore;
import unnamed.YesNoDialog;

/**
 * @brief Wish list fragment
 */
public class WishListFragment extends BaseAsapFragment {

    /**
     * Rebuilt on every successful load; the remove callbacks call notifyDataSetChanged on
     * whichever instance is current.
     */
    SearchResultAdapter adapter;
    /**
     * Last loaded wish list; the same list object is passed to the adapter, so edits made here are
     * what the grid shows after a rebind.
     */
    List<SearchResult> wishListResults;
    GridViewWithHeaderAndFooter gridView;
    /**
     * Switches the grid between normal, no-data and no-connection states; null until
     * onActivityCreated runs.
     */
    ListStateController statusHelper;

    @Override
    public String getScreenTag() {
        return WishListFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wish_list, container, false);
    }

    public void onIndexChanged(int index) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.gridViewWishList);
        statusHelper = ListStateController.create(this, gridView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is posted on the grid with a delay equal to the action bar show/hide animation
        // duration, so it starts only after that much time has passed.
        scheduleDelayedReload();
    }

    private void scheduleDelayedReload() {
        // Both are set in onActivityCreated; if that has not run yet, no reload is scheduled for
        // this resume.
        if (gridView != null && statusHelper != null) {
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWishList();
                }
            }, getResources().getInteger(R.integer.actionbar_show_hide_anim));
        }
    }

    /**
     * The request and the adapter both need the activity as a Context, so a detached fragment
     * skips the load entirely.
     */
    final void loadWishList() {
        if (getActivity() != null) {
            SearchResultRequests.fetchFeatured(getActivity(), new SimpleCallback<Object>() {
                @Override
                public void onSuccess(Object response, ApiEndpoint source, boolean status) {
                    // The response is cast to WishList; a null or empty getWishlist() shows the
                    // no-data state and no adapter is built.
                    WishList data = (WishList) response;
                    wishListResults = data.getWishlist();
                    if (wishListResults == null || wishListResults.size() == 0) {
                        statusHelper.setState(LoadingState.NO_DATA);
                    } else {
                        statusHelper.setState(LoadingState.NORMAL);
                        // Each successful load builds a fresh adapter. The position from the first
                        // listener indexes wishListResults, and the result from the second
                        // listener is the product to remove.
                        adapter = new SearchResultAdapter(getActivity(), wishListResults, new ProductSelectionListener() {
                            @Override
                            public void onProductSelected(int position) {
                                openProductDetail(position);
                            }
                        }, new SearchResultListener() {
                            @Override
                            public void onSearchResult(SearchResult result) {
                                confirmRemoveProduct(getView(), result);
                            }
                        });
                        gridView.setAdapter(adapter);
                    }
                }

                @Override
                public boolean onFailCode(ApiEndpoint source, int statusCode) {
                    // Both failure paths show the no-connection state and return true, whatever
                    // the status code or error kind.
                    statusHelper.setState(LoadingState.NO_CONNECTION);
                    return true;
                }

                @Override
                public boolean onError(ApiEndpoint source, ApiErrorType errorType) {
                    statusHelper.setState(LoadingState.NO_CONNECTION);
                    return true;
                }
            }, getScreenTag());
        }
    }

    final void openProductDetail(int position) {
        // position comes from the adapter, which was built from this same list, so tapping the
        // third cell reads index 2.
        SearchResult result = wishListResults.get(position);
        AnalyticsTracker.trackEvent("MerchantNativeViewTag");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("brand", result.getBrand());
        // Only the first category is reported. An empty category list reports none.
        if (!result.getCategory().isEmpty()) {
            properties.put("category", result.getCategory().get(0).toString());
        }
        properties.put("merchantName", result.getMerchant());
        properties.put("merchantId", result.getMerchantId());
        properties.put("productId", result.getId());
        properties.put("productName", result.getName());
        properties.put("personalStylist", String.valueOf(result.isRecommended()));
        properties.put("origin", "product-wishlist");
        AnalyticsTracker.trackEvent(AnalyticsEvent.ClickRetailer, properties);

        // The detail screen receives the whole list plus the tapped position, so it opens at that
        // product within the full wish list.
        SearchData searchData = new SearchData();
        searchData.setResults(wishListResults);
        getNavigator().addFragment(this,
                AsapDetailFragment.newInstanceForSearch(searchData, position, false),
                getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    @Override
    public void setupActionBar() {
        getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.more_menu_wishlist));
        getActivityHelper().getActionBarView().setRightButtons(null, true);

        // The left tab acts as a back button; the null check keeps onBackPressed from being called
        // once the fragment is detached.
        ActionBarTab bt = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(bt, true);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public void onViewDismissed() {

    }

    /**
     * The list changes only after the server confirms the removal, while the dialog closes as soon
     * as the request is sent, without waiting for the reply.
     */
    private void confirmRemoveProduct(View v, final SearchResult r) {
        final YesNoDialog dialog = new YesNoDialog(getActivity(), R.string.delete_wishlist_product_title, R.string.delete_wishlist_product_body);
        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( r != null ) {
                    SearchResultRequests.removeSearchResult(v.getContext(), r, new SimpleCallback<Object>() {
                        @Override
                        public void onSuccess(Object response, ApiEndpoint source, boolean status) {
                            // On success the product is dropped from the shared list, the grid is
                            // rebound, the WishlistStore mark for its id is cleared, and an
                            // emptied list switches to no-data. Example: removing the only product
                            // leaves size 0 and shows the empty state.
                            if (wishListResults != null) {
                                wishListResults.remove(r);
                                adapter.notifyDataSetChanged();
                                WishlistStore.unmarkInWishlist(r.getId());
                                if (wishListResults.size() == 0) {
                                    statusHelper.setState(LoadingState.NO_DATA);
                                }
                            }
                        }
                        @Override
                        public boolean onFailCode(ApiEndpoint source, int statusCode) {
                            // The status code is mapped to an ApiErrorType so both failure paths
                            // share one set of messages.
                            showLoadError(ApiErrorMapper.fromStatusCode(statusCode));
                            // A failed removal leaves the list unchanged, and the rebind redraws
                            // the cell. This callback returns false, unlike the load failures,
                            // which return true.
                            adapter.notifyDataSetChanged();
                            return false;
                        }
                        @Override
                        public boolean onError(ApiEndpoint source, ApiErrorType errorType) {
                            showLoadError(errorType);
                            adapter.notifyDataSetChanged();
                            return false;
                        }
                    }, getScreenTag());
                    dialog.getDialog().dismiss();
                }
            }
        });
        // No keeps the product; the rebind (as after a refused remove) shows its heart again.
        dialog.setNoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                dialog.getDialog().dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Picks the toast text by error kind: the no-connection text, the sold-out text for NOT_FOUND,
     * or a generic message for every other kind.
     */
    private void showLoadError(ApiErrorType errorType) {
        switch (errorType) {
            case NO_CONNECTION:
                showMessage(getString(R.string.error_no_connection));
                break;
            case NOT_FOUND:
                showMessage(getString(R.string.wishlist_add_error_sold_out));
                break;
            default:
                showMessage(getString(R.string.error_unknown));
                break;
        }
    }

    private void showMessage(String text) {
        ToastMessage.makeToast(getActivity(), text).show();
    }
}
