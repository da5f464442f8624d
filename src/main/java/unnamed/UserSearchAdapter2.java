/*
 * Feeds a sticky-header list of users. Each row shows the photo, name and formatted username with
 * a follow toggle, and headers group the rows into recent, featured, search results and others.
 * The signed-in user is read once at construction and used to hide the toggle on that user's own
 * row. Toggle taps and row taps go to the UserActionListener2, and the row holder is passed along
 * so the listener can update that row.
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
import com.lorvira.core.models.search.UserSearchRecentModel;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class UserSearchAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {

    private final List<User> users;
    private final Context context;
    private User currentUser;
    private LayoutInflater inflater;
    final UserActionListener2 listener;

    public UserSearchAdapter2(Context context, List<User> users, UserActionListener2 listener) {

        this.context = context;
        this.users = users;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.currentUser = Asap54App.getCurrentUser();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the user's own id rather than the position.
        return users.get(i).getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        UserCellHolder holder;
        // A new row is inflated from cell_follow and its views are cached in a UserCellHolder tag.
        // A recycled row reuses that tag, so every field below is set again on each call.
        if (convertView == null) {
            new UserCellHolder();
            convertView = inflater.inflate(R.layout.cell_follow,
                    viewGroup, false);

            holder = new UserCellHolder();
            holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            holder.usernameText = (TextView) convertView.findViewById(R.id.txtUsername);
            holder.followButton = (ToggleButton) convertView.findViewById(R.id.btnFollowUnfollow);
            holder.user = null;
            convertView.setTag(holder);
        } else {
            holder = (UserCellHolder) convertView.getTag();
        }
        final User user = users.get(i);
        holder.user = user;
        ImageRequestBuilder.with(context)
                .setName(user.getPicture())
                .transform(TransformationFactory.getInstance().createRotateCrop())
                .placeholder(R.drawable.user_placeholder)
                .into(holder.userImage);
        holder.nameText.setText(user.getName());
        holder.usernameText.setText(context.getResources().getString(R.string.txt_username, user.getUsername()));

        // Visibility is set in both branches because a recycled row may have hidden the toggle for
        // the signed-in user.
        if(currentUser != null && currentUser.getId() == user.getId()){
            holder.followButton.setVisibility(View.GONE);

        }
        else {
            holder.followButton.setVisibility(View.VISIBLE);
        }

        FollowButtonBinder.bindFollowButton(context, holder.followButton, user, context);

        // The listeners are set on every bind so they capture this position's user and holder, not
        // those of the row the recycled view last showed.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onFollowToggle(holder,user);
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


    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        UserHeaderHolder holder;
        if (view == null) {

            holder = new UserHeaderHolder(this);
            view = inflater.inflate(R.layout.cell_search_cell_header, viewGroup, false);
            holder.titleView = (ImmTextView) view.findViewById(R.id.header_text);
            view.setTag(holder);
        } else {
            holder = (UserHeaderHolder) view.getTag();
        }
        // The UserSearchRecentModel check comes first, so such a row gets the recent label
        // whatever its search type. A user of any other type sets no text and keeps whatever a
        // recycled header showed.
        if(users.get(i) instanceof UserSearchRecentModel) {
            holder.titleView.setText("Recent Searches");
        }
        else if(users.get(i).getUserSearchType()== User.UserSearchType.SEARCH){
            holder.titleView.setText("Users Matching");
        }
        else if(users.get(i).getUserSearchType() == User.UserSearchType.FEATURED){
            holder.titleView.setText("Popular People");
        }

        return view;
    }


    /**
     * Groups rows the same way getHeaderView labels them, since rows sharing an id share one
     * header; [recent, FEATURED, FEATURED, SEARCH] gives ids 0, 1, 1, 2 and so three headers. Any
     * other type gets 3.
     */
    @Override
    public long getHeaderId(int i) {
        User user = users.get(i);
        return users.get(i) instanceof UserSearchRecentModel?0:
                user.getUserSearchType() == User.UserSearchType.FEATURED?1:
                        user.getUserSearchType() == User.UserSearchType.SEARCH? 2:3;
    }

}
