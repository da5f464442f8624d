/*
 * Tap handler for a feed cell's comment button that reports its fixed post to the listener as
 * selected.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.orm.entities.Post;

final class CommentsClickListener implements View.OnClickListener {

    final PostActionListener listener;
    final Post post;

    CommentsClickListener(PostActionListener listener, Post post) {
        this.listener = listener;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        listener.onPostSelected(post);
    }
}
