/*
 * Caches the child views of one address-book invite row, plus the id of the contact it shows.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AddressBookInviteHolder {
    public ImageView avatar;
    public TextView name;
    public TextView email;
    public Button inviteButton;
    public String idContact;
}
