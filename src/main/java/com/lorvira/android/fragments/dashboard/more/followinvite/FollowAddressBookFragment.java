/*
 * Address book screen that lists only contacts already registered on the service, for following
 * them. The base class hands the loaded address book to onAddressBookLoaded, which appends the
 * registered users to the shared feed list and refreshes the adapter built by createAdapter; a
 * spacer model serves as header. The adapter's follow-all click passes the rows it reports to
 * confirmFollowAll.
 */
package com.lorvira.android.fragments.dashboard.more.followinvite;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.lorvira.core.models.UsersAddressBookContainer;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedActionCallbacks;
import unnamed.FeedAdapter3;
import unnamed.FeedItemRenderer;
import unnamed.FeedSpacerModel;
import unnamed.ListEntry;
import unnamed.TitleActionHolder;

public class FollowAddressBookFragment extends AbsAddressBookFragment {
    @Override
    protected IFeedModel createHeaderModel() {
        return new FeedSpacerModel();
    }

    @Override
    public BaseAdapter createAdapter(List<IFeedModel> feedModels) {
        return new FeedAdapter3(getActivity(), feedModels, new FeedItemRenderer() {
            @Override
            public void onFollowAllClick(TitleActionHolder holder, List<IFeedModel> feedModels) {
                confirmFollowAll(feedModels);
            }
        },new FeedActionCallbacks() {
        });
    }




    @Override
    protected void onAddressBookLoaded(UsersAddressBookContainer result, List<ListEntry> contacts) {
        List<User> userList = result.getRegisteredUsers();
        getFeedModels().addAll(userList);
        getAdapter().notifyDataSetChanged();

    }

    @Override
    public String getScreenTag() {
        return FollowAddressBookFragment.class.getName();
    }


    /**
     * Returns a one-element list holding the data-changed broadcast action name.
     */
    @Override
    public List<String> getIntentActions() {
        List<String> list = new ArrayList<>();
        list.add("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED");
        return list;
    }


    public void onNothingToShow() {

    }

    public void onViewReady(View view) {

    }

    @Override
    public void accept(Bundle bundle) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    public void onPageSelected(int position) {

    }

    public void onReload() {

    }


}
