/*
 * Binds the "follow all" header cells of the find-friends list, in one popular variant and two top
 * variants. Each binder reuses the recycled view when its tag is a TitleActionHolder, and
 * otherwise inflates a new cell and tags it. It shows the follow-all button only while some User
 * in the items is not yet followed. Each click on that button is passed with the holder and the
 * items to the listener, renderer or feed listener given to that call. The top variants also write
 * a count title.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

public class FollowAllCellFactory {

    public static View bindFollowAllPopular(Context context, final FollowAllPopularListener listener, View convertView, ViewGroup parent, final List<IFeedModel> items) {

        final TitleActionHolder holder;

        // A recycled view is reused only when its tag is this holder type; otherwise a new cell is
        // inflated and tagged so that later calls can reuse it.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TitleActionHolder) {
            holder = (TitleActionHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_popular_users_follow_all, parent, false);
            holder = new TitleActionHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text_recommended_users);
            holder.action = convertView.findViewById(R.id.btn_follow_all);
            convertView.setTag(holder);
        }


        // A null items list skips the update, so a reused cell keeps the button visibility it had
        // before.
        if (items != null) {

            // The scan stops at the first User not yet followed and skips items that are not
            // Users; INVISIBLE keeps the button's space in the layout.
            boolean hasUnfollowedUsers = false;
            for (IFeedModel item : items) {
                if (item instanceof User && !((User) item).isFollowing()) {
                    hasUnfollowedUsers = true;
                    break;
                }
            }

            if (hasUnfollowedUsers) {
                holder.action.setVisibility(View.VISIBLE);
            } else {
                holder.action.setVisibility(View.INVISIBLE);
            }

        }
        // The listener is set again on every bind, so a click always passes this call's items,
        // which may be null.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowAllClick(holder, items);
            }
        });
        return convertView;
    }

    /**
     * Same flow as the popular variant but with the top layout and a count title, and the click
     * goes to the renderer.
     */
    public static View bindFollowAllTop(Context context, final FeedItemRenderer renderer, View convertView, ViewGroup parent, final List<IFeedModel> items) {


        final TitleActionHolder holder;

        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TitleActionHolder) {
            holder = (TitleActionHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_item_top_follow, parent, false);
            holder = new TitleActionHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text_recommended_users);
            holder.action = convertView.findViewById(R.id.btn_follow_all);
            convertView.setTag(holder);
        }


        if (items != null) {

            String title;

            // The count shown is items.size() - 1: five items give 4 with the plural string, one
            // item gives 0 with the plural string, two items give 1 with the singular string, and
            // an empty list gives -1, which also takes the singular branch.
            if (items.size()-1 > 1) {
                title = context.getString(R.string.text_findfriends_follow_all_many, items.size()-1);
                holder.title.setText(title);
            } else if(items.size()-1 == 0) {
                title = context.getString(R.string.text_findfriends_follow_all_many, 0);
                holder.title.setText(title);
            } else {
                title = context.getString(R.string.text_findfriends_follow_all_1, items.size()-1);
                holder.title.setText(title);
            }

            boolean hasUnfollowedUsers = false;
            for (IFeedModel item : items) {
                if (item instanceof User && !((User) item).isFollowing()) {
                    hasUnfollowedUsers = true;
                    break;
                }
            }

            if (hasUnfollowedUsers) {
                holder.action.setVisibility(View.VISIBLE);
            } else {
                holder.action.setVisibility(View.INVISIBLE);
            }

        }
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderer.onFollowAllClick(holder, items);
            }
        });


        return convertView;
    }


    /**
     * Same as bindFollowAllTop except that the click goes to the feed listener's onFeedUpdated.
     */
    public static View bindFollowAllTopAlt(Context context, final FeedListener listener, View convertView, ViewGroup parent, final List<IFeedModel> items) {

        final TitleActionHolder holder;

        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TitleActionHolder) {
            holder = (TitleActionHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_more_findfriends_item_top_follow, parent, false);
            holder = new TitleActionHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text_recommended_users);
            holder.action = convertView.findViewById(R.id.btn_follow_all);
            convertView.setTag(holder);
        }


        if (items != null) {

            String title;

            // The count follows the same items.size() - 1 branching as bindFollowAllTop.
            if (items.size()-1 > 1) {
                title = context.getString(R.string.text_findfriends_follow_all_many, items.size()-1);
                holder.title.setText(title);
            } else if(items.size()-1 == 0) {
                title = context.getString(R.string.text_findfriends_follow_all_many, 0);
                holder.title.setText(title);
            } else {
                title = context.getString(R.string.text_findfriends_follow_all_1, items.size()-1);
                holder.title.setText(title);
            }

            boolean hasUnfollowedUsers = false;
            for (IFeedModel item : items) {
                if (item instanceof User && !((User) item).isFollowing()) {
                    hasUnfollowedUsers = true;
                    break;
                }
            }

            if (hasUnfollowedUsers) {
                holder.action.setVisibility(View.VISIBLE);
            } else {
                holder.action.setVisibility(View.INVISIBLE);
            }

        }
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedUpdated(holder, items);
            }
        });


        return convertView;
    }
}
