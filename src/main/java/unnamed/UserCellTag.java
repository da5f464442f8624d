/*
 * View tag that UserCellBinder sets on user cells, caching their views and the bound user.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.core.orm.entities.User;

public class UserCellTag {
    public ImageView userImage;
    public TextView nameText;
    public TextView usernameText;
    public User user;
}
