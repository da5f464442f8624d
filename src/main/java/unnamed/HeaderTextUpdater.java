/*
 * Job run on the name view's next layout that writes the author name together with the post date
 * into that view through TimestampTextFormatter.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.orm.entities.Post;

final class HeaderTextUpdater implements Runnable {

    final Context context;
    final PostViewHolder holder;
    final String username;
    final Post bindPost;

    HeaderTextUpdater(Context context, PostViewHolder holder, String username, Post bindPost) {
        this.context = context;
        this.holder = holder;
        this.username = username;
        this.bindPost = bindPost;
    }

    @Override
    public void run() {
        TimestampTextFormatter.setTimestampText(context, holder.nameText, username, bindPost.getDate());
    }
}
