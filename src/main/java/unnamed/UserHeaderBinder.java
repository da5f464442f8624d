/*
 * Binds a post header: when the post has a user, the author's avatar and the name with date are
 * filled in, and in every case the whole header gets a tap handler reporting that user.
 */
package unnamed;

import android.content.Context;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

public class UserHeaderBinder {


    public static void bindPost(Context context, BaseFragment fragment, PostActionListener listener, Post bindPost, PostViewHolder holder) {
        bindUserHeader(context, fragment, listener, bindPost, holder);
    }


    private static void bindUserHeader(Context context, BaseFragment fragment, PostActionListener listener, Post bindPost, PostViewHolder holder) {

        if(bindPost.queryUser() != null) {

            // Avatar loading is skipped once the fragment has no activity, since the size comes
            // from its resources.
            if(fragment.getActivity() != null) {
                int size = (int)fragment.getResources().getDimension(R.dimen.user_image_height);
                // The tag holds the picture name already requested, so a rebind for the same
                // picture keeps the current image; otherwise the view is cleared and the load
                // deferred with View.post.
                if(holder.avatarImage.getTag(R.id.image1) == null || !((String)holder.avatarImage.getTag(R.id.image1)).equals(bindPost.queryUser().getPicture())) {
                    holder.avatarImage.setTag(R.id.image1, bindPost.queryUser().getPicture());
                    holder.avatarImage.setImageBitmap(null);
                    Post post = bindPost;
                    holder.avatarImage.post(new AvatarLoader(context, post, size, holder));

                }
            }

            String username = bindPost.queryUser().getName();
            // The name text is set after the name view's next layout rather than at once.
            ViewAnimations.onNextLayout(holder.nameText, new HeaderTextUpdater(context, holder, username, bindPost));
        }

        holder.root.setOnClickListener(new UserClickListener(listener, bindPost));
    }



}
