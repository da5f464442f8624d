/*
 * Binds four toggle rows to the draft image's search criteria. Three of them set sortBy and
 * sortOrder ("price" ascending, "price" descending, "creationDate") and uncheck one another. The
 * on-sale row only sets a separate onSale flag. selectedSort records the last option passed to
 * setSort, while getCurrentSort works out the active option from the criteria themselves. A click
 * is routed by createClickListener to setSort or clearSort, and each resume replays the criteria
 * into the toggles. The holders are bound in onActivityCreated, and setSort and clearSort use
 * their toggles, so neither should run before it.
 */
package com.lorvira.android.fragments.refine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.core.Asap54;
import com.zalrevo.commons.ui.components.ImmTextView;

import unnamed.ImageVersion;
import unnamed.SortOption;
import unnamed.SortOptionHolder;

public class SortFragment extends BaseImageSearchFragment {

    /**
     * The last option applied through setSort, starting at NONE. The click listener compares it
     * with the tapped option to choose between a full reset and a clear of just that option.
     */
    public SortOption selectedSort = SortOption.NONE;

    private SortOptionHolder lowestPriceOption;
    private SortOptionHolder highestPriceOption;
    private SortOptionHolder newestOption;
    private SortOptionHolder onSaleOption;

    @Override
    public String getFragmentName() {
        return null;
    }

    public void updateActionBar(boolean showTitle) {
        //Do nothing
    }

    public void clearState() {
        //do nothing
    }

    public void onProgressChanged(int progress) {
        //do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sort,
                container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rows are bound here rather than in onCreateView because createSortOption looks them
        // up through getView().
        onSaleOption = createSortOption(R.id.btn_sort_on_sale, R.string.sort_on_sale, SortOption.ON_SALE);
        newestOption = createSortOption(R.id.btn_sort_newest, R.string.sort_newest, SortOption.NEWEST);
        lowestPriceOption = createSortOption(R.id.btn_sort_lowest_price, R.string.sort_lowest_price, SortOption.PRICE_ASC);
        highestPriceOption = createSortOption(R.id.btn_sort_highest_price, R.string.sort_highest_price, SortOption.PRICE_DESC);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection();
    }

    @Override
    public void refreshSelection() {
        if (getActivity() != null) {
            // The sort is applied first and the on-sale flag on top of it, so both toggles can be
            // checked together. For example, price descending with onSale true calls
            // setSort(PRICE_DESC) and then setSort(ON_SALE), which leaves selectedSort as ON_SALE.
            setSort(getCurrentSort());

            if (getImage(ImageVersion.DRAFT).getSearchCriteria().getOnSale()) {
                setSort(SortOption.ON_SALE);
            }
        }
    }

    private SortOptionHolder createSortOption(int resId, int strId, final SortOption sortOption) {
        // If the view or app context is missing, the holder comes back without any of the bindings
        // below.
        SortOptionHolder holder = new SortOptionHolder(null);

        if (getView() != null && Asap54.getAppContext() != null) {
            SortOptionHolder.setContainer(holder, (LinearLayout) getView().findViewById(resId));

            SortOptionHolder.setLabel(holder, (ImmTextView) getView().findViewById(resId).findViewById(R.id.categoryText));
            SortOptionHolder.getLabel(holder).setText(Asap54.getAppContext().getString(strId));

            SortOptionHolder.setLabel(holder, (ImmTextView) getView().findViewById(resId).findViewById(R.id.categoryText));
            SortOptionHolder.setCheckbox(holder, (ToggleButton) getView().findViewById(resId).findViewById(R.id.categoryCheck));
            // The four rows' toggles share one id, so no saved state is put back into them; refreshSelection sets them.
            SortOptionHolder.getCheckbox(holder).setSaveEnabled(false);

            // The row and its toggle get the same logic, so tapping either one has the same
            // effect.
            SortOptionHolder.getContainer(holder).setOnClickListener(createClickListener(sortOption));
            SortOptionHolder.getCheckbox(holder).setOnClickListener(createClickListener(sortOption));
        }

        return holder;
    }

    private View.OnClickListener createClickListener(final SortOption option) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For on-sale, "active" means the criteria flag is set. For the other options it
                // means getCurrentSort matches, and that returns ON_SALE only when sortBy is null.
                boolean active = option == SortOption.ON_SALE
                        ? getImage(ImageVersion.DRAFT).getSearchCriteria().getOnSale()
                        : getCurrentSort() == option;
                // Three outcomes. An inactive option is applied. An active option that was also
                // the last one set is reset through setSort(NONE). An active option that was set
                // earlier, such as lowest price after on-sale was tapped, is cleared on its own
                // with clearSort.
                if (!active) {
                    setSort(option);
                } else if (selectedSort == option) {
                    setSort(SortOption.NONE);
                } else {
                    clearSort(option);
                }
            }
        };
    }

    /**
     * "price" with "asc" maps to PRICE_ASC, "price" with "desc" maps to PRICE_DESC, and
     * "creationDate" maps to NEWEST whatever the order. Any other sortBy, or a null sortBy, falls
     * through to the on-sale flag.
     */
    public SortOption getCurrentSort() {
        if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getSearchCriteria() != null
                && getImage(ImageVersion.DRAFT).getSearchCriteria().getSortBy() != null) {
            String sortBy = getImage(ImageVersion.DRAFT).getSearchCriteria().getSortBy();
            String sortOrder = getImage(ImageVersion.DRAFT).getSearchCriteria().getSortOrder();

            if (sortBy.equals("price")) {
                if (sortOrder.equals("asc")) {
                    return SortOption.PRICE_ASC;
                }
                if (sortOrder.equals("desc")) {
                    return SortOption.PRICE_DESC;
                }
            }

            if (sortBy.equals("creationDate")) {
                return SortOption.NEWEST;
            }
        }

        return getImage(ImageVersion.DRAFT).getSearchCriteria().getOnSale() ? SortOption.ON_SALE : SortOption.NONE;
    }

    public void setSort(SortOption newSort) {
        // NONE first undoes whatever selectedSort held, both its toggle and its criteria. The
        // switch below then has no NONE case, so nothing more changes.
        if (newSort == SortOption.NONE) {
            clearSort(selectedSort);
        }

        selectedSort = newSort;

        switch (newSort) {
            // Each sort case checks its own toggle and unchecks the other two sort toggles. The
            // on-sale toggle and flag are left alone, so a sort and on-sale can coexist.
            case PRICE_ASC:
                SortOptionHolder.getCheckbox(lowestPriceOption).setChecked(true);
                SortOptionHolder.getCheckbox(highestPriceOption).setChecked(false);
                SortOptionHolder.getCheckbox(newestOption).setChecked(false);

                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder("asc");
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy("price");
                break;
            case PRICE_DESC:
                SortOptionHolder.getCheckbox(highestPriceOption).setChecked(true);
                SortOptionHolder.getCheckbox(lowestPriceOption).setChecked(false);
                SortOptionHolder.getCheckbox(newestOption).setChecked(false);

                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder("desc");
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy("price");
                break;
            case NEWEST:
                SortOptionHolder.getCheckbox(newestOption).setChecked(true);
                SortOptionHolder.getCheckbox(lowestPriceOption).setChecked(false);
                SortOptionHolder.getCheckbox(highestPriceOption).setChecked(false);

                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder("asc");
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy("creationDate");
                break;
            case ON_SALE:
                SortOptionHolder.getCheckbox(onSaleOption).setChecked(true);

                // The on-sale case sets sortOrder to "asc" only when no order exists yet and keeps
                // sortBy, so an existing sort survives.
                if (getImage(ImageVersion.DRAFT).getSearchCriteria().getSortOrder() == null) {
                    getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder("asc");
                }
                getImage(ImageVersion.DRAFT).getSearchCriteria().setOnSale(true);
                break;
        }
    }

    /**
     * Unchecks only the given option's toggle and clears only its criteria, and NONE does nothing.
     * For NEWEST only sortBy is cleared, and the sortOrder left behind is ignored by
     * getCurrentSort once sortBy is null.
     */
    public void clearSort(SortOption option) {
        switch (option) {
            case PRICE_ASC:
                SortOptionHolder.getCheckbox(lowestPriceOption).setChecked(false);
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder(null);
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy(null);
                break;
            case PRICE_DESC:
                SortOptionHolder.getCheckbox(highestPriceOption).setChecked(false);
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder(null);
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy(null);
                break;
            case NEWEST:
                SortOptionHolder.getCheckbox(newestOption).setChecked(false);
                getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy(null);
                break;
            case ON_SALE:
                SortOptionHolder.getCheckbox(onSaleOption).setChecked(false);
                getImage(ImageVersion.DRAFT).getSearchCriteria().setOnSale(false);
                break;
        }
    }
}
