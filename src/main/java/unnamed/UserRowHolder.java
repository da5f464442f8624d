/*
 * Caches the views of a user row, including up to three post thumbnails.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.core.orm.entities.User;

public class UserRowHolder {
    public ImageView avatar;
    public TextView name;
    public TextView followers;
    public ToggleButton followButton;
    /**
     * Holds the user last bound to this row. The popular-user binder compares it by reference to
     * discard stale background work.
     */
    public User user;
    public ImageView postImage1;
    public ImageView postImage2;
    public ImageView postImage3;
}
