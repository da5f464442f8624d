/*
 * Shows the user's news messages in a list that keeps its items across view rebuilds. On the first
 * onActivityCreated the list is empty, so loadNotifications fetches messages, fills feedItems and
 * sets the loading state; later passes reuse the items and go straight to the normal state. Each
 * shown batch has its unseen messages reported to the server by id. A broadcast carrying a new
 * message puts it at the top, and accept opens a tapped image full screen.
 */
package com.lorvira.android.fragments.dashboard.myfeed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.core.models.inbox.MessageStatus;
import com.lorvira.core.models.inbox.NewsMessage;
import com.lorvira.core.models.inbox.NewsMessageContainer;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCheck;
import unnamed.ActionBarTab;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BroadcastAwareFragment;
import unnamed.BroadcastExtras;
import unnamed.BundleConsumer;
import unnamed.LoadingState;
import unnamed.ListStateController;
import unnamed.ListViewStateHelper;
import unnamed.NewsActionListener;
import unnamed.NewsFeedAdapter;
import unnamed.NotificationHelper;
import unnamed.SimpleCallback;
import unnamed.Size;
import unnamed.UserRequests;

public class NotificationsFragment extends BaseAsapFragment implements BundleConsumer, BroadcastAwareFragment {


	/**
	 * Switches the list between the waiting, normal, no-data and no-connection states used below.
	 */
	ListStateController statusView;
	private NewsActionListener feedLoader;
	/**
	 * Survives onDestroyView; null only before the first onActivityCreated.
	 */
	List<IFeedModel> feedItems;
	NewsFeedAdapter adapter;

	/**
	 * Scroll position saved in onDestroyView and applied in onViewStateRestored; null until the
	 * view has been destroyed once.
	 */
	private Size listState;
    private ListView listView;

    private ActivityCheck activityCheck;


    public static NotificationsFragment newInstance() {
		NotificationsFragment fragment = new NotificationsFragment();
		return fragment;
	}

	@Override
	public String getScreenTag() {
		return NotificationsFragment.class.getName();
	}

	@Override
	public void onOptionSelected(int itemNumber) {
		// Selection 0 scrolls the list back to the top; any other number is ignored.
		if(itemNumber == 0) {
			if(listView != null) {
				listView.setSelection(0);
			}
		}
	}


	@Override
	public void onBroadcast(Intent i) {
		super.onBroadcast(i);

		NewsMessage message = (NewsMessage)i.getSerializableExtra(BroadcastExtras.extraNewsMessage);
		// Ignores broadcasts that carry no message or arrive while detached.
		if(getActivity() != null && message != null) {
			prependMessage(message);
		}
	}

	@Override
	public List<String> getIntentActions() {
		List<String> strings = new ArrayList<>();
		strings.add("com.lorvira.core.utils.BroadCastTags.NEWS_LIST_GET_NEW_NOTIFICATION");
		return strings;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragment_myfeed_notifications = inflater.inflate(R.layout.fragment_dashboard_myfeed_notifications, container, false);

		return fragment_myfeed_notifications;
	}

    @Override
    public void onDestroyView() {
        // Only the view-bound parts are dropped. feedItems is kept, so a rebuilt view reuses the
        // loaded items instead of fetching again, at the scroll position saved here.
        listState = ListViewStateHelper.saveState(listView);
        listView.setAdapter(null);
        activityCheck = null;
        feedLoader = null;
        super.onDestroyView();
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        listView = (ListView)getView().findViewById(R.id.list_news);


        activityCheck = new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        };
        statusView = ListStateController.create(this, listView, activityCheck);

		// First build only: the list is made and the view hidden at once with a zero-length alpha
		// animation; onViewStateRestored makes it opaque again only when a saved scroll state
		// exists.
		if(feedItems == null) {
			feedItems = new ArrayList<>();
			ObjectAnimator toDelete = ObjectAnimator.ofFloat(listView, "alpha", new float[]{listView.getAlpha(), 0f});
			toDelete.setDuration(0);
			toDelete.start();
		}

		// The listener and adapter are rebuilt for each view but share the one feedItems list, so
		// loads and prepends show in whichever adapter is current.
		feedLoader = NotificationHelper.createFeedListener(this, feedItems, getNavigator(), getBaseActivity().getContainerId());
		adapter = new NewsFeedAdapter(getActivity(), feedItems, feedLoader);

		listView.setAdapter(adapter);

		// An empty list after a rebuild is fetched again, including when the last fetch found
		// nothing.
		if(feedItems.size() == 0) {
			loadNotifications();
		}
		else {
			statusView.setState(LoadingState.NORMAL);
			markUnseenAsSeen(getActivity(), feedItems);
		}
	}

	private void loadNotifications() {

		statusView.setState(LoadingState.PLEASEWAIT);
		UserRequests.fetchUser(getActivity(), new SimpleCallback() {
			@Override
			public void onSuccess(Object response, ApiEndpoint apiEndpoint, boolean publishSticky) {
				NewsMessageContainer container = (NewsMessageContainer)response;
				// A null container, a null message list and an empty list all end in the no-data
				// state; only a non-empty result is added and marked seen.
				if(container != null && container.getMessages() != null && container.getMessages().size() > 0) {
					feedItems.addAll(container.getMessages());
					adapter.notifyDataSetChanged();

					statusView.setState(LoadingState.NORMAL);

					markUnseenAsSeen
							(getActivity(), feedItems);

				} else {
					statusView.setState(LoadingState.NO_DATA);
				}
			}

			@Override
			public boolean onFailCode(ApiEndpoint apiEndpoint, int failureCode) {
				// Any failure code or error ends in the no-connection state.
				statusView.setState(LoadingState.NO_CONNECTION);
				return true;
			}

			@Override
			public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType error) {
				statusView.setState(LoadingState.NO_CONNECTION);
				return true;
			}
		}, getScreenTag());
	}



	@Override
	public void onViewStateRestored(Bundle bundle) {
		super.onViewStateRestored(bundle);

		if(listState != null) {
			ListViewStateHelper.restoreState(listView, listState);
			ObjectAnimator newAlpha = ObjectAnimator.ofFloat(listView, "alpha", new float[]{listView.getAlpha(), 1f});
			newAlpha.setDuration(0);
			newAlpha.start();
		}
	}





	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void accept(Bundle object) {
		// Passes the bundle unchanged as extras to the full-screen image screen and fades between
		// the two.
		Intent i = new Intent(getActivity(), FullScreenImageActivity.class);
		i.putExtras(object);
		getActivity().startActivity(i);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}


	public boolean canGoBack() {
		return true;
	}

	/**
	 * Every model is cast to NewsMessage, so the list must hold only those. For statuses UNSEEN 5,
	 * SEEN 6, UNSEEN 9 it sends ids [5, 9]; with none unseen no request is made. Local statuses
	 * are left unchanged and the response is not used.
	 */
	private void markUnseenAsSeen(Context context, List<IFeedModel> models) {
		List<Integer> unseenIds = new ArrayList<>();
		for(IFeedModel model : models) {
			NewsMessage message = (NewsMessage)model;

			if(message.getStatus() == MessageStatus.UNSEEN) {
				unseenIds.add(message.getId());
			}
		}

		if(unseenIds.size() > 0) {
			UserRequests.fetchUsersByIds(context, new SimpleCallback() {
				@Override
				public void onSuccess(Object response, ApiEndpoint apiEndpoint, boolean publishSticky) {
				}

				@Override
				public boolean onFailCode(ApiEndpoint apiEndpoint, int failureCode) {
					return false;
				}

				@Override
				public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType error) {
					return false;
				}
			}, unseenIds, getScreenTag());
		}
	}

	/**
	 * Inserts at index 0 so the newest message comes first; before onActivityCreated has made the
	 * adapter, the message is dropped.
	 */
	private void prependMessage(NewsMessage message) {
		if(adapter != null && feedItems != null) {
			feedItems.add(0, message);
			adapter.notifyDataSetChanged();
		}
	}

    @Override
    public void setProgressVisible(boolean visible) {
        // As a page of MyFeedFragment it leaves the bar to that screen.
        if (getActivity() != null && getParentFragment() == null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.tab_news));
            // Clears the right side; the back tab goes on the left.
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            ActionBarTab actionBarTab = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(actionBarTab, true);
            actionBarTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
						getActivity().onBackPressed();
                    }
                }
            });
        }
    }

	@Override
	public void stopRefreshing() {

	}

	public void onViewClicked(View v) {

	}


}
