/*
 * Shows three gender choices and a close button, and reports the pick through a
 * CountrySelectListener set by the caller. Each choice passes its localized label from string
 * resources, so the receiver gets display text in the current language. The close button passes an
 * empty string. With no listener set, any tap does nothing.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import unnamed.CountrySelectListener;

public class GenderFragment extends BaseFragment {

    private ImmButton maleButton;
    private ImmButton femaleButton;
    private ImmButton unspecifiedButton;
    private LinearLayout closeButton;

    /**
     * Set through setListener before the view is used; while it is null, the click handlers skip
     * reporting.
     */
    CountrySelectListener listener;

    public GenderFragment() {
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public String getScreenTag() {
        // Returns null, unlike the other screens here, which return their class name.
        return null;
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {

    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void onOptionSelected(int optionId) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gender_selector, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up after the layout is inflated in onCreateView, and each handler
        // checks the listener on every click, so a listener set later still takes effect.
        femaleButton = (ImmButton) getView().findViewById(R.id.gender_female);
        maleButton = (ImmButton) getView().findViewById(R.id.gender_male);
        unspecifiedButton = (ImmButton) getView().findViewById(R.id.gender_unspecified);
        closeButton = (LinearLayout) getView().findViewById(R.id.close_button);

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The label comes from getString, so its text depends on the device locale,
                    // not on a fixed code.
                    listener.onCodeSelected(getString(R.string.radio_btn_female));
                }
            }

        });

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCodeSelected(getString(R.string.radio_btn_male));
                }
            }

        });

        unspecifiedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCodeSelected(getString(R.string.gender_unspecified));
                }
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Closing still goes through the same callback, but with an empty string in
                    // place of a label.
                    listener.onCodeSelected("");
                }
            }

        });
    }
}
