/*
 * Handles likes on a feed cell. A click flips the like locally at once and disables the button. It
 * then plays the count animation and sends the LikeRequest only when that animation ends.
 * notifyLikeChanged and refreshLikeCount post their view updates to the main looper, so the first
 * recomputes the liked flag before the second draws the count text and icon. If the request fails
 * or errors, the local like is toggled back and, if the holder still shows the same post, the cell
 * is animated and refreshed again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LikeActions {



    /**
     * Updates row visibility from the post's counts. With no likes the tap area is hidden, and the
     * likers and comments rows are also hidden if there are no comments. Otherwise all three are
     * shown and liked is recomputed.
     */
    public static void notifyLikeChanged(final Context context, final Post post, final PostActionListener listener, final FeedItemViewHolder holder, boolean shouldAnimate) {

        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // The button is enabled again here, so after a click it becomes clickable when the
                // animation ends, before the request's response arrives.
                holder.likeButton.setEnabled(true);
                if(post.getNumberLikes() == 0) {
                    holder.likesTapArea.setVisibility(View.GONE);
                    if(post.getNumberComments() == 0) {
                        holder.commentsRow.setVisibility(View.GONE);
                        holder.likersRow.setVisibility(View.GONE);
                    }
                } else {
                    holder.likersRow.setVisibility(View.VISIBLE);
                    holder.commentsRow.setVisibility(View.VISIBLE);
                    holder.likesTapArea.setVisibility(View.VISIBLE);
                    // The tap area is bound again on each call and passes the post to
                    // listener.onPostDeleted.
                    holder.likesTapArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPostDeleted(post);
                        }
                    });

                    holder.liked = false;
                    // getProfileId() must give a numeric string, because Integer.valueOf throws
                    // NumberFormatException otherwise.
                    int myId = Integer.valueOf(CredentialStore.getProfileId());
                    // The loop does not break, and liked ends true if any liker has the current
                    // user's id.
                    for(User u : post.getLikes()) {
                        if(u.getId() == myId) {
                            holder.liked = true;
                        }
                    }
                }
            }
        });

        // Both runnables go to the same main looper in this order, so the count and icon are drawn
        // after liked has been recomputed.
        refreshLikeCount(context, holder);
    }

    /**
     * Reads holder.feedPost rather than a passed post. Exactly one like shows the singular string
     * with no number; any other count, including 0, shows the formatted count followed by the
     * plural string.
     */
    private static void refreshLikeCount(final Context context, final FeedItemViewHolder holder) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                String textCount = TextFormatUtils.formatCount(holder.feedPost.getNumberLikes());

                if (holder.feedPost.getNumberLikes() == 1) {
                    holder.likesText.setText(context.getResources().getString(R.string.field_like));
                } else {
                    holder.likesText.setText(textCount + " " + context.getResources().getString(R.string.field_likes));
                }

                if (holder.liked) {
                    holder.likeIcon.setImageResource(R.drawable.selector_feed_like_on);
                } else {
                    holder.likeIcon.setImageResource(R.drawable.selector_feed_like_off);
                }

            }
        });
    }


    /**
     * The click updates local state first, then animates, and sends the request only when the
     * animation ends.
     */
    public static void bindLikeClick(final Context context, final Post post, final PostActionListener listener, final FeedItemViewHolder holder) {
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final User user = holder.postAuthor;

                // Toggling first makes holder.liked hold the new state, which the request below
                // sends (true to like, false to unlike).
                toggleLike(post, holder);

                // The button stays disabled until notifyLikeChanged or the success callback
                // enables it again.
                holder.likeButton.setEnabled(false);

                final LikeRequest r = new LikeRequest(post.getId(), holder.liked, new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(Object response, ApiEndpoint endpoint, boolean isCache) {
                        Map<String, String> attributesLike = new HashMap<String, String>();

                        attributesLike.put("postId", String.valueOf(post.getId()));
                        if (holder.liked) {
                            AnalyticsTracker.trackEvent(AnalyticsEvent.Like, attributesLike);
                        } else {
                            AnalyticsTracker.trackEvent(AnalyticsEvent.UnLikePost, attributesLike);
                        }

                        holder.likeButton.setEnabled(true);
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint endpoint, int code) {

                        // A failed request undoes the local like by toggling again, and the cell
                        // is redrawn only if the holder still shows this post.
                        toggleLike(post, holder);

                        if(holder.feedPost.getId() == post.getId()) {
                            animateLikeCount(context, holder, true, new LikeAnimationCallback() {
                                @Override
                                public void onAnimationEnd() {
                                    LikeActions.notifyLikeChanged(context, post, listener, holder, true);
                                }
                            });
                        }

                        return true;
                    }

                    @Override
                    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {

                        toggleLike(post, holder);

                        if(holder.feedPost.getId() == post.getId()) {
                            animateLikeCount(context, holder, true, new LikeAnimationCallback() {
                                @Override
                                public void onAnimationEnd() {
                                    LikeActions.notifyLikeChanged(context, post, listener, holder, true);
                                }
                            });
                        }

                        return true;
                    }
                });


                // When the animation ends the rows are refreshed first and then the request is
                // sent through setData.
                animateLikeCount(context, holder, false, new LikeAnimationCallback() {
                    @Override
                    public void onAnimationEnd() {
                        LikeActions.notifyLikeChanged(context, post, listener, holder, true);
                        r.setData(context);
                    }
                });
            }

        });


    }


     /**
      * Writes the like or unlike through BasePostQueries and flips holder.liked only if no
      * SQLException is thrown; on failure the flag is left as it was and the stack trace is
      * printed.
      */
     static final void toggleLike(Post post, FeedItemViewHolder holder) {
        try {
            if (holder.liked) {
                BasePostQueries.unlike(post);
            } else {
                BasePostQueries.like(post);
            }

            holder.liked = !holder.liked;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

     /**
      * Picks the alpha fade for the likes text from the tap area's visibility and the like count,
      * refreshes the text when there are likes, and calls the callback when the combined animation
      * ends.
      */
     static final void animateLikeCount(final Context context, final FeedItemViewHolder holder, boolean shouldAnimate, final LikeAnimationCallback callback) {
        int vis = holder.likesTapArea.getVisibility();
        float startAlpha = 1f;
        float endAlpha = 1f;
        // Fade in: the tap area was gone and the count is now 1, so it is made visible and the
        // text fades from 0 to 1.
        if (vis == View.GONE && holder.feedPost.getNumberLikes() == 1) {
            startAlpha = 0f;
            endAlpha = 1f;
            holder.likesTapArea.setVisibility(View.VISIBLE);
        }

        // Fade out: the count dropped to 0 while the tap area is still shown, so the text fades
        // from 1 to 0; notifyLikeChanged hides the area later.
        if (vis != View.GONE && holder.feedPost.getNumberLikes() == 0) {
            startAlpha = 1f;
            endAlpha = 0f;
        }

        if(holder.feedPost.getNumberLikes() > 0) {
            refreshLikeCount(context, holder);
        }


        AnimatorSet shrink = new AnimatorSet();
        AnimatorSet grow = new AnimatorSet();
        AnimatorSet alphaSet = new AnimatorSet();
        AnimatorSet growSeq = new AnimatorSet();


        alphaSet.playTogether(ObjectAnimator.ofFloat(holder.likesText, "alpha", new float[]{startAlpha, endAlpha}));

        // Integer division halves the resource value: 301 ms gives 150 ms. The alpha set lasts
        // both parts together, 150 + 301 = 451 ms.
        int shortAnimTime = context.getResources().getInteger(R.integer.generic_anim_fast_in_millis) / 2;
        int shortScaleTime = context.getResources().getInteger(R.integer.generic_anim_fast_in_millis);

        shrink.setDuration(shortAnimTime);
        grow.setDuration(shortScaleTime);
        alphaSet.setDuration(shortAnimTime + shortScaleTime);

        // growSeq plays shrink and then grow, and countAnimation runs that sequence alongside the
        // alpha fade.
        growSeq.playSequentially(shrink, grow);


            AnimatorSet countAnimation = new AnimatorSet();
            countAnimation.playTogether(growSeq, alphaSet);

            countAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A null callback is allowed and only skips the notification.
                    if(callback != null) {
                        callback.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            countAnimation.start();

    }



}
