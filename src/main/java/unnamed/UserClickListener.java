/*
 * Tap handler for a post header that reports the post's user to the listener, looking the user up
 * at tap time rather than at bind time.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.orm.entities.Post;

final class UserClickListener implements View.OnClickListener {

    final PostActionListener listener;
    final Post bindPost;

    UserClickListener(PostActionListener listener, Post bindPost) {
        this.listener = listener;
        this.bindPost = bindPost;
    }

    @Override
    public void onClick(View v) {
        listener.onUserSelected(bindPost.queryUser());
    }

}
