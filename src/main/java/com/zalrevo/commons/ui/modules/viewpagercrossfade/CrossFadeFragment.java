/*
 * Page fragment for the cross-fade pager. On first creation it reads a background image id and a
 * layout id from the arguments bundle, and on recreation it reads them from saved state.
 * onSaveInstanceState writes them back, and onActivityCreated fills the inflated shell's image
 * view and content area. The remaining overrides are empty.
 */
package com.zalrevo.commons.ui.modules.viewpagercrossfade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrevo.commons.ui.fragments.BaseFragment;

import unnamed.IdRes;
import unnamed.LayoutRes;

/**
 * A {@link com.zalrevo.commons.ui.fragments.BaseFragment} that can be provided a background image resource <code>int</code> through {@code arguments} and
 * inflates and populates a layout resource to generate the content used by the {@link CrossFadeViewPager}
 */
public class CrossFadeFragment extends BaseFragment {

    private static final String BACKGROUND_KEY = CrossFadeFragment.class.getName()+"M_LAYOUT_BACKGROUND";
    private static final String LAYOUT_KEY = CrossFadeFragment.class.getName()+"M_LAYOUT";

    private int imageBackground;
    private int layoutResource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing argument keys default to -1. With neither arguments nor saved state, both fields
        // stay 0. Either way they are later skipped as not positive.
        if (savedInstanceState == null && getArgumentsBundle() != null) {
            imageBackground = getArgumentsBundle().getInt("imageBackground", -1);
            layoutResource = getArgumentsBundle().getInt("layout", -1);
        } else if (savedInstanceState != null) {
            // Saved state uses the class-qualified keys, not the plain argument keys
            // "imageBackground" and "layout".
            imageBackground = savedInstanceState.getInt(BACKGROUND_KEY);
            layoutResource = savedInstanceState.getInt(LAYOUT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_crossfade, parent, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BACKGROUND_KEY, imageBackground);
        outState.putInt(LAYOUT_KEY, layoutResource);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // getView is non-null here because onCreateView has already returned the inflated shell,
        // which must contain both ids.
        ImageView imageView = (ImageView) getView().findViewById(IdRes.image_view);
        LinearLayout content = (LinearLayout) getView().findViewById(IdRes.content_area);
        // Only positive ids are applied, so -1 and 0 both mean none.
        if (imageBackground > 0)
            imageView.setImageResource(imageBackground);
        if (layoutResource > 0) {
            // Inflating against content with attachToRoot false keeps LinearLayout params from the
            // inflated root, then addView attaches it.
            content.addView(inflater.inflate(layoutResource, content, false));
        }
    }

    @Override
    public void onOptionSelected(int itemId) {

    }

    @Override
    public String getScreenTag() {
        return CrossFadeFragment.class.getSimpleName();
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void stopRefreshing() {

    }
}
