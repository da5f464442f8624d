/*
 * Tap handler for one result picture that reports the post and the result's position, 0 to 4, to
 * the listener.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.orm.entities.Post;

final class SearchResultClickListener implements View.OnClickListener {

    final PostActionListener listener;
    final Post post;
    final int index;
    SearchResultClickListener(PostActionListener listener, Post post, int index) {
        this.listener = listener;
        this.post = post;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        listener.onPostSelectedAt(post, index);
    }
}
