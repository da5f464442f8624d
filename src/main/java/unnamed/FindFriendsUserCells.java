/*
 * Binds user rows for the find-friends screens through three static builders that share the same
 * recycling pattern. A view is reused only when its tag has the expected holder type, and the
 * holder's user field records which user the row currently shows. The popular-user row does its
 * work on a new thread and posts every view change to the main looper through a Handler. Each
 * posted step compares the holder's user with its own user and quits on a mismatch, so a later
 * bind of the same row wins. The other two builders bind synchronously and differ in holder type
 * and in how the follower count is formatted.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;

import java.util.List;

public class FindFriendsUserCells {

    /**
     * Returns the view at once and fills it asynchronously. The avatar, up to three post
     * thumbnails, the name, the follower count, the follow button and the click listeners are all
     * set from a background thread or from runnables posted to the main thread.
     */
    public static View getPopularUserView(
            final Context context,
            final UserActionListener userListener,
            final DiscoverListener discoverListener,
            View convertView,
            ViewGroup parent,
            final User user) {

        final UserRowHolder tag;

        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof UserRowHolder) {
            tag = (UserRowHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_popular_users_item, parent, false);

            tag = new UserRowHolder();
            tag.avatar = (ImageView) convertView.findViewById(R.id.img_user);
            tag.name = (TextView) convertView.findViewById(R.id.text_user_name);
            tag.followers = (TextView) convertView.findViewById(R.id.text_user_followers);
            tag.followButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);
            tag.postImage1 = (ImageView) convertView.findViewById(R.id.post_image1);
            tag.postImage2 = (ImageView) convertView.findViewById(R.id.post_image2);
            tag.postImage3 = (ImageView) convertView.findViewById(R.id.post_image3);
            tag.user = null;

            convertView.setTag(tag);
        }

        final View rowView = convertView;
        // A new Handler is created for each bind. Every update posted through it runs on the main
        // thread in the order it was posted.
        final Handler mHandler = new Handler(context.getMainLooper());
        // This assignment is the token that the thread and each posted runnable check. It must
        // happen before start(), or the thread could see the previous user and skip its work.
        tag.user = user;
        new Thread(){

            @Override
            public void run() {
                super.run();

                // The holder's user is replaced before the thread starts, so a newer bind of this
                // row makes this thread skip its work.
                if (tag.user != user) {
                    return;
                }

                ImageRequestBuilder.with(context)
                        .setName(user.getPicture())
                        .transform(TransformationFactory.getInstance().createRotateCrop())
                        .placeholder(R.drawable.user_placeholder)
                        .into(tag.avatar);

                final List<Integer> posts = user.getPosts();
                // A null or empty post list loads no thumbnails; unused image views are cleared
                // later on the main thread.
                if(posts != null && posts.size() > 0){

                    final ImageView[] imageViews = new ImageView[]{
                            tag.postImage1,
                            tag.postImage2,
                            tag.postImage3
                    };

                    // One gray drawable is shared as the placeholder by all three thumbnail
                    // requests of this bind.
                    ColorDrawable placeholder = new ColorDrawable(context.getResources().getColor(R.color.gray14));

                    // At most three posts are shown. With 5 posts only indices 0 to 2 load; with 2
                    // posts the third image view is cleared later on the main thread.
                    for (int i = 0; i < posts.size() && i < 3;i++) {

                        // Each thumbnail is requested by a server key made from the kind "post"
                        // and the post's integer id.
                        ImageServerKey post_key = new ImageServerKey("post", posts.get(i));


                        ImageRequestBuilder.with(context)
                                .setServerImage(post_key)
                                .transform(TransformationFactory.getInstance().createRotateCrop())
                                .placeholderDrawable(placeholder)
                                .into(imageViews[i]);
                    }
                }


                Runnable nameUpdate = new Runnable() {
                    @Override
                    public void run() {
                        // The check is repeated inside the runnable because the row may be rebound
                        // between posting and running.
                        if (tag.user != user) {
                            return;
                        }
                        tag.name.setText(user.getName());
                        FollowButtonBinder.bindFollowButton(context,tag.followButton,user,context);
                    }
                };

                mHandler.post(nameUpdate);

                // The count text is formatted on the worker thread, and only the finished string
                // is handed to the main thread.
                String followers = TextFormatUtils.formatCount(user.getNumberFollowers());
                final String followersTitle = context.getString(R.string.number_followers,followers);

                Runnable followUpdate = new Runnable() {
                    @Override
                    public void run() {
                        if (tag.user != user) {
                            return;
                        }
                        tag.followers.setText(followersTitle);
                    }
                };

                mHandler.post(followUpdate);

                // The alias refers to the same holder as tag and is what onUserAction receives.
                final UserRowHolder row = tag;
                // Views are only touched on the main thread, so the listeners are set there too.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                if (tag.user != user) {
                    return;
                }
                tag.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The new count is derived from the user's stored count, not from the text
                        // shown. With 10 followers, a click that leaves the button checked shows
                        // 11 and one that leaves it unchecked shows 9.
                        String countFollowers = TextFormatUtils.formatCount(user.getNumberFollowers() + (tag.followButton.isChecked() ? 1 : -1));
                        final String countTitle = context.getString(R.string.number_followers,countFollowers);

                        Runnable countUpdate = new Runnable() {
                            @Override
                            public void run() {
                                tag.followers.setText(countTitle);
                            }
                        };
                        // Posting queues the text change to run after this click handler,
                        // including the onUserAction call below, has returned.
                        mHandler.post(countUpdate);

                        userListener.onUserAction(row, user);
                    }
                });


                if(posts != null && posts.size() > 0){

                    final ImageView[] imageViews = new ImageView[]{
                            tag.postImage1,
                            tag.postImage2,
                            tag.postImage3
                    };



                    for (int i = 0; i < posts.size() && i < 3;i++) {
                        // The loop index is copied into a final local so each click listener keeps
                        // the position of its own post.
                        final int index = i;
                        imageViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                discoverListener.onPostSelected(posts.get(index),user.getId());
                            }
                        });
                    }

                }

                // Thumbnails beyond this user's posts are cleared so nothing from a previously
                // bound user stays visible or clickable.
                final ImageView[] thumbViews = new ImageView[]{
                        tag.postImage1,
                        tag.postImage2,
                        tag.postImage3
                };
                // The first view to clear is at min(post count, 3). With null posts all three are
                // cleared, with 2 posts only the third, and with 5 posts none.
                for (int i = (posts == null) ? 0 : Math.min(posts.size(), 3); i < 3; i++) {
                    thumbViews[i].setImageDrawable(null);
                    thumbViews[i].setOnClickListener(null);
                    // Clickability is turned off explicitly because clearing the listener does not
                    // undo the clickable state set when a listener was attached for an earlier
                    // user.
                    thumbViews[i].setClickable(false);
                }

                // The row click is set inside the guarded runnable, so a stale bind never attaches
                // its user to the row.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userListener.onUserClick(user);

                    }
                });
                    }
                });
            }
        }.start();

        // The method returns before the thread runs. Name, count, follow state and listeners
        // appear only once the posted runnables execute.
        return convertView;
    }

    /**
     * Binds a follow row synchronously, with the follower count passed through formatCount. It
     * uses the same layout as getFollowUserRowView but a UserRowHolder tag, so a view made by that
     * method fails the instanceof test here and is inflated anew.
     */
    public static View getFollowUserView(
            final Context context,
            final FollowUserListener followListener,
            View convertView,
            ViewGroup parent,
            final User user) {

        final UserRowHolder tag;

        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof UserRowHolder) {
            tag = (UserRowHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_item_follow, parent, false);

            tag = new UserRowHolder();
            tag.avatar = (ImageView) convertView.findViewById(R.id.img_user);
            tag.name = (TextView) convertView.findViewById(R.id.text_user_name);
            tag.followers = (TextView) convertView.findViewById(R.id.text_user_followers);
            tag.followButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);
            tag.user = null;

            convertView.setTag(tag);
        }

        tag.user = user;

        ImageRequestBuilder.with(context)
                .setName(user.getPicture())
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder)
                .into(tag.avatar);

        tag.name.setText(user.getName());
        String countFollowers = TextFormatUtils.formatCount(user.getNumberFollowers());

        FollowButtonBinder.bindFollowButton(context,tag.followButton,user,context);

        String followersText = context.getString(R.string.number_followers, countFollowers);
        tag.followers.setText(followersText);

        // Both listeners are replaced on each bind. The follow click passes the holder and user to
        // onFollowClick, and a row click passes only the user to onUserClick.
        tag.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followListener.onFollowClick(tag, user);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followListener.onUserClick(user);

            }
        });

        return convertView;

    }





    /**
     * Binds a follow row using a UserCellHolder and a UserListener, on the same layout as
     * getFollowUserView.
     */
    public static View getFollowUserRowView(
            final Context context, final UserListener userListener,
            View convertView,
            ViewGroup parent,
            final User user) {

        final UserCellHolder tag;

        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof UserCellHolder )
        {
            tag = (UserCellHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_item_follow, parent, false);


            tag = new UserCellHolder();

            tag.userImage = (ImageView) convertView.findViewById(R.id.img_user);
            tag.nameText = (TextView) convertView.findViewById(R.id.text_user_name);
            // The view with id text_user_followers is stored as usernameText, and it receives the
            // follower count below.
            tag.usernameText = (TextView) convertView.findViewById(R.id.text_user_followers);
            tag.followButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);
            tag.user = null;

            convertView.setTag(tag);
        }


        tag.user = user;

        ImageRequestBuilder.with(context)
                .setName(user.getPicture())
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder)
                .into(tag.userImage);

        tag.nameText.setText(user.getName());
        FollowButtonBinder.bindFollowButton(context,tag.followButton,user,context);

        // Unlike the other two builders, the raw follower number is passed to the format string
        // without going through formatCount.
        String countFollowers = context.getString(R.string.number_followers, user.getNumberFollowers());

        tag.usernameText.setText(countFollowers);


        // The follow click hands the holder and user to onUserAction, and a row click hands the
        // user to onUserClick; both listeners are replaced on each bind.
        tag.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListener.onUserAction(tag, user);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListener.onUserClick(user);
            }
        });

        return convertView;
    }

}
