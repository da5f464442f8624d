/*
 * Caches the avatar, message and date views of a news inbox cell, along with the user currently
 * bound to it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.components.ImmTextView;

public class NewsViewHolder {
    public ImmTextView message;
    public TextView date;
    public User user;
    public ImageView avatar;
}
