/*
 * Builds or reuses a list row that shows one address-book contact with an invite button. A
 * recycled view is reused only when its tag is an AddressBookInviteHolder; otherwise the row
 * layout is inflated and its child views are cached in a new holder. Each call then rebinds the
 * contact id, avatar, name and email, and replaces the invite button's click listener. The
 * listener receives both the holder and the contact, so the caller can find the row's views and
 * its data together.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.core.models.InviteUserAddressBook;

public class AddressBookInviteCell {

    public static View getAddressBookInviteView(final Context context,final AddressBookInviteListener listener,
                                                View convertView, ViewGroup parent, final InviteUserAddressBook book) {
        final AddressBookInviteHolder tag;

        // The instanceof test matters because the same recycled view may come from a row of
        // another kind whose tag is a different holder type.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof AddressBookInviteHolder )
        {
            tag = (AddressBookInviteHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_item_invite, parent, false);
            tag = new AddressBookInviteHolder();
            tag.avatar = (ImageView) convertView.findViewById(R.id.img_user);
            tag.name = (TextView) convertView.findViewById(R.id.text_user_name);
            tag.email = (TextView) convertView.findViewById(R.id.text_email);
            tag.inviteButton = (Button) convertView.findViewById(R.id.btn_invite);


            tag.idContact = book.getIdContact();

            convertView.setTag(tag);
        }


        // The id is written on every bind, not just on inflation, so a reused holder carries the
        // contact it currently shows.
        tag.idContact = book.getIdContact();


        // All three branches apply the same rotate-crop transform and placeholder. Only a non-null
        // URI string loads a real image; otherwise the placeholder resource is loaded as the image
        // itself.
        if(book.getImageURI()!=null){
            Uri uri_image = Uri.parse(book.getImageURI());
            if (uri_image!=null){

                ImageRequestBuilder.with(context)
                        .setUri(uri_image)
                        .transform(TransformationFactory.getInstance().createRotateCrop())
                        .placeholder(R.drawable.user_placeholder)
                        .into(tag.avatar);
            }
            else{
                ImageRequestBuilder.with(context)
                            .setResourceId(R.drawable.user_placeholder)
                            .transform(TransformationFactory.getInstance().createRotateCrop())
                            .placeholder(R.drawable.user_placeholder)
                            .into(tag.avatar);
            }

        } else {
            ImageRequestBuilder.with(context)
                    .setResourceId(R.drawable.user_placeholder)
                    .transform(TransformationFactory.getInstance().createRotateCrop())
                    .placeholder(R.drawable.user_placeholder)
                    .into(tag.avatar);
        }



        tag.name.setText(book.getUserName());

        tag.email.setText(book.getEmail());

        // The listener is replaced on every bind, so a recycled row reports the contact it
        // currently shows rather than the one it was inflated for.
        tag.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddressBookInviteClick(tag,book);
            }
        });

        return convertView;

    }
}
