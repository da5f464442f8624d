/*
 * Callbacks for actions on a comment list: selecting a comment or its author, submitting text,
 * deleting a comment, or selecting a tag.
 */
package unnamed;

import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.User;

public interface CommentInteractionListener {
    public void onCommentSelected(Comment post);
    public void onUserSelected(User author);
    public void onTextSubmitted(String text);
    public void onCommentDeleted(Comment comment);
    public void onTagSelected(String tag);
}
