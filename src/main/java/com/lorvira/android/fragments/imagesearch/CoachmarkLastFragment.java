/*
 * Shows one post in a sticky-header list and, in the action bar, a follow button for the post's
 * author. onActivityCreated creates the list state controller, calls loadPost if arguments exist,
 * and then attaches a FeedAdapter to the shared feedModels list. loadPost either reads the post
 * from the local database or requests it over the network; the network callbacks refill feedModels
 * and notify the adapter. The follow button is decided by checkFollowStatus (during action-bar
 * setup, from user_id) or by bindPostUser (after a network load without user_id), and both lead to
 * showFollowAction. onDestroyView nulls the view-bound fields, and the late callbacks check for
 * null before using them.
 */
package com.lorvira.android.fragments.imagesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BundleConsumer;
import unnamed.CommentLoadCallback;
import unnamed.FeedAdapter;
import unnamed.FollowActionBar;
import unnamed.FollowService;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.GetPostRequest;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.PostActionsFactory;
import unnamed.PostQueries;
import unnamed.ScreenCallbacks;
import unnamed.SimpleCallback;
import unnamed.UserLookup;

public class CoachmarkLastFragment extends BaseAsapFragment implements ScreenCallbacks, BundleConsumer {

	/**
	 * Holds whether the follow button should show. checkFollowStatus and bindPostUser overwrite it
	 * before every read.
	 */
	boolean followButtonVisible = false;
	/**
	 * Set in onActivityCreated and nulled in onDestroyView, so each network callback checks it for
	 * null before changing the loading state.
	 */
	ListStateController loader;

	@Override
	public String getFragmentName() {

		return CoachmarkLastFragment.class.getName();
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {

	}

	public void onContentReady() {

	}

	public void onItemCountChanged(int itemCount) {

	}
	private StickyListHeadersListView stickyList;
	/**
	 * The same list instance is handed to the adapter, so adding or clearing here changes what the
	 * list shows. Every path leaves at most one post in it.
	 */
	List<IFeedModel> feedModels;
	private User currentUser;
	/**
	 * The post's author, taken from UserLookup by user_id or from post.queryUser() after a network
	 * load.
	 */
	User user;
	FeedAdapter adapter;
	private CommentLoadCallback refreshCallback;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (stickyList != null) {
			// Detaching the adapter before nulling the fields keeps the list view from holding on
			// to the adapter and its data.
			stickyList.setAdapter(null);
		}
		adapter = null;
		loader = null;
		refreshCallback = null;
		stickyList = null;
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_coachmark_post, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentUser = Asap54App.getCurrentUser();
		// The list must exist before loadPost, which adds to it, and before the adapter is built,
		// so that both share one instance.
		feedModels = new ArrayList<IFeedModel>();
		stickyList = (StickyListHeadersListView) getView().findViewById(R.id.single_post_list);
		loader = ListStateController.create(this, stickyList, new ActivityCheck() {

			@Override
			public boolean isActivityAttached() {
				return getActivity() != null;
			}
		});
		// With no arguments nothing is loaded, and the list stays empty.
		if (getArgumentsBundle() != null) {
			loadPost();
		}

		refreshCallback = new CommentLoadCallback() {
		};

		// Built after loadPost, so a post found in the local database is already in feedModels
		// when the adapter first reads it. A network result can arrive before this line, which is
		// why one callback waits for the adapter.
		adapter = new FeedAdapter(getActivity(), this, feedModels, PostActionsFactory.createPostActionHandler(getNavigator(), this, true, getBaseActivity().getContainerId()), null, this, refreshCallback);
		stickyList.setAdapter(adapter);
	}

	@Override
	public void setupActionBar() {
		getActivityHelper().getActionBarView().setLogo(R.drawable.logotipo_header);
		ActionBarTab item = new ActionBarTab(this);
		getActivityHelper().getActionBarView().setLeftButtons(item, true);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		});
		// Runs on every action-bar setup, so the follow button is re-decided each time the screen
		// takes the action bar.
		checkFollowStatus();

	}

	private void checkFollowStatus() {
		// Only acts when a user_id argument is present. Otherwise the button is left to
		// bindPostUser.
		if (getArgumentsBundle() != null && getArgumentsBundle().containsKey("user_id")) {
			if (user == null) {
				user = UserLookup.findById(getArgumentsBundle().getInt("user_id"));
			}
			if (user != null) {
				followButtonVisible = false;
				// An explicit showFollowButton argument is stored as given, and no follow lookup
				// is made.
				if (getArgumentsBundle().containsKey("showFollowButton")) {
					followButtonVisible = getArgumentsBundle().getBoolean("showFollowButton");
				} else {
					// The follow state is fetched only once per user. After that the cached
					// isFollowing value is used directly.
					if (!user.isFollowingChecked()) {
						FollowService.checkFollowing(user, new SimpleCallback<Object>() {

							@Override
							public void onSuccess(Object model, ApiEndpoint source, boolean isStalled) {
								followButtonVisible = !user.isFollowing();
								if (followButtonVisible) {
									showFollowAction();
								} else {
									getActivityHelper().getActionBarView().setRightButtons(null, true);
								}
							}

							@Override
							public boolean onFailCode(ApiEndpoint source, int context) {
								// On any failure the right-hand buttons are cleared, so no follow
								// button shows.
								getActivityHelper().getActionBarView().setRightButtons(null, true);
								return true;
							}

							@Override
							public boolean onError(ApiEndpoint source, ApiErrorType error) {
								getActivityHelper().getActionBarView().setRightButtons(null, true);
								return true;
							}
						});
					} else {
						followButtonVisible = !user.isFollowing();
						if (followButtonVisible) {
							showFollowAction();
						} else {
							getActivityHelper().getActionBarView().setRightButtons(null, true);
						}
					}
				}
			}
		}

	}

	final void showFollowAction() {
		// Returns without touching the bar when the fragment is detached or the author is already
		// followed.
		if (getActivity() == null || user.isFollowing()) {
			return;
		}
		// No follow button when nobody is logged in or the post is the viewer's own. For example,
		// when currentUser id 7 equals user id 7, the right-hand buttons are cleared.
		if (currentUser == null || currentUser.getId() == user.getId()) {
			getActivityHelper().getActionBarView().setRightButtons(null, true);
			return;
		}
		final FollowActionBar followItem = new FollowActionBar(this);
		getActivityHelper().getActionBarView().setRightButtons(followItem, true);
		followItem.setLabelsReady(true);
		followItem.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFollowRequest(followItem, user);

			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (feedModels != null && feedModels.size() > 0) {
			// Only the shown post's id is saved, under "post_id". Nothing is saved while the list
			// is empty.
			outState.putInt("post_id", feedModels.get(0).getId());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * With both post_id and user_id, the local database is tried first and the network is used
	 * only on a miss. Without both, the post comes from the network, and its author is found
	 * through bindPostUser. In that branch a missing post_id reads as 0, which is Bundle.getInt's
	 * default.
	 */
	private void loadPost() {
		if (getArgumentsBundle().containsKey("post_id") && getArgumentsBundle().containsKey("user_id")) {
			try {
				Post post = PostQueries.getPostById(getArgumentsBundle().getInt("post_id"));
				if (post != null) {
					// The owner id comes from the looked-up user if one is already set, otherwise
					// from the user_id argument.
					if (user != null) {
						post.setUserId(user.getId());
					} else {
						post.setUserId(getArgumentsBundle().getInt("user_id"));
					}
					feedModels.add(post);
				} else {
					// Shows the waiting state until the request settles.
					loader.setState(LoadingState.PLEASEWAIT);
					GetPostRequest postInfoRequest = new GetPostRequest(getArgumentsBundle().getInt("post_id"), new SimpleCallback<Post>() {

						@Override
						public void onSuccess(final Post post, ApiEndpoint source, boolean isStalled) {
							if (loader != null) {
								loader.setState(LoadingState.NORMAL);
							}
							feedModels.clear();
							feedModels.add(post);
							// the adapter may not exist yet; wait briefly for it before notifying
							for (int i = 0; i < 5; i++) {
								if (adapter != null) {
									adapter.notifyDataSetChanged();
									// Setting i to 5 ends the loop as soon as the adapter has been
									// notified. With no adapter, the loop checks five times with
									// 250 ms sleeps, waiting up to 1.25 s, and then stops without
									// notifying.
									i = 5;
								} else {
									try {
										Thread.sleep(250);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}

						@Override
						public boolean onFailCode(ApiEndpoint source, int context) {
							if (loader != null) {
								loader.setState(LoadingState.NO_CONNECTION);
							}
							return true;
						}

						@Override
						public boolean onError(ApiEndpoint source, ApiErrorType error) {
							if (loader != null) {
								loader.setState(LoadingState.NO_CONNECTION);
							}
							return true;
						}
					});
					postInfoRequest.setData(this);
				}
			} catch (SQLException exception) {
				exception.printStackTrace();
			}
		} else {
			loader.setState(LoadingState.PLEASEWAIT);
			GetPostRequest postInfoRequest = new GetPostRequest(getArgumentsBundle().getInt("post_id"), new SimpleCallback<Post>() {

				@Override
				public void onSuccess(final Post post, ApiEndpoint source, boolean isStalled) {
					if (loader != null) {
						loader.setState(LoadingState.NORMAL);
					}
					feedModels.clear();
					feedModels.add(post);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// Needed in this branch because no user_id argument named the author.
					bindPostUser(post);

				}

				@Override
				public boolean onFailCode(ApiEndpoint source, int context) {
					if (loader != null) {
						loader.setState(LoadingState.NO_CONNECTION);
					}
					// A null post makes bindPostUser do nothing, so the action bar is left as it
					// is.
					bindPostUser(null);
					return true;
				}

				@Override
				public boolean onError(ApiEndpoint source, ApiErrorType error) {
					if (loader != null) {
						loader.setState(LoadingState.NO_CONNECTION);
					}
					bindPostUser(null);
					return true;
				}
			});
			postInfoRequest.setData(this);
		}
	}

	private void bindPostUser(Post post) {
		if (post != null) {
			// Replaces any earlier author with the one stored on the fetched post.
			user = post.queryUser();
			if (!user.isFollowingChecked()) {
				FollowService.checkFollowing(user, new SimpleCallback<Object>() {

					@Override
					public void onSuccess(Object model, ApiEndpoint source, boolean isStalled) {
						followButtonVisible = !user.isFollowing();
						if (followButtonVisible) {
							// The right-hand buttons are cleared first, so an old button is
							// removed even when showFollowAction returns early, for example after
							// detaching.
							getActivityHelper().getActionBarView().setRightButtons(null, true);
							showFollowAction();
						} else {
							getActivityHelper().getActionBarView().setRightButtons(null, true);
						}
					}

					@Override
					public boolean onFailCode(ApiEndpoint source, int context) {
						getActivityHelper().getActionBarView().setRightButtons(null, true);
						return true;
					}

					@Override
					public boolean onError(ApiEndpoint source, ApiErrorType error) {
						getActivityHelper().getActionBarView().setRightButtons(null, true);
						return true;
					}
				});
			} else {
				followButtonVisible = !user.isFollowing();
				if (followButtonVisible) {
					getActivityHelper().getActionBarView().setRightButtons(null, true);
					showFollowAction();
				} else {
					getActivityHelper().getActionBarView().setRightButtons(null, true);
				}
			}
		}

	}

	@Override
	public void accept(Bundle arguments) {
		// Forwards the received bundle unchanged as extras to the full-screen image screen, with a
		// fade transition. This needs an attached activity.
		Intent fullScreenImageIntent = new Intent(getActivity(), FullScreenImageActivity.class);
		fullScreenImageIntent.putExtras(arguments);
		getActivity().startActivity(fullScreenImageIntent);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

	}

	private void sendFollowRequest(final FollowActionBar followItem, final User followUser) {
		if (followUser == null) {
			return;
		}
		// The item's state is read once and sent with the request. Success sets the item to that
		// state and records it with FollowTracker; either failure hook sets the opposite state.
		final boolean following = followItem.isFollowing();
		final FollowUserRequest followRequest = new FollowUserRequest(followUser, new SimpleCallback<Object>() {

			@Override
			public void onSuccess(Object model, ApiEndpoint source, boolean isStalled) {
				FollowTracker.trackFollow(following, followUser.getId());
				followItem.setFollowing(following);

			}

			private boolean toggleFollowItem() {
				followItem.setFollowing(!following);
				return true;
			}

			@Override
			public boolean onFailCode(ApiEndpoint source, int context) {
				return toggleFollowItem();
			}

			@Override
			public boolean onError(ApiEndpoint source, ApiErrorType error) {
				return toggleFollowItem();
			}
		}, following);
		followRequest.setData(this);
	}

}
