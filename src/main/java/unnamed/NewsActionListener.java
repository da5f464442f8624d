/*
 * Callbacks that inbox cells fire on taps: news items, their users, avatars and links,
 * help-response items and users, and a plain user tap. Each passes the tapped cell's holder and
 * position where given.
 */
package unnamed;

import com.lorvira.core.orm.entities.User;

public interface NewsActionListener {


    void onNewsItemClick(NewsViewHolder holder, int position, int dataPostId);

    void onNewsUserClick(NewsViewHolder holder, int position, int dataPostId, User data);

    void onNewsAvatarClick(NewsViewHolder holder, int position, User data);

    void onNewsLinkClick(NewsViewHolder holder, int position, String dataUrl);

    void onHelpResponseItemClick(HelpResponseViewHolder holder, int position, int dataPostId);

    void onHelpResponseUserClick(HelpResponseViewHolder holder, int position, int dataPostId, User data);

    void onUserClick(User data);
}
