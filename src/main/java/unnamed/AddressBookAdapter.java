/*
 * Gets each row's view from a cell helper chosen by the item's runtime class. getItemViewType
 * sorts the items the same way, so a recycled view is only handed back to the helper that made it.
 * The list is held by reference, so changes the owner makes to it show after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.models.InviteUserAddressBook;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * Address-book list: registered users get a follow row, contacts not yet registered an invite row,
 * and an invite-all footer model the invite-all row.
 */
public class AddressBookAdapter extends BaseAdapter {

    private final Context context;
    private final List<IFeedModel> items;
    private final FollowUserListener followListener;
    private final AddressBookInviteListener inviteListener;
    private final InviteAllListener inviteAllListener;

    public AddressBookAdapter(Context context, List<IFeedModel> items, FollowUserListener followListener,
                              InviteAllListener inviteAllListener, AddressBookInviteListener inviteListener) {
        this.context = context;
        this.items = items;
        this.followListener = followListener;
        this.inviteListener = inviteListener;
        this.inviteAllListener = inviteAllListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a User nor an InviteAllFooterModel counts as type 1, the invite
        // row. getView casts such an item to InviteUserAddressBook, so the list may hold only
        // these three classes.
        return items.get(position) instanceof User ? 0 : items.get(position) instanceof InviteAllFooterModel ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IFeedModel item = items.get(position);
        if (item instanceof User) {
            return FindFriendsUserCells.getFollowUserView(context, followListener, convertView, parent, (User) item);
        }
        if (item instanceof InviteAllFooterModel) {
            // The invite-all cell receives the whole list, not just the footer item.
            return InviteAllHeaderCell.getInviteAllView(context, inviteAllListener, convertView, parent, items);
        }
        return AddressBookInviteCell.getAddressBookInviteView(context, inviteListener, convertView, parent,
                (InviteUserAddressBook) item);
    }
}
