package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.hashtag.HashtagPostsFragment;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.lorvira.core.orm.entities.search.HashtagSearch.HashtagSearchType;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Hashtag search list split into sections by tag type. Tapping a tag opens its posts and records
 * it as a recent search.
 */
public class HashtagAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    List<HashtagSearch> items;
    private LayoutInflater inflater;

    public HashtagAdapter(List<HashtagSearch> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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

    /**
     * @param position    the position of the item in the pool
     * @param convertView the previous view to be reused, potentially null
     * @param parent      the parent in which to populate the view
     * @return the view to be presented for the item at position
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchCellHolder holder;
        //inflate a new cell when there is nothing to reuse
        if (convertView == null) {

            holder = new SearchCellHolder(this);
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.cell_search_tag, parent, false);
            holder.root = view;
            holder.titleView = (ImmTextView) view.findViewById(R.id.header_text);
            holder.detailView = (ImmTextView) view.findViewById(R.id.header_nr);
            //tag the view
            convertView = view;
            convertView.setTag(holder);
        } else {
            //get the holder
            holder = (SearchCellHolder) convertView.getTag();
        }

        // A new listener is made on each bind. It captures only the position, so at tap time it
        // reads whatever item is at that position then. It is set on title, count and root so a
        // tap anywhere in the cell acts the same.
        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final HashtagSearch item = items.get(position);
                // The hashtag posts screen goes on top of the dashboard's current screen.
                Asap54App.getNavigator().addFragment(Asap54App.getNavigator().getTopFragment(R.id.contentView), HashtagPostsFragment.newInstance(item.getName()), R.id.contentView,
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                        R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                // remember the tapped tag as a recent search
                HashtagSearch newTag = new HashtagSearch();
                newTag.setName(item.getName());
                // Wall-clock milliseconds of the tap. USER_TAG puts the entry under "Recent
                // Searches", section 2.
                newTag.setTimestamp(System.currentTimeMillis());
                newTag.setOccurrences(item.getOccurrences());
                newTag.setType(HashtagSearchType.USER_TAG);
                HashtagStore.save(Collections.singletonList(newTag));
            }
        };
        holder.titleView.setOnClickListener(onClick);
        holder.detailView.setOnClickListener(onClick);
        holder.root.setOnClickListener(onClick);
        holder.titleView.setText("#" + items.get(position).getName());
        holder.detailView.setText("(" + items.get(position).getOccurrences() + ")");

        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Section ids: TREND_TAG is 0, USER_TAG is 2, and any other type is 3. getHeaderView uses
        // the same three-way split, so the two must change together.
        return items.get(position).getType() == HashtagSearchType.TREND_TAG ? 0 : items.get(position).getType() == HashtagSearchType.USER_TAG ? 2 : 3;
    }

    /**
     * @param position    the position of the item in the pool
     * @param convertView the previous view to be reused, potentially null
     * @param parent      the parent in which to populate the view
     * @return the section header view for the item at position
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HashtagHeaderHolder holder;
        if (convertView == null) {
            holder = new HashtagHeaderHolder(this);
            convertView = inflater.inflate(R.layout.cell_search_cell_header, parent, false);
            holder.headerText = (ImmTextView) convertView.findViewById(R.id.header_text);
            //tag the view
            convertView.setTag(holder);
        } else {
            //get the holder
            holder = (HashtagHeaderHolder) convertView.getTag();
        }
        // The header titles are fixed English strings, not string resources.
        if (items.get(position).getType() == HashtagSearchType.TREND_TAG)
            holder.headerText.setText("Popular Trends");
        else if (items.get(position).getType() == HashtagSearchType.USER_TAG)
            holder.headerText.setText("Recent Searches");
        else holder.headerText.setText("Tags matching");
        return convertView;
    }
}
