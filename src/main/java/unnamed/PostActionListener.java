package unnamed;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;

/**
 * Callbacks for a post list: selecting a post, with or without its position, selecting a user, or
 * deleting a post.
 */
public interface PostActionListener {
    public void onPostSelected(Post post);
    public void onPostSelectedAt(Post post, int position);
    public void onUserSelected(User user);
    public void onPostDeleted(Post post);
}
