/*
 * Takes a search result and a toolbar flag as arguments, reads them back once the activity exists,
 * and fills the product views from them in refreshView. refreshView can be called again to show
 * the current wish list state. Taps hand off to other code: the picture to the full-screen opener,
 * passing the pager parent when there is one; the description to a new fragment added in the
 * host's container; and the toggle to the result cells' wish list helpers. The action bar is
 * touched only when the toolbar flag is set.
 */
package com.lorvira.android.fragments.asapdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.models.SearchResult;

import unnamed.ActionBarTab;
import unnamed.BundleConsumer;
import unnamed.CurrencyFormatter;
import unnamed.FullScreenImageOpener;
import unnamed.ImageRequestBuilder;
import unnamed.ImageSearchCells;
import unnamed.WishlistStore;

/**
 * One product: its picture (a tap opens it full screen), its wish list toggle, name, brand, shop,
 * price and description (a tap opens the description page). It is a page of the detail pager, or a
 * screen of its own with a back tab when showToolbar is set.
 */
public class AsapDetailItemFragment extends BaseAsapFragment {

    private SearchResult searchResult;
    private boolean showToolbar;

    /**
     * putSerializable takes the result because SearchResult is Serializable. Keeping both values
     * in the arguments Bundle lets them be read back when the fragment is re-created.
     */
    public static AsapDetailItemFragment newInstance(SearchResult searchResult, boolean showToolbar) {
        AsapDetailItemFragment fragment = new AsapDetailItemFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("searchResult", searchResult);
        arguments.putBoolean("showToolbar", showToolbar);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_asapdetail_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields stay null and false until here. onActivityCreated runs before onResume, so
        // they are set by the time setupActionBar is called.
        searchResult = (SearchResult) getArgumentsBundle().getSerializable("searchResult");
        showToolbar = getArgumentsBundle().getBoolean("showToolbar");
        refreshView();
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * Shows the product in the views, the toggle as the wish list stands now; does nothing before
     * the view exists.
     */
    public void refreshView() {
        // Returns without doing anything if called before onCreateView or before the arguments
        // have been read.
        if (getView() == null || searchResult == null) {
            return;
        }
        final ImageView image = (ImageView) getView().findViewById(R.id.imgProduct);
        // Without a picture nothing is loaded and no click listener is set on the image.
        if (searchResult.getPicture() != null) {
            ImageRequestBuilder.with(getActivity()).setName(searchResult.getPicture().getUrl())
                    .placeholder(R.drawable.user_placeholder).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the pager its screen opens the picture full screen.
                    BundleConsumer consumer = getParentFragment() instanceof BundleConsumer ? (BundleConsumer) getParentFragment() : null;
                    FullScreenImageOpener.openFullScreenImage(consumer, AsapDetailItemFragment.this, searchResult.getPicture().getUrl(), searchResult, image);
                }
            });
        }
        ((TextView) getView().findViewById(R.id.name)).setText(searchResult.getName());
        ((TextView) getView().findViewById(R.id.company)).setText(searchResult.getBrand());
        ((TextView) getView().findViewById(R.id.title)).setText(searchResult.getMerchant());
        ((TextView) getView().findViewById(R.id.price)).setText(CurrencyFormatter.formatPrice(searchResult.getCurrency(), searchResult.getRetailPrice()));
        ((TextView) getView().findViewById(R.id.description)).setText(searchResult.getDescription());
        getView().findViewById(R.id.description).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description page is added from this fragment into the host activity's
                // container, with four slide animations.
                getNavigator().addFragment(AsapDetailItemFragment.this, AsapDetailItemDescriptionFragment.newInstance(searchResult),
                        getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });
        // As on the result cells: checked adds the product, unchecked asks before taking it out.
        final ToggleButton wishlistToggle = (ToggleButton) getView().findViewById(R.id.toggleBtnWishlist);
        // Read from the store on each refresh, so calling refreshView after the list changes
        // elsewhere brings the toggle up to date.
        wishlistToggle.setChecked(WishlistStore.isInWishlist(searchResult.getId()));
        wishlistToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked is already the new state. A tap on an unchecked toggle reads true and
                // adds the product.
                if (wishlistToggle.isChecked()) {
                    new ImageSearchCells().addToWishlist(getActivity(), searchResult, wishlistToggle);
                } else {
                    new ImageSearchCells().confirmRemoveFromWishlist(getActivity(), searchResult, wishlistToggle);
                }
            }
        });
    }

    /**
     * Back to the top of the page.
     */
    public void resetView() {
        // Before the view exists there is no scroll position to reset.
        if (getView() != null) {
            ((ScrollView) getView().findViewById(R.id.scrollView)).scrollTo(0, 0);
        }
    }

    @Override
    public void setupActionBar() {
        // As a page of the pager, with showToolbar false, this returns without touching the action
        // bar.
        if (!showToolbar || getActivityHelper() == null || getActivityHelper().getActionBarView() == null) {
            return;
        }
        ActionBarTab backTab = new ActionBarTab(this);
        backTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Goes through the activity's back handling, so the screen in front may still
                    // keep the press.
                    getActivity().onBackPressed();
                }
            }
        });
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        // The title is null only if the arguments have not been read yet; otherwise it is the
        // product's name.
        getActivityHelper().getActionBarView().setTitle(searchResult != null ? searchResult.getName() : null);
    }
}
