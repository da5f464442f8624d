/*
 * Static helpers that wire a feed cell's comment views; PostBindThread calls them off the UI
 * thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.lorvira.core.orm.entities.Post;

public class CommentsBinder {

    public static void bindCommentCount(Context context, Post post, FeedItemViewHolder view, PostActionListener listener) {

        // The caption update is posted to the main looper because this is reached from a
        // background thread.
        new Handler(context.getMainLooper()).post(new CommentCountUpdater(post, view, context, listener));
    }

    public static void bindCommentClick(Context context, Post post, PostActionListener listener, FeedItemViewHolder holder) {
        // With a null listener, a recycled button keeps whatever handler it had before.
        if(listener != null) {
            holder.commentButton.setOnClickListener(new CommentsClickListener(listener, post));
        }
    }
}
