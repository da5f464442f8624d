/*
 * Shows the device's address book as a list of contacts already registered on the service followed
 * by contacts that can be invited. onActivityCreated sets up the list, its state controller and
 * the adapter, then calls refresh(), which either asks for READ_CONTACTS with request code 1 or
 * loads contacts right away; onRequestPermissionsResult resumes loading once the permission is
 * granted. Loaded contacts go to ModelRequests.savePairs as id/email pairs, and the returned
 * container fills feedModels, the list the adapter renders. Follow and single-invite row clicks
 * come back into followUser and inviteAddressBookUser.
 */
package com.lorvira.android.fragments.dashboard.more.followinvite;

import android.animation.ObjectAnimator;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.core.models.InviteUserAddressBook;
import com.lorvira.core.models.UsersAddressBookContainer;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import unnamed.ActivityCheck;
import unnamed.AddressBookAdapter;
import unnamed.AddressBookInviteListener;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FollowTracker;
import unnamed.FollowUserListener;
import unnamed.FollowUserRequest;
import unnamed.InviteAllHolder;
import unnamed.InviteAllListener;
import unnamed.AddressBookInviteHolder;
import unnamed.ListEntry;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.LoadItemsTask;
import unnamed.ModelRequests;
import unnamed.Refreshable;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.UserRowHolder;

public class AddressBookFragment extends BaseAsapFragment implements Refreshable {
    /**
     * Contacts read from the device; null until the first load delivers them, and refresh() treats
     * null as not loaded yet, so a later refresh does not reload them.
     */
    List<ListEntry> contacts;

    private ListView listView;
    /**
     * Backing list shared with the adapter; created once while still null and appended to by both
     * user groups, so its size decides between the NO_DATA and NORMAL states.
     */
    List<IFeedModel> feedModels;
    ListStateController stateHelper;

    AddressBookAdapter adapter;


    @Override
    public String getScreenTag() {
        return MyFeedFragment.class.getName();
    }

    public void onPageSelected(int position) {

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_addressbook,container,false);
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public boolean isReady() {
        return super.isReady();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView)getView(). findViewById(R.id.list_find_friends_address_book);

        // Gives the controller a way to test that the fragment still has an activity.
        stateHelper = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity()!= null;
            }
        });


        stateHelper.setState(LoadingState.NORMAL);

        // Runs only while feedModels is still null, so the list is created and hidden just once
        // per fragment instance.
        if(feedModels == null){
            feedModels = new ArrayList<>();

            // Start with the list fully transparent
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 0);
            objectAnimator.setDuration(0);
            objectAnimator.start();
        }
        refresh();

        // Follow clicks and single-invite clicks are forwarded to this fragment; user clicks and
        // invite-all clicks have no handling here.
        adapter = new AddressBookAdapter(getActivity(), feedModels, new FollowUserListener() {
            @Override
            public void onFollowClick(UserRowHolder holder, User user) {
                followUser(holder, user);
            }

            @Override
            public void onUserClick(User user) {
            }
        }, new InviteAllListener() {
            @Override
            public void onInviteAllClick(InviteAllHolder holder, List<IFeedModel> feedModels) {
            }
        }, new AddressBookInviteListener() {
            @Override
            public void onAddressBookInviteClick(AddressBookInviteHolder holder, InviteUserAddressBook inviteUserAddressBook) {
                inviteAddressBookUser(holder, inviteUserAddressBook);
            }
        });

        // The ListView displays the animating wrapper, not the raw adapter.
        SlideFadeAnimationAdapter alphaInAnimationAdapter = new SlideFadeAnimationAdapter(adapter);
        alphaInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(alphaInAnimationAdapter);

    }

    @Override
    public void refresh() {
        if(contacts == null){
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                loadContactsAsync();
            }
        }
    }

    private void loadContactsAsync() {
        // Results are kept in contacts before being sent for server matching.
        new LoadItemsTask(getActivity()) {
            @Override
            public void onItemsLoaded(List<ListEntry> result) {
                contacts = result;
                matchContacts(result);
            }
        }.execute();
    }


    /**
     * Sends one invite for the tapped row, only if the holder's contact id equals the model's,
     * ignoring case, e.g. "ab12" and "AB12" match; otherwise nothing happens. The single email
     * goes through saveStrings, both failure callbacks return false so failures are reported as
     * not handled here, and success changes nothing in the UI.
     */
    private void inviteAddressBookUser(final AddressBookInviteHolder holder, InviteUserAddressBook inviteUserAddressBook) {

        if(holder.idContact.equalsIgnoreCase(inviteUserAddressBook.getIdContact())){
            List<String> emails = new ArrayList<>();
            emails.add(inviteUserAddressBook.getEmail());

            AnalyticsTracker.trackEvent(AnalyticsEvent.InviteAddressBookFriends);
            ModelRequests.saveStrings(getActivity(), emails, new SimpleCallback<Object>() {
                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int code) {
                    return false;
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType type) {
                    return false;
                }

                @Override
                public void onSuccess(Object endpoint, ApiEndpoint target, boolean fromCache) {

                }
            },getScreenTag());

        }
    }


    /**
     * Sends every loaded contact as an (id, email) pair in list order and builds the feed from the
     * server's answer; the same list is reused later to fill in names and images of invitable
     * contacts.
     */
    private void matchContacts(final List<ListEntry> list) {

        List<Pair<String,String>> pairsList = new ArrayList<>();
        for(ListEntry entry : list){
            pairsList.add(Pair.of(entry.getIdContact(),entry.getEmail()));
        }

        ModelRequests.savePairs(getActivity(), pairsList, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object endpoint, ApiEndpoint target, boolean fromCache) {
                // The response is cast to the container type; registered users are added before
                // invitable ones, so they appear first in the list.
                UsersAddressBookContainer container = (UsersAddressBookContainer)endpoint;



                addRegisteredUsers(container, list);

                addUnregisteredUsers(container, list);

                // NO_DATA only when neither group added anything; else the list, transparent since
                // its creation, is shown.
                if(feedModels == null || feedModels.size() == 0){
                    stateHelper.setState(LoadingState.NO_DATA);
                } else {
                    stateHelper.setState(LoadingState.NORMAL);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                // Any failure code or error shows the no-connection state and returns true,
                // marking the failure as handled.
                stateHelper.setState(LoadingState.NO_CONNECTION);
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType type) {
                stateHelper.setState(LoadingState.NO_CONNECTION);
                return true;
            }
        },getScreenTag());
    }

    /**
     * Appends the registered users in the order the server returned them; the contact list is not
     * used.
     */
    protected void addRegisteredUsers(UsersAddressBookContainer container, List<ListEntry> list) {
        List<User> users = container.getRegisteredUsers();
        feedModels.addAll(users);
        adapter.notifyDataSetChanged();
    }

    protected void addUnregisteredUsers(UsersAddressBookContainer container, List<ListEntry> list) {
        List<InviteUserAddressBook> addressBookList = attachContactInfo(container.getUnregisteredUsers(),list);
        feedModels.addAll(addressBookList);
        adapter.notifyDataSetChanged();
    }


    public List<InviteUserAddressBook> attachContactInfo(List<InviteUserAddressBook> data, List<ListEntry> contacts) {
        List<InviteUserAddressBook> finalList = new ArrayList<>();
        finalList.addAll(data);
        for (InviteUserAddressBook userAddressBook : finalList) {
            for (ListEntry contact : contacts) {
                if (matchesContact(userAddressBook, contact)) {
                    userAddressBook.setImageURI(contact.getImageUri());
                    userAddressBook.setUserName(contact.getName());

                    break;
                }
            }
        }
        return finalList;
    }

    private boolean matchesContact(InviteUserAddressBook userAddressBook, ListEntry contact) {
        return userAddressBook.getEmail().equalsIgnoreCase(contact.getEmail()) &&
                userAddressBook.getIdContact().equalsIgnoreCase(contact.getIdContact());
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    public void onReload() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only if the holder shows the same user id. The checked state at click time is the
     * requested follow state and is passed to the request; the button stays disabled until the
     * request ends, so it cannot be toggled again meanwhile.
     */
    private void followUser(final UserRowHolder viewHolder, final User user) {

        if(viewHolder.user.getId()==user.getId()) {
            final boolean checked = viewHolder.followButton.isChecked();
            if(checked) {
                AnalyticsTracker.trackEvent(AnalyticsEvent.FindFacebookFriends);
            }

            viewHolder.followButton.setEnabled(false);

            new FollowUserRequest(user, new SimpleCallback<Object>() {
                @Override
                public void onSuccess(Object endpoint, ApiEndpoint target, boolean fromCache) {
                    FollowTracker.trackFollow(checked, user.getId());
                    viewHolder.followButton.setEnabled(true);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int code) {
                    return updateCheckState();
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType type) {
                    return updateCheckState();
                }

                // On failure the button is re-enabled and its check reverted to the state before
                // the click, but only if the holder still shows this user.
                private boolean updateCheckState() {
                    viewHolder.followButton.setEnabled(true);
                    if(viewHolder.user.getId()==user.getId()) {
                        viewHolder.followButton.setChecked(!checked);
                    }
                    return true;
                }
            }, checked).setData(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            // Same code as in refresh(); if permission is denied nothing loads and contacts stays
            // null, so a later refresh() asks again.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, load the contacts.
                    loadContactsAsync();
                }
            }
        }
    }

}
