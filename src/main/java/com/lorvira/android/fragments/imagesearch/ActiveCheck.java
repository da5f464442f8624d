/*
 * Reports the fragment as attached to an activity exactly when its getActivity() is non-null, for
 * ListStateController in PostAsapFragment.
 */
package com.lorvira.android.fragments.imagesearch;

import unnamed.ActivityCheck;

class ActiveCheck implements ActivityCheck {
    final PostAsapFragment fragment;

    ActiveCheck(PostAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isActivityAttached() {
        return fragment.getActivity() != null;
    }

}
