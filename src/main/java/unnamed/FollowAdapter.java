/*
 * List adapter for users to follow, mixing blank models that build their own layout with user
 * rows. bindFollowCell is static and can be used elsewhere. It reuses or inflates a cell holder,
 * loads the user's picture with a rotate-crop transform, and sets the name and username. It hides
 * the follow toggle on the current user's own row and routes toggle and row taps to a
 * FollowListener. The current user is read once, when the adapter is built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

public class FollowAdapter extends BaseAdapter {

    private final List<IFeedModel> items;
    private final FollowListener listener;
    private final Context context;
    /**
     * Captured once in the constructor, so a later change of current user is not seen until a new
     * adapter is made.
     */
    private User currentUser;

    public FollowAdapter(Context context, List<IFeedModel> items, FollowListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;
        this.currentUser = Asap54App.getCurrentUser();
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
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IFeedModel item = items.get(position);
        // Any item that is not a BlankFeedModel is cast to User, so other model types throw
        // ClassCastException.
        if (item instanceof BlankFeedModel)
            return ((BlankFeedModel) item).createLayout(context, convertView, parent);
        else
            return bindFollowCell(context, this.listener, convertView, parent, (User) item, currentUser);
    }

    public static View bindFollowCell(Context context, FollowListener listener,
                                      View convertView, ViewGroup parent, User user,
                                      User currentUser) {
        final UserCellHolder holder;

        // A tagged convertView is assumed to hold a UserCellHolder from the follow cell layout.
        if (convertView != null && convertView.getTag() != null) {
            holder = (UserCellHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_follow, parent, false);
            holder = new UserCellHolder();
            holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            holder.usernameText = (TextView) convertView.findViewById(R.id.txtUsername);
            holder.followButton = (ToggleButton) convertView.findViewById(R.id.btnFollowUnfollow);
            holder.user = null;

            convertView.setTag(holder);
        }

        // The holder keeps the bound user, so the listener callbacks get this row's current data.
        holder.user = user;

        ImageRequestBuilder.with(context)
                .setName(user.getPicture())
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder)
                .into(holder.userImage);

        holder.nameText.setText(user.getName());
        holder.usernameText.setText(context.getResources().getString(R.string.txt_username, user.getUsername()));

        // Users are matched by id: current id 42 against row id 42 hides the button. A null
        // current user shows the button on every row.
        if (currentUser != null && currentUser.getId() == user.getId()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled cell may have been hidden for
            // a different user.
            holder.followButton.setVisibility(View.VISIBLE);
        }

        FollowButtonBinder.bindFollowButton(context, holder.followButton, user, context);

        // Listeners are reassigned on every bind so a recycled row reports its current user.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowToggle(holder, user);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(user);
            }
        });

        return convertView;
    }
}
