/*
 * Tap handler for the comment-count caption that reports the updater's post as selected to the
 * updater's listener.
 */
package unnamed;

import android.view.View;

class CommentCountClickListener implements View.OnClickListener {

        final CommentCountUpdater owner;

        CommentCountClickListener(CommentCountUpdater owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.listener.onPostSelected(owner.post);
        }
    }
