/*
 * Address book screen that lists contacts not yet registered on the service, for inviting them.
 * When the base class delivers the loaded address book, onAddressBookLoaded matches the
 * unregistered users against the local contacts and appends the result to the feed list shown by
 * the AddressBookAdapter from createAdapter, with an invite-all model as header. The screen
 * inflates its own layout, and accept opens a full-screen image activity from a bundle.
 */
package com.lorvira.android.fragments.dashboard.more.followinvite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.android.R;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.core.models.InviteUserAddressBook;
import com.lorvira.core.models.UsersAddressBookContainer;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

import unnamed.AddressBookAdapter;
import unnamed.AddressBookInviteHolder;
import unnamed.AddressBookInviteListener;
import unnamed.FollowUserListener;
import unnamed.InviteAllFooterModel;
import unnamed.InviteAllHolder;
import unnamed.InviteAllListener;
import unnamed.ListEntry;
import unnamed.UserRowHolder;

public class InviteAddressBookFragment extends AbsAddressBookFragment {

    @Override
    protected IFeedModel createHeaderModel() {
        return new InviteAllFooterModel();
    }

    @Override
    public BaseAdapter createAdapter(List<IFeedModel> feedModels) {
        // All three listeners are empty, so follow, user, invite-all and single-invite clicks in
        // this list do nothing here.
        return new AddressBookAdapter(getActivity(), feedModels,new FollowUserListener() {
            @Override
            public void onFollowClick(UserRowHolder holder, User user) {
            }

            @Override
            public void onUserClick(User user) {
            }
        },new InviteAllListener() {
            @Override
            public void onInviteAllClick(InviteAllHolder holder, List<IFeedModel> feedModels) {
            }
        },new AddressBookInviteListener() {
            @Override
            public void onAddressBookInviteClick(AddressBookInviteHolder holder, InviteUserAddressBook inviteUserAddressBook) {
            }
        });
    }

    @Override
    protected void onAddressBookLoaded(UsersAddressBookContainer result, List<ListEntry> contacts) {
        // matchContacts is inherited; its result, not the raw server list, is what the list shows.
        List<InviteUserAddressBook> addressBookList = matchContacts(result.getUnregisteredUsers(),contacts);
        getFeedModels().addAll(addressBookList);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public String getScreenTag() {
        return InviteAddressBookFragment.class.getName();
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    public void onReload() {

    }

    public void onPageSelected(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_invite_address_book,container,false);
        return view;
    }

    public void onViewReady(View view) {

    }

    @Override
    public void accept(Bundle bundle) {
        // The bundle's extras are copied onto the intent, and the activity opens with a
        // fade-in/fade-out transition instead of the default animation.
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }



}
