/*
 * Left action bar tab handler: forwards a click to the activity's back press, or does nothing when
 * the fragment is detached.
 */
package com.lorvira.android.fragments.imagesearch;

import android.view.View;

class BackClick implements View.OnClickListener {
    final PostAsapFragment fragment;

    BackClick(PostAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
