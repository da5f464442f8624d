package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.zalrevo.commons.ui.components.ImmTextView;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The feed list over the screen's own list of models: a post is a feed cell (FeedCellBinder) under a
 * sticky header with its author (UserHeaderBinder); a user is the profile header of a profile
 * (ProfileCellHolder).
 */
public class FeedAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    private final BaseFragment fragment;
    private final List<IFeedModel> items;
    private final PostActionListener postListener;
    private final UserActionListener3 userListener;
    private final BundleConsumer searchHandler;
    private final CommentLoadCallback commentCallback;
    /**
     * The post menus that are open; FeedItemMenus adds and removes them.
     */
    private final List<ViewConsumer> openMenus = new ArrayList<>();

    public FeedAdapter(Context context, BaseFragment fragment, List<IFeedModel> items, PostActionListener postListener,
                       UserActionListener3 userListener, BundleConsumer searchHandler, CommentLoadCallback commentCallback) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
        this.postListener = postListener;
        this.userListener = userListener;
        this.searchHandler = searchHandler;
        this.commentCallback = commentCallback;
    }

    /**
     * A touch on the list closes the post menus that are open.
     */
    public void onListTouched() {
        for (ViewConsumer menu : new ArrayList<>(openMenus)) {
            menu.accept(null);
        }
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
        IFeedModel item = items.get(position);
        return item instanceof Post ? 0 : item instanceof User ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IFeedModel item = items.get(position);
        if (item instanceof Post) {
            // The menu offers edit on the viewer's own posts and report on the others'.
            return FeedCellBinder.bindPostCell(context, position, convertView, parent, (Post) item, fragment, commentCallback,
                    postListener, searchHandler, openMenus, CredentialStore.getProfileId(), postListener != null);
        }
        if (item instanceof User) {
            return new ProfileCellHolder(context, (User) item, userListener, parent).getView();
        }
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        IFeedModel item = items.get(position);
        if (!(item instanceof Post)) {
            return new View(context);
        }
        PostViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof PostViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_feed_header, parent, false);
            holder = new PostViewHolder();
            // the list sets its own click listener on the header's root view
            holder.root = convertView.findViewById(R.id.content);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.imgUser);
            holder.nameText = (ImmTextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        UserHeaderBinder.bindPost(context, fragment, postListener, (Post) item, holder);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return position;
    }
}
