/*
 * Finishes a publish once the post edit request succeeds: it sets three request flags in
 * DevicePrefs, pops the navigator back to the root of the activity's container, requests a feed
 * update and posts a CreatePostEvent on the default EventBus.
 */
package com.lorvira.android.fragments.imagesearch;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.CreatePostEvent;
import unnamed.DevicePrefs;
import unnamed.FeedRequests;
import unnamed.SimpleCallback;

class PublishSuccessCallback implements SimpleCallback {
    final PublishCallback owner;

    PublishSuccessCallback(PublishCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response, ApiEndpoint endpoint, boolean isTest) {
        DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_POST_IMAGE", true);
        DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", true);
        DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_PROFILE", true);

        // getBaseActivity() is dereferenced here, so the fragment must still be attached when the
        // response arrives.
        owner.fragment.getNavigator().popToRoot(owner.fragment, owner.fragment.getBaseActivity().getContainerId());
        FeedRequests.requestFeedUpdate();

        EventBus.getDefault().post(new CreatePostEvent());
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
        return false;
    }
}
