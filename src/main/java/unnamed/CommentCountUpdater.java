/*
 * Runs on the main thread to fill a feed cell's caption with the post's comment count and make the
 * caption select the post when tapped.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;

final class CommentCountUpdater implements Runnable {

    final Post post;
    final FeedItemViewHolder holder;
    final Context context;
    final PostActionListener listener;

    CommentCountUpdater(Post post, FeedItemViewHolder holder, Context context, PostActionListener listener) {
        this.post = post;
        this.holder = holder;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null post, a count of zero or less, or no loaded comment list clears the text but
        // leaves visibility and any earlier click handler as they were.
        if(post == null || post.getNumberComments() <= 0 || post.getComments() == null) {
            holder.captionText.setText("");
            return;
        }
        // The number shown comes from getNumberComments, but the caption is only set when the
        // loaded list is non-empty.
        if(post.getComments().size() > 0) {
            holder.captionText.setVisibility(View.VISIBLE);
            holder.captionText.setText(post.getNumberComments() + " " + context.getResources().getString(R.string.field_comments));
            holder.captionText.setOnClickListener(new CommentCountClickListener(this));

            // A count of exactly 1 replaces the number-plus-label text with the singular label
            // alone.
            if(post.getNumberComments() < 2) {
                holder.captionText.setText(context.getResources().getString(R.string.field_comment));
            }
        }
    }
}
