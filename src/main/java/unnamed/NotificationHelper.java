/*
 * Turns inbox notifications into display text and navigation. bindClickListeners attaches click
 * handlers to a row's root view and its message and date views according to the message type, and
 * those handlers call a NewsActionListener such as the one createFeedListener builds. That
 * listener marks the clicked message read locally and restyles its row. It sends a read request
 * when the fragment still has an activity, then pushes a profile, post or web fragment through the
 * FragmentNavigator. handleNotificationArguments follows the same routes for a notification passed
 * in fragment arguments, and buildNotificationText fills two caller-owned builders with display
 * text and sender name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.WebViewFragment;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.models.NotificationObject;
import com.lorvira.core.models.inbox.MessageType;
import com.lorvira.core.models.inbox.NewsMessage;
import com.lorvira.core.models.inbox.notificationtypes.NotificationComment;
import com.lorvira.core.models.inbox.notificationtypes.NotificationFollow;
import com.lorvira.core.models.inbox.notificationtypes.NotificationFollowUpComment;
import com.lorvira.core.models.inbox.notificationtypes.NotificationLike;
import com.lorvira.core.models.inbox.notificationtypes.NotificationLink;
import com.lorvira.core.models.inbox.notificationtypes.NotificationMention;
import com.lorvira.core.models.inbox.notificationtypes.NotificationNewFriend;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

public class NotificationHelper {

    /**
     * The listener closes over the fragment, the feed list, the navigator and stackId. Each
     * position argument indexes into newsMessages and the entry is cast to NewsMessage, so the
     * clicked position must hold a NewsMessage.
     */
    public static NewsActionListener createFeedListener(final com.zalrevo.commons.ui.fragments.BaseFragment fragment, final List<IFeedModel> newsMessages,
                                                        final FragmentNavigator navigator, final int stackId) {
        return new NewsActionListener() {
            @Override
            public void onUserClick(User user) {
                openProfile(user);
            }

            @Override
            public void onNewsAvatarClick(NewsViewHolder holder, int position, User user) {
                // This handler skips the read step when the list is null, but it still opens the
                // profile afterwards.
                if(newsMessages != null) {
                    NewsMessage newsMessage = (NewsMessage) newsMessages.get(position);

                    // Read state changes only once per message object, so an already-read message
                    // is neither restyled nor re-sent as a read request on later clicks.
                    if (!newsMessage.isRead()) {
                        newsMessage.setRead(true);
                        MessageTypefaces.applyReadStyle(newsMessage, holder);
                        // With no activity there is no Context for the request, so the message
                        // stays marked read locally while no request goes out.
                        if (fragment.getActivity() != null) {
                            NotificationHelper.markNotificationRead(fragment.getActivity(), newsMessage.getId());
                        }
                    }
                }

                // Navigation happens whether or not the message was already read.
                openUserProfile(navigator, fragment, user, stackId);
            }

            @Override
            public void onNewsUserClick(NewsViewHolder holder, int position, int postId, User user) {
                // Without a positive post id and a non-null user the click does nothing at all,
                // not even the read marking.
                if(postId > 0 && user != null) {
                    NewsMessage newsMessage = (NewsMessage) newsMessages.get(position);

                    if (!newsMessage.isRead()) {
                        newsMessage.setRead(true);
                        MessageTypefaces.applyReadStyle(newsMessage, holder);
                        if (fragment.getActivity() != null) {
                            NotificationHelper.markNotificationRead(fragment.getActivity(), newsMessage.getId());
                        }
                    }

                    // Opens the post together with this user's id, in the base activity's
                    // container rather than the stackId container used for profiles.
                    openPostForUser(navigator, fragment, postId, user);
                }
            }


            @Override
            public void onNewsLinkClick(NewsViewHolder holder, int position, String url) {
                // A null URL makes the click a no-op, including the read marking.
                if(url != null) {
                    NewsMessage newsMessage = (NewsMessage) newsMessages.get(position);

                    if (!newsMessage.isRead()) {
                        newsMessage.setRead(true);
                        MessageTypefaces.applyReadStyle(newsMessage, holder);
                        if (fragment.getActivity() != null) {
                            NotificationHelper.markNotificationRead(fragment.getActivity(), newsMessage.getId());
                        }
                    }

                    // The URL and a toolbar flag are passed to WebViewFragment as arguments, and
                    // the fragment is added to the base activity's container with the same slide
                    // animations used for posts.
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("com.lorvira.android.Constants.URL", url);
                    bundle.putBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", true);
                    webViewFragment.setArguments(bundle);
                    navigator.addFragment(fragment, webViewFragment, fragment.getBaseActivity().getContainerId(),
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }

            // Same flow as onNewsUserClick, except that help-response rows are restyled with
            // applyHelpReadStyle on a HelpResponseViewHolder.
            @Override
            public void onHelpResponseUserClick(HelpResponseViewHolder holder, int position, int postId, User user) {
                if(postId > 0 && user != null) {
                    NewsMessage newsMessage = (NewsMessage) newsMessages.get(position);

                    if (!newsMessage.isRead()) {
                        newsMessage.setRead(true);
                        MessageTypefaces.applyHelpReadStyle(newsMessage, holder);
                        if (fragment.getActivity() != null) {
                            NotificationHelper.markNotificationRead(fragment.getActivity(), newsMessage.getId());
                        }
                    }

                    openPostForUser(navigator, fragment, postId, user);
                }
            }

            @Override
            public void onNewsItemClick(NewsViewHolder holder, int position, int postId) {
                // Opens the post by id alone, with no user id attached.
                if(postId > 0) {
                    NewsMessage newsMessage = (NewsMessage) newsMessages.get(position);

                    if (!newsMessage.isRead()) {
                        newsMessage.setRead(true);
                        MessageTypefaces.applyReadStyle(newsMessage, holder);
                        if (fragment.getActivity() != null) {
                            NotificationHelper.markNotificationRead(fragment.getActivity(), newsMessage.getId());
                        }
                    }

                    openPost(navigator, fragment, postId);
                }
            }

            // Help-response counterpart of onNewsItemClick, differing only in the restyling call.
            @Override
            public void onHelpResponseItemClick(HelpResponseViewHolder holder, int position, int postId) {
                if(postId > 0) {
                    NewsMessage newsMessage = (NewsMessage) newsMessages.get(position);

                    if (!newsMessage.isRead()) {
                        newsMessage.setRead(true);
                        MessageTypefaces.applyHelpReadStyle(newsMessage, holder);
                        if (fragment.getActivity() != null) {
                            NotificationHelper.markNotificationRead(fragment.getActivity(), newsMessage.getId());
                        }
                    }

                    openPost(navigator, fragment, postId);
                }
            }


            // Looks the profile up by username, while openUserProfile uses the user id. A null
            // user makes it a no-op.
            private void openProfile(User user) {
                if (user != null) {
                    UserProfileFragment userProfileFragment = UserProfileFragment.newInstanceForUsername(user.getUsername());

                    navigator.addFragment(
                            fragment,
                            userProfileFragment,
                            stackId,
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }


        };
    }

    /**
     * Adds a profile fragment built from the user's id to the stackId container; a null user
     * leaves navigation unchanged.
     */
    private static void openUserProfile(FragmentNavigator navigator, BaseFragment fragment, User user, int stackId) {
        if (user != null) {
            UserProfileFragment userProfileFragment = UserProfileFragment.newInstanceForUserId(user.getId());

            navigator.addFragment(
                    fragment,
                    userProfileFragment,
                    stackId,
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }

    /**
     * Package-visible so other classes in the package can open a post by id alone. It always
     * targets the base activity's container.
     */
    static void openPost(FragmentNavigator navigator, BaseFragment fragment, int postId) {
        FeaturedPostFragment postFragment = FeaturedPostFragment.newInstanceForPost(postId);
        navigator.addFragment(fragment, postFragment, fragment.getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    /**
     * Reads user.getId() without a check, and every caller rules out a null user before calling.
     */
    private static void openPostForUser(FragmentNavigator navigator, BaseFragment fragment, int postId, User user) {
        FeaturedPostFragment featuredPostFragment = FeaturedPostFragment.newInstance(postId, user.getId());

        navigator.addFragment(fragment, featuredPostFragment, fragment.getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    /**
     * Sends a request carrying notificationId with a callback whose success handler does nothing
     * and whose failure and error handlers both return true. The outcome never reaches the caller.
     */
    static void markNotificationRead(Context context, int notificationId) {
        UserRequests.fetchUserById(context, new SimpleCallback() {
            @Override
            public void onSuccess(Object data, ApiEndpoint endpoint, boolean isCached) {

            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType type) {
                return true;
            }
        }, notificationId, null);
    }

    /**
     * Appends to the caller's builders rather than replacing their contents, so callers pass empty
     * builders for a fresh result. Most types produce sender name, space, subject. Comments and
     * unknown types use the body instead of the subject, new-friend uses the body alone, and links
     * use the subject alone. For example, a like with sender name S and subject T gives molded "S
     * T" and name "S".
     */
    public static void buildNotificationText(Context context, NotificationObject notificationObject, NewsMessage newsMessage, StringBuilder molded, StringBuilder name) {
        if (notificationObject instanceof NotificationFollow) {
            molded.append(newsMessage.getUser().getName())
                    .append(" ")
                    .append(newsMessage.getData().getSubject(context));
            name.append(newsMessage.getUser().getName());
        } else if (notificationObject instanceof NotificationNewFriend) {
            // New-friend text comes wholly from the body, while the sender name is still recorded
            // separately.
            molded.append(newsMessage.getData().getBody(context));
            name.append(newsMessage.getUser().getName());
        } else if (notificationObject instanceof NotificationLike) {
            molded.append(newsMessage.getUser().getName())
                    .append(" ")
                    .append(newsMessage.getData().getSubject(context));
            name.append(newsMessage.getUser().getName());
        } else if (notificationObject instanceof NotificationComment) {
            molded.append(newsMessage.getUser().getName())
                    .append(" ")
                    .append(newsMessage.getData().getBody(context));
            name.append(newsMessage.getUser().getName());
        } else if (notificationObject instanceof NotificationMention) {
            molded.append(newsMessage.getUser().getName())
                    .append(" ")
                    .append(newsMessage.getData().getSubject(context));
            name.append(newsMessage.getUser().getName());
        } else if (notificationObject instanceof NotificationFollowUpComment) {
            molded.append(newsMessage.getUser().getName())
                    .append(" ")
                    .append(newsMessage.getData().getSubject(context));
            name.append(newsMessage.getUser().getName());
        } else if (notificationObject instanceof NotificationLink) {
            // Link notifications use only the subject, and appending an empty string leaves name
            // as it was.
            molded.append(newsMessage.getData().getSubject(context));
            name.append("");
        } else {
            // Any other object, including a null notificationObject since instanceof is false for
            // null, falls back to name plus body. This needs the message to have a user.
            molded.append(newsMessage.getUser().getName())
                    .append(" ")
                    .append(newsMessage.getData().getBody(context));
            name.append(newsMessage.getUser().getName());
        }
    }

    /**
     * The four type groups below are disjoint, so at most one block runs per message and it
     * decides which listener method the root, message and date views call. Types such as
     * HELP_RESPONSE get no listener here. Handlers capture position and newsMessage, so binding
     * has to be repeated whenever a holder is reused for another row.
     */
    public static void bindClickListeners(final Context context, View v, final NewsActionListener newsActionListener, final NewsViewHolder holder, final NewsMessage newsMessage, final int position) {

        // Follow and new-friend rows open the sender's profile, but only when a sender user is
        // present.
        if ((newsMessage.getType() == MessageType.FOLLOW || newsMessage.getType() == MessageType.NEWFRIEND)
                && newsMessage.getUser() != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsAvatarClick(holder, position, newsMessage.getUser());
                }
            });

            holder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsAvatarClick(holder, position, newsMessage.getUser());
                }
            });

            holder.date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsAvatarClick(holder, position, newsMessage.getUser());
                }
            });
        }

        // The post id is read from the data once here to decide whether to bind, and again at
        // click time to pass along.
        if ((newsMessage.getType() == MessageType.COMMENT || newsMessage.getType() == MessageType.LIKE)
                && newsMessage.getData() != null && newsMessage.getData().getPost(context) > 0) {

            // The signed-in user is captured once at bind time, not the sender. With a signed-in
            // user the post opens with that user's id, and otherwise by post id alone.
            final User mUser = Asap54App.getCurrentUser();
            if (mUser != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsActionListener.onNewsUserClick(holder, position, newsMessage.getData().getPost(context), mUser);
                    }
                });

                holder.message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsActionListener.onNewsUserClick(holder, position, newsMessage.getData().getPost(context), mUser);
                    }
                });

                holder.date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsActionListener.onNewsUserClick(holder, position, newsMessage.getData().getPost(context), mUser);
                    }
                });
            } else {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsActionListener.onNewsItemClick(holder, position, newsMessage.getData().getPost(context));
                    }
                });

                holder.message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsActionListener.onNewsItemClick(holder, position, newsMessage.getData().getPost(context));
                    }
                });

                holder.date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newsActionListener.onNewsItemClick(holder, position, newsMessage.getData().getPost(context));
                    }
                });
            }
        }

        // Mention and follow-up comment rows always open the post by id alone.
        if ((newsMessage.getType() == MessageType.MENTION || newsMessage.getType() == MessageType.FOLLOWUPCOMMENT)
                && newsMessage.getData() != null && newsMessage.getData().getPost(context) > 0) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsItemClick(holder, position, newsMessage.getData().getPost(context));
                }
            });

            holder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsItemClick(holder, position, newsMessage.getData().getPost(context));
                }
            });

            holder.date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsItemClick(holder, position, newsMessage.getData().getPost(context));
                }
            });
        }

        // Link rows set a listener on the root view only.
        if (newsMessage.getType() == MessageType.LINK_MESSAGE && newsMessage.getData().getUrl(context) != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsActionListener.onNewsLinkClick(holder, position, newsMessage.getData().getUrl(context));
                }
            });
        }
    }

    /**
     * Reads "type", "notificationId" and a serialized NewsMessage under "notificationObject". The
     * type string only has to be present, because routing uses the NewsMessage's own type. A
     * missing notificationId reads as 0, as Bundle.getInt defaults to 0.
     */
    public static void handleNotificationArguments(FragmentNavigator fragmentNavigator, BaseFragment fragment, Bundle args, int stackId) {
        String type = args.getString("type");
        int notificationId = args.getInt("notificationId");
        NewsMessage newsMessage = (NewsMessage) args.getSerializable("notificationObject");

        if (type != null) {
            // The read request goes out before navigation, and even when no NewsMessage is
            // attached.
            markNotificationRead(fragment.getActivity(), notificationId);

            if (newsMessage != null && newsMessage.getType() != null) {
                // Types without a case leave the switch without navigating.
                switch (newsMessage.getType()) {
                    case FOLLOW:
                    case NEWFRIEND:
                        openUserProfile(fragmentNavigator, fragment, newsMessage.getUser(), stackId);
                        break;
                    // Help responses, comments and likes open the post for the signed-in viewer
                    // when there is one.
                    case HELP_RESPONSE:
                    case COMMENT:
                    case LIKE:
                        // The post id is looked up with the application context rather than the
                        // fragment's activity.
                        openPostForViewer(fragmentNavigator, fragment, newsMessage.getData().getPost(Asap54App.getAppContext()));
                        break;
                    case MENTION:
                    case FOLLOWUPCOMMENT:
                        openPost(fragmentNavigator, fragment, newsMessage.getData().getPost(Asap54App.getAppContext()));
                        break;
                    // Builds the same web view arguments as onNewsLinkClick, taking the URL from
                    // the message data.
                    case LINK_MESSAGE:
                        WebViewFragment webViewFragment = new WebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("com.lorvira.android.Constants.URL", newsMessage.getData().getUrl(Asap54App.getAppContext()));
                        bundle.putBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", true);
                        webViewFragment.setArguments(bundle);
                        fragmentNavigator.addFragment(fragment, webViewFragment, fragment.getBaseActivity().getContainerId(),
                                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                        break;

                }
            }
        }
    }

    /**
     * Chooses between the two post openers based on whether a user is signed in. For example, a
     * signed-in user with id 7 and post 42 gives FeaturedPostFragment.newInstance(42, 7), and with
     * nobody signed in it gives newInstanceForPost(42).
     */
    private static void openPostForViewer(FragmentNavigator fragmentNavigator, BaseFragment fragment, int postId) {
        User user = Asap54App.getCurrentUser();
        if (user != null) {
            openPostForUser(fragmentNavigator, fragment, postId, user);
        } else {
            openPost(fragmentNavigator, fragment, postId);
        }
    }
}
