/*
 * Base for screens that list users related to one user. It looks up that user by the id in the
 * arguments, asks the subclass to load the list through fetchUsers, and receives the result
 * through its own SimpleCallback methods. onActivityCreated pops the screen when the id matches no
 * stored user; otherwise it creates the state controller, starts fetchUsers and shows the wait
 * view. A non-empty result becomes a FollowAdapter wrapped in a slide-fade animation adapter, and
 * failures show no-connection. Subclasses supply resetContent, called on each visibility change,
 * and fetchUsers.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FollowAdapter;
import unnamed.FollowListener;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.UserLookup;

public abstract class AbstractFollowFragment extends BaseAsapFragment implements FollowListener, SimpleCallback<Object>, OnRefreshListener {

    private ListView listView;
    private ListStateController stateManager;
    private FollowAdapter adapter;
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_more_follow, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.list);

        // Reads user_id from the arguments; UserLookup.findById may return null, which is handled
        // just below.
        user = UserLookup.findById(getArgumentsBundle().getInt("user_id"));

        if (user == null) {
            // No such user: pop this screen off the container's stack instead of showing a list.
            getNavigator().popStack(getBaseActivity().getContainerId());
        } else {

            stateManager = ListStateController.create(this, listView, new ActivityCheck() {
                @Override
                public boolean isActivityAttached() {
                    return AbstractFollowFragment.this.getActivity() != null;
                }
            });

            fetchUsers();

            stateManager.setState(LoadingState.PLEASEWAIT);
        }
    }

    /**
     * Null when the id matched no user; subclasses can use it in fetchUsers to know whose list to
     * load.
     */
    public User getUser() {
        return user;
    }

    @Override
    public void setupActionBar() {

    }

    @Override
    public void onVisibilityChanged(boolean firstTime) {
        // Subclass content reset first, then the back tab and no right buttons in the action bar.
        resetContent();

        ActionBarTab tab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(tab, true);

        getActivityHelper().getActionBarView().setRightButtons(null, true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onSuccess(Object r, ApiEndpoint e, boolean f) {
        // Results that are not a List are ignored and leave the state view unchanged.
        if (r instanceof List) {
            List<User> users = (List<User>) r;

            if (users == null || users.size() == 0) {
                stateManager.setState(LoadingState.NO_DATA);
            } else {
                // Users are cached with UserLookup only when the list belongs to the current
                // profile.
                if (user.getId() == Asap54.getCurrentProfile().getId()) {
                    UserLookup.saveUsers(users);
                }
                // The adapter gets a new list typed as IFeedModel, and the slide-fade wrapper is
                // given the list view it animates.
                adapter = new FollowAdapter(getActivity(), new ArrayList<IFeedModel>(users), AbstractFollowFragment.this);
                SlideFadeAnimationAdapter asAdapter = new SlideFadeAnimationAdapter(adapter);
                asAdapter.setAbsListView(listView);
                listView.setAdapter(asAdapter);
                stateManager.setState(LoadingState.NORMAL);
            }

        }
    }

    @Override
    public boolean onFailCode(ApiEndpoint e, int code) {
        // Both failure paths show no-connection and return true.
        stateManager.setState(LoadingState.NO_CONNECTION);
        return true;
    }

    @Override
    public boolean onError(ApiEndpoint e, ApiErrorType t) {
        stateManager.setState(LoadingState.NO_CONNECTION);
        return true;
    }

    /**
     * Called on every visibility change, before the action bar is rebuilt.
     */
    public abstract void resetContent();
    /**
     * Called once from onActivityCreated, after the state controller exists; the result should
     * come back through this class's callback methods.
     */
    public abstract void fetchUsers();
}
