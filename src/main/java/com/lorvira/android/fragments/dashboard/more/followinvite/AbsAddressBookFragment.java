/*
 * Base for address book screens: it sends the device's contacts to the server and lets a subclass
 * turn the reply into list rows. populateContacts builds a list headed by the subclass header,
 * caches it, wraps the subclass adapter in a slide-fade animation adapter and starts
 * fetchContactUsers. If the fragment is not yet attached, the contacts are parked in
 * pendingContacts and replayed from onActivityCreated. The server reply goes to
 * onAddressBookLoaded, after which the list shows rows or a no-data message. feedModels is shared
 * by the adapter, the cache refresh in onResume, the follow-all action and resetFeed, and each of
 * them edits it in place.
 */
package com.lorvira.android.fragments.dashboard.more.followinvite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.models.InviteUserAddressBook;
import com.lorvira.core.models.UsersAddressBookContainer;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FeedSpacerModel;
import unnamed.LabeledYesNoDialog;
import unnamed.ListEntry;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.ModelRequests;
import unnamed.ObjectCache;
import unnamed.OnRefreshListener;
import unnamed.Refreshable;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.UserLookup;

public abstract class AbsAddressBookFragment extends BaseAsapFragment implements BundleConsumer, OnRefreshListener, BroadcastAwareFragment {

    /**
     * Rows shown by the adapter, starting with the header from createHeaderModel; null until
     * populateContacts runs while attached.
     */
    List<IFeedModel> feedModels;
    BaseAdapter adapter;
    ListView listView;
    ListStateController statusHelper;
    TextView placeholderText;

    private Refreshable refreshable;
    /**
     * Contacts passed to populateContacts before an activity existed; onActivityCreated replays
     * them.
     */
    private List<ListEntry> pendingContacts;

    /**
     * Subclasses build the row adapter over the given list; this class calls notifyDataSetChanged
     * on it after editing that list.
     */
    public abstract BaseAdapter createAdapter(List<IFeedModel> feedModels);
    protected abstract IFeedModel  createHeaderModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_invite_address_book, container, false);
    }

    /**
     * Receives the server reply and the original local contacts. It runs after the state is set to
     * normal, and before the adapter is rebound and the empty check is made.
     */
    protected abstract void onAddressBookLoaded(UsersAddressBookContainer addressBookContacts, List<ListEntry> localContact);

    @Override
    public void onResume() {
        super.onResume();

        // Rows are swapped only when the cache returns a replacement. The list is cleared and
        // refilled rather than reassigned, so the object passed to createAdapter stays in use;
        // users are then looked up again and the adapter redrawn.
        if ( getAdapter() != null && getFeedModels() != null && ObjectCache.getInstance().replaceWithCached(getFeedModels()) != null ) {
            List<IFeedModel> newFeedModels = (List<IFeedModel>) ObjectCache.getInstance().replaceWithCached(getFeedModels());

            getFeedModels().clear();
            getFeedModels().addAll(newFeedModels);
            UserLookup.lookupUsers(getFeedModels());
            getAdapter().notifyDataSetChanged();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.list_friends_addressbook);
        placeholderText = (TextView)getView().findViewById(R.id.placeholder_degradedmessage);

        statusHelper = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        if ( pendingContacts != null ) {
            populateContacts(pendingContacts);
        } else {
            statusHelper.setState(LoadingState.PLEASEWAIT);
        }
    }

    public void populateContacts(List<ListEntry> localContact) {
        // Without an activity there is no list view or context yet, so the contacts are stored for
        // onActivityCreated.
        if ( getActivity() != null ) {
            feedModels = new ArrayList<IFeedModel>();
            feedModels.add(createHeaderModel());

            ViewHelper.setAlpha(listView, 0);

            if ( ObjectCache.getInstance() != null ) {
                // Registers the new rows with ObjectCache, which onResume later asks for
                // replacements.
                ObjectCache.getInstance().cacheObjects( feedModels );
            }
            adapter = createAdapter(feedModels);

            SlideFadeAnimationAdapter anim = new SlideFadeAnimationAdapter(adapter);
            anim.setAbsListView(listView);
            listView.setAdapter(anim);

            fetchContactUsers(localContact);
        } else {
            pendingContacts = localContact;
        }
    }

    /**
     * Looks up users on the server by the contacts' ids and emails
     */
    private void fetchContactUsers(final List<ListEntry> localContact) {
        statusHelper.setState(LoadingState.PLEASEWAIT);

        // Each contact becomes an (idContact, email) pair in localContact order; an empty contact
        // list still sends the request, with no pairs.
        List<Pair<String,String>> data = new ArrayList<Pair<String, String>>();
        for ( ListEntry entry : localContact ) {
            data.add(Pair.<String,String>of(entry.getIdContact(), entry.getEmail()));

        }

        ModelRequests.savePairs(getActivity(), data, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object response, ApiEndpoint source, boolean status) {
                UsersAddressBookContainer addressBookContacts = (UsersAddressBookContainer) response;

                statusHelper.setState(LoadingState.NORMAL);
                onAddressBookLoaded(addressBookContacts, localContact);
                // After the subclass hook has run, a new animation wrapper around the same adapter
                // is set on the list before it is notified.
                BaseAdapter anim = new SlideFadeAnimationAdapter(adapter);
                ((SlideFadeAnimationAdapter) anim).setAbsListView(listView);
                listView.setAdapter(anim);
                adapter.notifyDataSetChanged();

                // The header added in populateContacts keeps the list non-empty, so the no-data
                // message appears only if onAddressBookLoaded set feedModels to null or emptied
                // it.
                if (feedModels == null) {
                    placeholderText.setText(getActivity().getString(R.string.no_friend_follow_addressbook));
                    statusHelper.setState(LoadingState.NO_DATA);
                } else if (feedModels.size() == 0){
                    placeholderText.setText(getActivity().getString(R.string.no_friend_follow_addressbook));
                    statusHelper.setState(LoadingState.NO_DATA);
                } else {
                    statusHelper.setState(LoadingState.NORMAL);
                }
            }
            @Override
            public boolean onFailCode(ApiEndpoint source, int statusCode) {
                statusHelper.setState(LoadingState.NO_CONNECTION);
                return true;
            }
            @Override
            public boolean onError(ApiEndpoint source, ApiErrorType errorType) {
                statusHelper.setState(LoadingState.NO_CONNECTION);
                return true;
            }
        }, getFragmentName());

    }


    /**
     * Copies the invites into a new list. Each invite takes the image and name of the first local
     * contact whose email and contact id both match, ignoring case. The copy holds the same invite
     * objects, so the caller's invites change too; unmatched invites keep their values.
     */
    public List<InviteUserAddressBook> matchContacts(List<InviteUserAddressBook> inviteContacts, List<ListEntry> localContacts) {

        List<InviteUserAddressBook> contacts = new ArrayList<InviteUserAddressBook>();
        contacts.addAll(inviteContacts);
        for ( InviteUserAddressBook invite : contacts ) {
            for (ListEntry l : localContacts) {
                if (matchesContact(invite, l)) {
                    invite.setImageURI(l.getImageUri());
                    invite.setUserName(l.getName());
                    break;
                }
            }
        }

        return contacts;
    }

    private boolean matchesContact(InviteUserAddressBook target, ListEntry listEntry) {
        return target.getEmail().equalsIgnoreCase(listEntry.getEmail()) && target.getIdContact().equalsIgnoreCase(listEntry.getIdContact());
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public List<IFeedModel> getFeedModels() {
        return feedModels;
    }

    public void onNothingToShow() {

    }

    public void confirmFollowAll(final List<IFeedModel> updatedFeedModels)  {

        final LabeledYesNoDialog labeledDialog = new LabeledYesNoDialog(getActivity(),
                R.string.alert_reportabuse_title,
                R.string.are_you_sure,
                R.string.btn_cancel2,
                R.string.yes_im_sure);

        labeledDialog.setYesListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Applied locally before the server replies: each User row not yet followed is
                // marked followed and its follower count raised by one (41 becomes 42). Non-User
                // rows such as the header are skipped.
                final List<Integer> followIds = new ArrayList<Integer>();
                User u;
                for (IFeedModel feedModel : getFeedModels()) {
                    if ( feedModel instanceof User) {
                        u = (User)feedModel;
                        if ( !u.isFollowing() ) {
                            followIds.add(u.getId());
                            u.setFollowing(true);
                            u.setNumberFollowers(u.getNumberFollowers() + 1);
                        }
                    }
                }
                getAdapter().notifyDataSetChanged();

                // No request is made when every user was already followed. On failure resetFeed
                // discards the local changes; on success they stay.
                if ( followIds.size() > 0 ) {
                    ModelRequests.saveFeedModels(updatedFeedModels, followIds, new SimpleCallback<Object>() {
                        @Override
                        public void onSuccess(Object response, ApiEndpoint source, boolean status) {
                        }
                        @Override
                        public boolean onFailCode(ApiEndpoint source, int statusCode) {
                            resetFeed();
                            return true;
                        }
                        @Override
                        public boolean onError(ApiEndpoint source, ApiErrorType errorType) {
                            resetFeed();
                            return true;
                        }

                    }, getFragmentName());
                }
                labeledDialog.getDialog().dismiss();
            }
        });

        labeledDialog.show();
    }

    /**
     * Replaces all models with a single spacer and asks refreshable to reload when it is set.
     */
    final void resetFeed() {
        // Clears in place so the adapter keeps its list object, leaving only the spacer row.
        feedModels.clear();
        feedModels.add(new FeedSpacerModel());
        adapter.notifyDataSetChanged();
        if ( refreshable != null ) {
            refreshable.refresh();
        }
    }
}
