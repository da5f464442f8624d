package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;

/**
 * Binds a user row outside an adapter, reusing a tagged view when given one.
 */
public class UserCellBinder {

    /**
     * Template for binding a user cell.
     *
     * @param context Any context
     * @param cellView Null, or a view without a tag, will inflate a new cell view
     * @param parent The parent view of the cellView
     * @param user Model to bind to the view
     * @return A root view of the bound cell view (or the passed in view if it already had a tag).
     */
    public static View bindUserView(Context context, View cellView, ViewGroup parent, User user) {

        UserCellTag tag;
        // A view with any tag counts as already built; that tag must be a UserCellTag or the cast
        // fails.
        if (cellView == null || cellView.getTag() == null) {
            cellView = LayoutInflater.from(context)
                    .inflate(R.layout.cell_userhelper, parent, false);
            tag = new UserCellTag();
            tag.userImage = (ImageView) cellView.findViewById(R.id.userImage);
            tag.nameText = (TextView) cellView.findViewById(R.id.txtName);
            tag.usernameText = (TextView) cellView.findViewById(R.id.txtUsername);
            tag.user = null;
            cellView.setTag(tag);
        } else {
            tag = (UserCellTag) cellView.getTag();
        }

        // The user must be non-null; every field below is read from it on each call, whether the
        // view is new or reused.
        tag.user = user;
        ImageRequestBuilder.with(context)
                .setName(user.getPicture())
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder)
                .into(tag.userImage);
        tag.nameText.setText(user.getName());
        tag.usernameText.setText(context.getResources().getString(R.string.txt_username, user.getUsername()));

        return cellView;
    }
}
