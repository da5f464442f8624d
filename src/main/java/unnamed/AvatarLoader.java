/*
 * Deferred job that loads the post author's picture into a post header's avatar view, resized to a
 * square of the given size, rotated and cropped, with the user placeholder shown until the image
 * arrives.
 */
package unnamed;

import android.content.Context;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;

final class AvatarLoader implements Runnable {

    final Context context;
    final Post post;
    final int size;
    final PostViewHolder holder;

    AvatarLoader(Context context, Post post, int size, PostViewHolder holder) {
        this.context = context;
        this.post = post;
        this.size = size;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Runs through View.post from UserHeaderBinder, so the request is built on the UI thread
        // after the avatar was cleared.
        ImageRequestBuilder.with(context).setName(post.queryUser().getPicture()).resize(size, size)
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder).into(holder.avatarImage);
    }
}
