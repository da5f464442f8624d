/*
 * Queries the e-mail data rows of the contacts provider and turns each row into a ListEntry of
 * contact id, display name, address and photo address, in the provider's default order.
 */
package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's contacts: one entry for each e-mail address (needs READ_CONTACTS).
 */
public class DataLoader {

    public static List<ListEntry> loadEntries(FragmentActivity activity) {
        List<ListEntry> entries = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.Contacts.PHOTO_URI};
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection, null, null, null);
        // When the query returns no cursor, the result is an empty list.
        if (cursor == null) {
            return entries;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 3 follow the projection order. A contact with two addresses
                // gives two entries with the same id.
                entries.add(new ListEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            // The cursor is closed in finally, so it is still released when reading throws.
            cursor.close();
        }
        return entries;
    }
}
