package unnamed;

import com.lorvira.core.models.InviteUserAddressBook;

/**
 * Invite tap on an address-book contact row.
 */
public interface AddressBookInviteListener {
    void onAddressBookInviteClick(AddressBookInviteHolder holder, InviteUserAddressBook contact);
}
