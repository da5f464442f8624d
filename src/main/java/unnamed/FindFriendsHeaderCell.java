/*
 * Returns the find-friends header row with three buttons, each forwarding its click to a
 * CardActionListener together with the row's holder. The layout is inflated, and the buttons
 * cached in a FindFriendsHeaderHolder, only when the recycled view's tag is not already such a
 * holder. The listeners are reassigned on every call, so the listener passed most recently
 * receives the clicks.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvira.android.R;

public class FindFriendsHeaderCell {

    public static View getView(final Context context,final CardActionListener listener, View convertView,
            ViewGroup parent) {

        final FindFriendsHeaderHolder tag;

        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof FindFriendsHeaderHolder )
        {
            tag = (FindFriendsHeaderHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_header, parent, false);
            tag = new FindFriendsHeaderHolder();

            tag.facebookButton = (Button) convertView.findViewById(R.id.btn_facebook);
            tag.addressBookButton = (Button) convertView.findViewById(R.id.btn_address_book);
            tag.mostPopularButton = (Button) convertView.findViewById(R.id.btn_mostPopular);


            convertView.setTag(tag);
        }

        // The buttons map to listener methods as follows: the Facebook button calls onCardAccept,
        // the address-book button calls onCardDecline and the most-popular button calls
        // onCardDismiss. The caller must interpret these callbacks with that mapping in mind.
        tag.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardAccept(tag);
            }
        });

        tag.addressBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardDecline(tag);
            }
        });

        tag.mostPopularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardDismiss(tag);
            }
        });

        return convertView;

    }
}
