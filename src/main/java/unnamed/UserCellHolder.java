/*
 * View tag for UserSearchAdapter2 rows; user is reset on every bind, so it names the user the row
 * currently shows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.core.orm.entities.User;

public class UserCellHolder {
    public ImageView userImage;
    public TextView nameText;
    public TextView usernameText;
    public ToggleButton followButton;
    public User user;
}
