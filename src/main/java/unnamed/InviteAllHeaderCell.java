/*
 * Returns the invite-all header row, whose title counts the invitees in a model list and whose
 * button hands that list to an InviteAllListener. The layout is inflated, and the title and button
 * cached in an InviteAllHolder, only when the recycled view's tag is not already such a holder.
 * The title and button visibility are updated only when the list is non-null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

public class InviteAllHeaderCell {

    public static View getInviteAllView(final Context context,final InviteAllListener listener,
                                        View convertView, ViewGroup parent, final List<IFeedModel> models) {

        final InviteAllHolder tag;

        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof InviteAllHolder )
        {
            tag = (InviteAllHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_item_top_invite, parent, false);

            tag = new InviteAllHolder();
            tag.title = (TextView) convertView.findViewById(R.id.text_invite_all_users);
            tag.inviteAllButton = convertView.findViewById(R.id.btn_invite_all);
            convertView.setTag(tag);
        }

        // With a null list the title and button visibility keep whatever the view showed before,
        // but the click listener is still set.
        if(models != null){
            // The count is one less than the list size. With 4 models the plural string shows 3,
            // with 1 model the plural string shows 0, and with 2 models the singular string shows
            // 1. An empty list reaches the last branch with -1.
            if(models.size() - 1 > 1){
                String titleFmt =  context.getString(R.string.text_findfriends_invite_all_many,models.size() - 1);
                tag.title.setText(titleFmt);
            } else if(models.size() - 1 == 0){
                String titleFmt =  context.getString(R.string.text_findfriends_invite_all_many, 0);
                tag.title.setText(titleFmt);
            } else {
                String titleFmt =  context.getString(R.string.text_findfriends_invite_all_1,models.size() - 1);
                tag.title.setText(titleFmt);
            }


            // A single footer model hides the button but keeps its space. More than one model
            // shows it. Any other case leaves the visibility unchanged.
            if (models.size() == 1 && models.get(0) instanceof InviteAllFooterModel){
                tag.inviteAllButton.setVisibility(View.INVISIBLE);
            } else  if (models.size() > 1){
                tag.inviteAllButton.setVisibility(View.VISIBLE);
            }
        }

        // The listener receives the same list used for the title, so the count shown and the list
        // passed on match.
        tag.inviteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInviteAllClick(tag,models);
            }
        });


        return convertView;
    }
}
