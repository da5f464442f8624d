package com.lorvira.android.fragments.imagesearch;

import com.lorvira.android.fragments.loading.GenericLoadingFragment;

import unnamed.ImageVersion;
import unnamed.ImageVersionProvider;
import unnamed.SearchScreenState;

/**
 * Resolves image versions through the hosting activity: when it implements ImageVersionProvider
 * the lookup is delegated to it, otherwise every version resolves to null.
 */
public abstract class GenericImageSearchLoadingFragment extends GenericLoadingFragment {
    @Override
    public SearchScreenState getImage(ImageVersion version) {
        if(getBaseActivity() instanceof ImageVersionProvider) {
            return ((ImageVersionProvider)getBaseActivity()).getImage(version);
        }
        return null;
    }
}
