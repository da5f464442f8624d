/*
 * Lists the brands from the original image's search data in a FastSearchListview with a letter
 * index bar. onActivityCreated copies the brand list, which may be null, into a new list and hands
 * it to a BrandListAdapter. Visibility changes are forwarded to the page callback when one is set.
 */
package com.lorvira.android.fragments.refine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrandListAdapter;
import unnamed.ImageVersion;
import unnamed.OnRefreshListener;

public class RefineBrandFragment extends BaseImageSearchFragment implements OnRefreshListener {

    private List<String> brands;
    private FastSearchListview brandsList;
    private BrandListAdapter adapter;

    @Override
    public String getFragmentName() {
        return RefineBrandFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean isUserVisible) {
        if (getPageCallback() != null) {
            getPageCallback().notifyShown();
        }
    }

    @Override
    public void onHidden() {
        if (getPageCallback() != null) {
            getPageCallback().notifyHidden();
        }
    }

    public void onPageScrolled(int position) {

    }

    public void onListRefreshed() {


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refine_brand,container,false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Brands come from the ORIGINAL image version, while the other refine fragments here read
        // the DRAFT version.
        brands = getImage(ImageVersion.ORIGINAL).getSearchData().getFilters().getBrands();
        // The adapter gets this new list rather than the image's own list, and a null brand list
        // yields an empty one.
        List<String> brandList = new ArrayList<String>();
        if(brands!=null) {
            for (String brand : brands) {
                brandList.add(brand);
            }
        }
        brandsList = (FastSearchListview)getView().findViewById(R.id.brandsList);

        adapter = new BrandListAdapter(brandList, getActivity());
        // FastSearchListview builds its index bar from the adapter only if the adapter implements
        // SectionIndexer.
        brandsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void clearSearch() {

    }
}
