/*
 * Shows a scrollable list of countries with their calling codes and reports the user's choice to a
 * CountrySelectListener. When the view is created, the country list is read from a Base64-encoded
 * JSON string resource and turned into CountryInfo objects. The list is sorted by name with this
 * class's own Comparator and copied into displayedCountries. The adapter and the item-click
 * handler both use displayedCountries, so a row position maps to the same entry. A tap on a row
 * passes that country to the listener, while the close button passes null.
 */
package com.lorvira.android.pickers.country;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CountryAdapter;
import unnamed.CountryInfo;
import unnamed.CountrySelectListener;

/**
 * Fragment listing countries with their calling codes; the selection is
 * reported to the listener.
 */

public class CountryPicker extends BaseFragment implements Comparator {

    private ListView countryListView;
    private LinearLayout closeButton;
    private CountryAdapter adapter;
    /**
     * May stay null; both click handlers check it and then do nothing.
     */
    CountrySelectListener listener;
    private List<CountryInfo> countries;
    /**
     * The sorted copy that the adapter shows; click positions index into this same list, so the
     * two must stay one list.
     */
    List<CountryInfo> displayedCountries;

    @Override
    public int compare(Object arg0, Object arg1) {
        // Raw Comparator entry point used by Collections.sort in loadCountries; both arguments
        // must be CountryInfo or the cast throws ClassCastException.
        return compareCountries((CountryInfo) arg0, (CountryInfo) arg1);
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    private List<CountryInfo> loadCountries() {
        // Parses only while countries is null, so once per fragment instance; a later call skips
        // the block and returns null, and onCreateView ignores the return value, relying on
        // displayedCountries being filled.
        if (countries == null) {
            try {
                countries = new ArrayList<>();
                String countriesJson = readCountriesJson(getActivity());
                JSONArray countryArray = new JSONArray(countriesJson);
                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject jsonObject = countryArray.getJSONObject(i);
                    // Each array element needs string members name, dial_code and code; getString
                    // throws JSONException when one is missing, which the catch below absorbs.
                    String name = jsonObject.getString("name");
                    String dialCode = jsonObject.getString("dial_code");
                    String isoCode = jsonObject.getString("code");
                    CountryInfo info = new CountryInfo();
                    info.setDialCode(dialCode);
                    info.setName(name);
                    info.setIsoCode(isoCode);
                    countries.add(info);
                }

                // Sorting happens before the copy below, so the displayed list is already in name
                // order.
                Collections.sort(countries,
                        this);

                displayedCountries = new ArrayList<>();
                displayedCountries.addAll(countries);

                return countries;


            } catch (Exception e) {
                // Any failure, such as bad Base64, bad JSON or a missing key, is only printed;
                // entries added before it stay in countries.
                e.printStackTrace();
            }
        }
        return null;
    }

    // the country list is stored as a Base64-encoded JSON string resource
    private static String readCountriesJson(Context context) throws UnsupportedEncodingException {
        String countriesCode = context.getResources().getString(R.string.countries_code);
        byte[] data = Base64.decode(countriesCode, Base64.DEFAULT);
        // The decoded bytes are read as UTF-8 so that non-ASCII characters in country names
        // survive.
        return new String(data, "UTF-8");
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.country_picker, null);
        loadCountries();
        countryListView = (ListView) view.findViewById(R.id.country_code_picker_listview);
        closeButton = (LinearLayout) view.findViewById(R.id.close_button);

        adapter = new CountryAdapter(getActivity(), displayedCountries);
        countryListView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // null tells the listener the picker was closed without a choice.
                    listener.onCountrySelected(null);
                }
            }
        });
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (listener != null) {
                    CountryInfo country = displayedCountries.get(position);

                    listener.onCountrySelected(country);
                }
            }
        });
        return view;
    }

    @Override
    public void onOptionSelected(int optionId) {

    }

    public int compareCountries(CountryInfo countryInfo, CountryInfo t1) {
        // Plain String.compareTo on names: case-sensitive code-unit order, so "Chad" comes before
        // "Chile" because 'a' < 'i', and any uppercase-initial name precedes a lowercase-initial
        // one.
        return countryInfo.getName().compareTo(t1.getName());
    }

}
