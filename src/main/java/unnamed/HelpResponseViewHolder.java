/*
 * Caches the views of one help-response inbox cell, and the user bound to it, for reuse across
 * rows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.core.orm.entities.User;

public class HelpResponseViewHolder {
    public TextView header;
    public TextView message;
    public TextView date;
    public User user;
    public ImageView avatar;
}
