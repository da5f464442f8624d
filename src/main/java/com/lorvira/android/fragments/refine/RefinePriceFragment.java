/*
 * Shows a single-choice list of price ranges built from the app's ascending price thresholds and
 * writes the chosen range into the draft image's criteria as a minimum and maximum price. Each
 * threshold becomes one label: it is paired with the next threshold, or left open-ended if it is
 * the last. Thresholds 0, 50, 100 and 500 give four labels, three pairs and one open label. The
 * current choice is held as label text rebuilt from the criteria, so it matches a list row only
 * when both sides are formatted by the same CurrencyFormatter.formatPrice call. The choice is
 * pushed back into the adapter on every resume.
 */
package com.lorvira.android.fragments.refine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.fasterxml.jackson.databind.node.IntNode;

import java.util.ArrayList;
import java.util.List;

import unnamed.CurrencyFormatter;
import unnamed.ImageVersion;
import unnamed.SingleChoiceAdapter;
import unnamed.StringSelectListener;

public class RefinePriceFragment extends BaseImageSearchFragment implements StringSelectListener {
    private ListView priceList;
    private SingleChoiceAdapter priceAdapter;

    /**
     * The label of the chosen range, or null when the criteria hold no usable range.
     */
    private String selectedRange;
    /**
     * Position i in this list matches threshold i, and onStringSelected relies on that to turn a
     * label back into prices.
     */
    private List<String> priceRangeLabels;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refine_price, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        priceList = (ListView) getView().findViewById(R.id.listView);

        // This reads the criteria before the list exists, so a range that was set earlier comes
        // back as selected.
        selectedRange = currentRangeLabel();

        priceRangeLabels = buildPriceRanges();
        priceAdapter = new SingleChoiceAdapter(getActivity(), priceRangeLabels, this);

        priceList.setAdapter(priceAdapter);
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * The chosen label's position gives its thresholds: "$50.00 - $100.00" gives min 50 and max
     * 100, and the open last label "$500.00 +" gives min 500 and max 0, meaning no upper bound.
     */
    @Override
    public void onStringSelected(String range) {
        selectedRange = range;
        priceAdapter.setSelectedValue(selectedRange);

        List<IntNode> prices = Asap54App.getInstance().getPriceRanges();
        // The range must be one of this list's labels. indexOf returns -1 otherwise, and
        // prices.get(-1) then throws.
        int index = priceRangeLabels.indexOf(range);
        int minPrice = prices.get(index).intValue();
        int maxPrice = index < prices.size() - 1 ? prices.get(index + 1).intValue() : 0;

        getImage(ImageVersion.DRAFT).getSearchCriteria().setMinPrice(minPrice);
        getImage(ImageVersion.DRAFT).getSearchCriteria().setMaxPrice(maxPrice);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection();
    }

    @Override
    public void refreshSelection() {
        // When detached, the adapter's selection is left unchanged.
        if (getActivity() != null) {
            priceAdapter.setSelectedValue(selectedRange);
        }
    }

    /**
     * Builds a new list on each call. No thresholds give an empty list, and a single threshold
     * gives only an open-ended label.
     */
    public List<String> buildPriceRanges() {
        List<IntNode> prices = Asap54App.getInstance().getPriceRanges();
        List<String> priceRangeLabels = new ArrayList<String>();

        for (int i = 0; i < prices.size(); i++) {
            if (i == prices.size() - 1) {
                priceRangeLabels.add(CurrencyFormatter.formatPrice(null, prices.get(i).intValue()) + " +");
            } else {
                priceRangeLabels.add(CurrencyFormatter.formatPrice(null, prices.get(i).intValue()) + " - " + CurrencyFormatter.formatPrice(null, prices.get(i + 1).intValue()));
            }
        }

        return priceRangeLabels;
    }

    /**
     * A nonzero minimum with a maximum of 0 gives the open-ended label. A maximum above the
     * minimum gives a pair label, for example min 0 and max 50 give the "0 - 50" form. Anything
     * else gives null, including the all-zero state that resetFilters leaves, so no row is
     * selected.
     */
    public String currentRangeLabel() {
        String priceRangeLabel = null;

        if (getImage(ImageVersion.DRAFT).getSearchCriteria().getMinPrice() != 0 && getImage(ImageVersion.DRAFT).getSearchCriteria().getMaxPrice() == 0) {
            priceRangeLabel = CurrencyFormatter.formatPrice(null, getImage(ImageVersion.DRAFT).getSearchCriteria().getMinPrice()) + " +";
        } else if (getImage(ImageVersion.DRAFT).getSearchCriteria().getMaxPrice() > getImage(ImageVersion.DRAFT).getSearchCriteria().getMinPrice()) {
            priceRangeLabel = CurrencyFormatter.formatPrice(null, getImage(ImageVersion.DRAFT).getSearchCriteria().getMinPrice()) + " - " + CurrencyFormatter.formatPrice(null, getImage(ImageVersion.DRAFT).getSearchCriteria().getMaxPrice());
        }

        return priceRangeLabel;
    }
}
