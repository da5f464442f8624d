/*
 * Sticky-header list adapter for a discover screen that mixes posts, users, products, hashtags and
 * discover posts in one model list. getItemViewType maps each position to a type by the model's
 * runtime class, and getView hands binding to the matching cell factory. Headers come from a
 * parallel layouts list read at the same position. A header shows its title and a see-all link;
 * depending on the type, the link tracks an analytics event and pushes the posts, image-search or
 * find-friends fragment through the host fragment's navigator. Public counters and millisecond
 * totals record how many cells and headers were bound and how long binding took.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.core.models.discover.DiscoverLayoutModel;
import com.lorvira.core.models.discover.DiscoverPost1;
import com.lorvira.core.models.discover.DiscoverProduct1;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.lorvira.core.orm.genres.IDiscoverModel;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.posts.PostsFragment;
import com.zalrevo.commons.ui.components.ImmTextView;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DiscoverAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * models drives the count, ids and item views. layouts is read at the same index for headers,
     * so it needs an entry for every model position.
     */
    private List<IDiscoverModel> models;
    private List<DiscoverLayoutModel> layouts;
    private ResultClickListener postListener;
    private UserActionListener userListener;
    private DiscoverListener discoverListener;
    private BundleConsumer discoverClickHandler;
    private Context context;
    private final LayoutInflater inflater;
    BaseFragment fragment;

    /**
     * These counts and times are only incremented in this class, and nothing here resets them, so
     * they add up over the adapter's lifetime.
     */
    public int discoverPostCount = 0;
    public int postCount = 0;
    public int productCount = 0;
    public int userCount = 0;
    public int headerCount = 0;
    public long discoverPostTimeMs = 0;
    public long postTimeMs = 0;
    public long productTimeMs = 0;
    public long userTimeMs = 0;
    public long headerTimeMs = 0;

    public DiscoverAdapter(Context context, BaseFragment fragment,
                           List<IDiscoverModel> models,
                           List<DiscoverLayoutModel> layouts,
                           PostActionListener listener,
                           ResultClickListener resultListener,
                           UserActionListener userListener,
                           DiscoverListener discoverListener,
                           BundleConsumer discoverClickHandler
                           ) {
        this.context = context;
        this.fragment = fragment;
        this.models = models;
        this.layouts = layouts;
        this.postListener = resultListener;
        this.userListener = userListener;
        this.discoverListener = discoverListener;
        this.discoverClickHandler = discoverClickHandler;
        // The inflater is built once from the context and reused for every header cell.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A null entry in layouts gives a hidden empty view instead of a header.
        DiscoverLayoutModel header = layouts.get(position);

        // The header's link target depends on the item type at this position, not on the header
        // model.
        int type = getItemViewType(position);

        if (header != null) {
            headerCount++;
            ContentHolder holder;

            // A recycled header that has a tag is rebound. The cast assumes that tag is a
            // ContentHolder from this header layout.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ContentHolder) convertView.getTag();
            } else {
                holder = new ContentHolder();

                convertView = inflater.inflate(R.layout.cell_discover_header, parent, false);
                holder.titleText = (ImmTextView) convertView.findViewById(R.id.title);
                holder.container = (LinearLayout) convertView.findViewById(R.id.seeAll);

                convertView.setTag(holder);
            }

            long time = System.currentTimeMillis();
            holder.titleText.setText(header.getTitle());
            // Visibility is reset on each bind because the hashtag branch may have hidden the link
            // on a recycled header.
            holder.container.setVisibility(View.VISIBLE);

            // Both post types, POST1 and POST3, share the posts see-all target.
            if (type == ItemType.POST1.ordinal() || type == ItemType.POST3.ordinal()) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverSeeAllPosts);
                        fragment.getNavigator().addFragment(fragment, PostsFragment.newInstance(),
                                fragment.getBaseActivity().getContainerId(), R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out, R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);
                    }
                });
            } else if (type == ItemType.PRODUCT.ordinal()) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverSeeAllProducts);
                        fragment.getNavigator().addFragment(fragment, ImageSearchResultsFragment.newInstance(),
                                fragment.getBaseActivity().getContainerId(), R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out, R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);
                    }
                });
            } else if (type == ItemType.USER.ordinal()) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverSeeAllUsers);
                        fragment.getNavigator().addFragment(fragment, FindFriendsFragment.newInstanceWithTabs(false, true),
                                fragment.getBaseActivity().getContainerId(), R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out, R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);
                    }
                });
            } else if (type == ItemType.HASHTAG.ordinal()) {
                // Hashtag sections have no see-all link.
                holder.container.setVisibility(View.GONE);
            }

            // The time covers only binding, not inflation, because it is taken after the holder is
            // ready.
            headerTimeMs += (System.currentTimeMillis() - time);
        } else {
            // A bare GONE View is returned so the list still receives a non-null header.
            convertView = new View(context);
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Rows with the same discover id share one sticky header, so the rows of a section must sit
     * next to each other and carry that id.
     */
    @Override
    public long getHeaderId(int position) {
        return models.get(position).getDiscoverId();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the header id, so all rows in one section share an id.
        return models.get(position).getDiscoverId();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ItemType constant, so the list keeps a separate recycle pool for each
        // type.
        return ItemType.values().length;
    }

    /**
     * A plain Post maps to POST3 and a DiscoverPost1 to POST1; any model matching none of the
     * checks maps to UNKNOWN.
     */
    @Override
    public int getItemViewType(int position) {
        IDiscoverModel item = models.get(position);
        if (item instanceof Post) {
            return ItemType.POST3.ordinal();
        } else if (item instanceof User) {
            return ItemType.USER.ordinal();
        } else if (item instanceof DiscoverProduct1) {
            return ItemType.PRODUCT.ordinal();
        } else if (item instanceof HashtagSearch) {
            return ItemType.HASHTAG.ordinal();
        } else if (item instanceof DiscoverPost1) {
            return ItemType.POST1.ordinal();
        } else {
            return ItemType.UNKNOWN.ordinal();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IDiscoverModel item = models.get(position);
        View view = null;
        // Start time for the per-type timing totals below; each branch adds its elapsed time to
        // its own total.
        long time = System.currentTimeMillis();

        if (item instanceof Post) {
            view = Post3CellFactory.createView(context, position, convertView, parent, (Post) item, fragment, null, discoverListener, discoverClickHandler, null, ((Post)item).getUserId());
            postCount++;
            postTimeMs += (System.currentTimeMillis() - time);
        } else if (item instanceof User) {
            view = FindFriendsUserCells.getPopularUserView(context, userListener, discoverListener, convertView, parent, (User) item);
            userCount++;
            userTimeMs += (System.currentTimeMillis() - time);
        } else if (item instanceof DiscoverProduct1) {
            SearchResultPair productListData = new SearchResultPair(0, ((DiscoverProduct1)item).getResult(0),
                    1, ((DiscoverProduct1)item).getResult(1));
            new ProductListener();
            productCount++;
            productTimeMs += (System.currentTimeMillis() - time);
        } else if (item instanceof HashtagSearch) {

        } else if (item instanceof DiscoverPost1) {
            view = DiscoverPost1CellFactory.createView(context, position, convertView, parent, (DiscoverPost1) item,
                    fragment, null,
                    null, null,
                    null, discoverListener);
            discoverPostCount++;
            discoverPostTimeMs += (System.currentTimeMillis() - time);
        }

        // Any branch that leaves view null, such as hashtags or unknown models, falls back to a
        // bare GONE View, so getView never returns null.
        if (view == null) {
            view = new View(context);
            view.setVisibility(View.GONE);
        }

        return view;
    }
}
