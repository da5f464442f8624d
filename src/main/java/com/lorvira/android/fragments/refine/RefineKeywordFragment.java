/*
 * Keeps a keyword field in step with the search criteria of the DRAFT image supplied by the base
 * class. refreshSelection copies the stored keywords into the field, and a text watcher writes
 * each edit back, trimmed, storing empty text as null. Both directions do nothing while there is
 * no DRAFT image.
 */
package com.lorvira.android.fragments.refine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.zalrevo.commons.ui.components.ImmEditText;

import unnamed.ImageVersion;

/**
 * The keyword tab: the words typed here become the DRAFT search's keywords. An empty field means
 * no keywords.
 */
public class RefineKeywordFragment extends BaseImageSearchFragment {
    private ImmEditText keywordsText;

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refine_keyword, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        keywordsText = (ImmEditText) getView().findViewById(R.id.refine_keyword_picker_search);
        // The field is filled before the watcher is attached, so this first setText does not write
        // back to the criteria.
        refreshSelection();
        keywordsText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getImage(ImageVersion.DRAFT) != null) {
                    String keywords = s.toString().trim();
                    // For example, "  red car " is stored as "red car", and "   " is stored as
                    // null.
                    getImage(ImageVersion.DRAFT).getSearchCriteria().setKeywords(keywords.length() > 0 ? keywords : null);
                }
            }
        });
    }

    @Override
    public void refreshSelection() {
        if (getActivity() != null && keywordsText != null && getImage(ImageVersion.DRAFT) != null) {
            String keywords = getImage(ImageVersion.DRAFT).getSearchCriteria().getKeywords();
            // On later calls this setText fires the watcher, which writes the text back trimmed.
            // Null keywords show as an empty field and are written back as null.
            keywordsText.setText(keywords != null ? keywords : "");
        }
    }
}
