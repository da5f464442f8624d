/*
 * Shows a filterable, sectioned string list for picking one brand or one merchant for the draft
 * image's search criteria. The integer argument stored by newInstance selects the mode in
 * onActivityCreated. That method loads the item list and any initial selection, builds the adapter
 * on filteredItems, and wires up the list, the clear button and the text field. Typing refills
 * filteredItems in place from items. Picking an item locks the text field and writes the brand or
 * merchant into the draft criteria, and the clear button undoes both.
 */
package com.lorvira.android.fragments.refine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.core.orm.entities.Merchant;
import com.zalrevo.commons.ui.components.ImmEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ImageVersion;
import unnamed.SectionedStringAdapter;

public class GenericStringSearchFragment  extends BaseImageSearchFragment implements Comparator {

    /**
     * Argument value that selects brand mode; any other value passed to newInstance selects
     * merchant mode.
     */
    private static final int FILTER_BY_BRAND = 34945;

    private SectionedStringAdapter adapter;

    ImmEditText searchEditText;
    ImageView clearButton;
    private StickyListHeadersListView listView;
    private String initialSelection;
    private List<String> items;

    /**
     * The list handed to the adapter; filterItems clears and refills this same list rather than
     * replacing it, then notifies the adapter.
     */
    List<String> filteredItems;

    String selectedItem;

    @Override
    public int compare(Object object, Object t1) {
       return compareStrings((String)object,(String)t1);
    }

    public static BaseImageSearchFragment newInstance(int sectionNumber) {
        BaseImageSearchFragment fragment = new GenericStringSearchFragment();
        Bundle args = new Bundle();
        args.putInt("com.BRAND_NAME", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sorts items case-sensitively and copies them into a new filteredItems list; returns null and
     * leaves filteredItems unset when items is null.
     */
    private List<String> prepareItems() {

        if (items != null) {
            Collections.sort(this.items, this);
            filteredItems = new ArrayList<String>();
            this.filteredItems.addAll(items);
            return items;
        }
        return null;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isUserVisible) {

    }

    @Override
    public void onHidden() {

    }

    public void onPageScrolled(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generic_string_view,container,false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the mode stored by newInstance under the same key; getArguments() must be
        // non-null, so the fragment is expected to be created through newInstance.
        final int filterType = getArguments().getInt("com.BRAND_NAME");
        if(filterType==FILTER_BY_BRAND){
            items = getImage(ImageVersion.DRAFT).getSearchData().getFilters().getBrands();
            if (items == null) {
                items = new ArrayList<String>();
            }
            initialSelection = getImage(ImageVersion.DRAFT).getSearchCriteria().getBrand();
        }else{
            items = new ArrayList<String>();
            for(Merchant merchant : getImage(ImageVersion.DRAFT).getSearchData().getFilters().getMerchants()){
                items.add(merchant.getName());
                if(merchant.getId() ==getImage(ImageVersion.DRAFT).getSearchCriteria().getMerchantId()){
                    initialSelection =merchant.getName();
                }else{
                    initialSelection=null;
                }
            }

            // Whatever the loop above chose, initialSelection ends up as the name of the merchant
            // held in the search data's criteria, or null.
            if(getImage(ImageVersion.DRAFT).getSearchData().getSearchCriteria().getMerchant() != null){
                initialSelection = getImage(ImageVersion.DRAFT).getSearchData().getSearchCriteria().getMerchant().getName();
            }else{
                initialSelection = null;
            }
        }

        prepareItems();

        // Items are re-sorted ignoring case after filteredItems was copied, so the two lists
        // differ in order. For example, Birch, Oak, ash stays in compareTo order in filteredItems
        // until the first filterItems call rebuilds it from items as ash, Birch, Oak.
        Collections.sort(items, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        searchEditText = (ImmEditText)getView().findViewById(R.id.refine_keyword_picker_search);
        listView = (StickyListHeadersListView)getView().findViewById(R.id.country_code_picker_listview);
        clearButton = (ImageView)getView().findViewById(R.id.deleteText);

        adapter = new SectionedStringAdapter(getActivity(), filteredItems,null);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes filteredItems, the list the adapter shows.
                String item = filteredItems.get(i);
                searchEditText.setText(item);
                searchEditText.setEnabled(false);

                selectedItem = item;
                setSearchText(item);
                if(filterType==FILTER_BY_BRAND){
                    getImage(ImageVersion.DRAFT).getSearchCriteria().setBrand(selectedItem);
                }else{
                    // Each merchant whose name equals the chosen text is written in turn, so with
                    // duplicate names the last match is kept.
                    for(Merchant merchant : getImage(ImageVersion.DRAFT).getSearchData().getFilters().getMerchants()){
                        if(merchant.getName().equals(selectedItem)){
                            getImage(ImageVersion.DRAFT).getSearchCriteria().setMerchant(merchant);
                        }
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // filterItems(null) empties the list; the setText("") inside setSearchText then
                // fires the watcher below, whose filterItems("") refills it with every item.
                filterItems(null);
                setSearchText((String) null);
                if(filterType==FILTER_BY_BRAND){
                    getImage(ImageVersion.DRAFT).getSearchCriteria().setBrand(null);
                }else{
                    getImage(ImageVersion.DRAFT).getSearchCriteria().setMerchant(null);
                }
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count,
                                          int after) {
                // c is the text before the edit, so the button's visibility reflects the previous
                // content.
                if (c.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable c) {
                // setText calls from setSearchText also land here, so selecting Oak filters the
                // list down to items containing oak.
                filterItems(c.toString());
            }
        });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(searchEditText);
                }
                // Every editor action is consumed; only Done also hides the keyboard.
                return true;
            }
        });
        if(initialSelection != null && !initialSelection.isEmpty()){

            searchEditText.setText(initialSelection);
            searchEditText.setEnabled(false);
            selectedItem = initialSelection;
        }
         // Also runs for a null selection, which empties the field, re-enables it and hides the
         // clear button.
         setSearchText(initialSelection);

    }

    @Override
    public void clearSearch() {
        if(getActivity() != null) {
            setSearchText((String)null);
            // An empty filter keeps every item, since every string contains the empty string.
            filterItems("");
        }
    }

    @SuppressLint("DefaultLocale")
    private void filterItems(String filterText) {
        filteredItems.clear();

        if(filterText != null){
            for(String item : items){
                // Matching is a case-insensitive substring test: the filter OA becomes oa and
                // keeps Oak. Items are lowercased with an English locale, while the filter uses
                // the default locale.
                if(item.toLowerCase(Locale.ENGLISH).contains(filterText.toLowerCase())){
                    filteredItems.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    public int compareStrings(String first ,String second){
        return first.compareTo(second);
    }

    /**
     * Non-null text locks the field and shows the clear button; null empties the field, unlocks it
     * and hides the button.
     */
    public void setSearchText(String searchText) {

        if (searchText != null) {
            searchEditText.setText(searchText);
            searchEditText.setEnabled(false);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            searchEditText.setText("");
            searchEditText.setEnabled(true);
            clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
