/*
 * Loading step in front of the edit screen. It reads "searchId" from the arguments, requests that
 * post when the id is positive, and on success pushes EditAsapFragment with the post and the same
 * id under "extraEditAsap". The loaded flag links setProgressVisible and onActivityCreated. Once
 * it is set, onActivityCreated starts no new request, and each later setProgressVisible call
 * presses back.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.loading.GenericLoadingFragment;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.GetPostRequest;
import unnamed.SimpleCallback;

public class EditAsapLoadingFragment extends GenericLoadingFragment implements SimpleCallback<Post> {

    private int searchId;

    private boolean loaded = false;

    @Override
    public void loadData() {

    }

    @Override
    public void setProgressVisible(boolean visible) {

        // The first call only marks the fragment loaded. Each later call, for example on returning
        // from the edit screen, goes back past this loading step.
        if (!loaded) {
            loaded = true;
        } else if (loaded) {
            getActivity().onBackPressed();
        }

    }

    @Override
    public void onOptionSelected(int index) {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!loaded) {

            Bundle arguments = getArguments();
            if (arguments != null) {
                searchId = arguments.getInt("searchId", -1);
            }

            // A missing key gives -1 and missing arguments leave the field at 0, so in both cases
            // no request is made.
            if (searchId > 0) {
                GetPostRequest request = new GetPostRequest(searchId, this);
                request.setData(request);
            }
        }

    }

    @Override
    public void onSuccess(Post object, ApiEndpoint type, boolean byForce) {

        EditAsapFragment fragment;
        fragment = EditAsapFragment.newInstance(object);


        Bundle arguments1 = new Bundle();
        // The same id is passed under the key EditAsapFragment reads in onActivityCreated.
        arguments1.putInt("extraEditAsap", searchId);

        fragment.setArguments(arguments1);

        loaded = true;
        Asap54App.getNavigator().addFragment((BaseFragment)getParentFragment(), fragment, getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);


    }

    @Override
    public boolean onFailCode(ApiEndpoint type, int failCode) {
        // Both failure callbacks return false and leave the loading screen showing.
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint type, ApiErrorType errorType) {
        return false;
    }

}
