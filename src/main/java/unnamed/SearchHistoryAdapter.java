/*
 * Feeds a sticky-header list of ProductSearch entries: each row shows an entry's name, and headers
 * group rows by type into popular, recent and keyword matches. Tapping a row does four things. It
 * stores the term as the pending search key, tells the SearchTermListener, runs a keyword search
 * on the top fragment in contentView when there is one, and records the term as a new USER search
 * stamped with the current time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.AbsSearchFragment;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SearchHistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    List<ProductSearch>searches;
    private LayoutInflater inflater;
    final SearchTermListener listener;

    public SearchHistoryAdapter(List<ProductSearch> searches, Context ctx , SearchTermListener listener) {
        this.searches = searches;
        this.listener = listener;
        inflater = LayoutInflater.from(ctx);


    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public Object getItem(int i) {
        return searches.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the entry itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchItemHolder holder;
        if (view == null) {
            holder = new SearchItemHolder(this);
            view = inflater.inflate(R.layout.cell_search, viewGroup, false);
            holder.root = (LinearLayout) view;
            holder.titleView = (ImmTextView) view.findViewById(R.id.header_text);

            view.setTag(holder);
        } else {
            holder = (SearchItemHolder) view.getTag();
        }

        // The listener is set on every bind, not only when the row is inflated, so a recycled row
        // searches for the term at its current position i.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String searchTerm = searches.get(i).getName();
                SearchScreenState.setPendingKey(searchTerm);
                // A null top fragment skips only the keyword search; the listener call and the
                // history save still run.
                AbsSearchFragment frag = (AbsSearchFragment) Asap54App.getNavigator().getTopFragment(R.id.contentView);

                listener.onSearchSelected(searchTerm);
                if (frag != null) {
                    frag.searchByKeywords(searchTerm);
                }
                ProductSearch productSearch = new ProductSearch();
                productSearch.setName(searchTerm);
                productSearch.setTimestamp(System.currentTimeMillis());
                productSearch.setType(ProductSearch.ProductSearchType.USER);
                SearchHistoryStore.save(productSearch);

            }
        });

        // Text is set only for a non-empty list and a non-null entry; otherwise a recycled row
        // keeps its old text.
        if(searches != null)
        if(searches.size()> 0)
            if(searches.get(i)!= null) {
                holder.titleView.setText(searches.get(i).getName());
            }

        return view;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        SearchHeaderHolder holder;
        if (view == null) {
            holder = new SearchHeaderHolder(this);
            view = inflater.inflate(R.layout.cell_search_cell_header, viewGroup, false);
            holder.root = (LinearLayout) view;
            holder.titleView = (ImmTextView) view.findViewById(R.id.header_text);
            view.setTag(holder);
        } else {
            holder = (SearchHeaderHolder) view.getTag();
        }
        // Any type other than POPULAR or USER gets the keyword-matching label, which lines up with
        // getHeaderId's fallback id 2.
        if(searches.get(i).getType() == ProductSearch.ProductSearchType.POPULAR) {
            holder.titleView.setText("Popular Searches");
        }
        else if(searches.get(i).getType() == ProductSearch.ProductSearchType.USER){
            holder.titleView.setText("Recent Searches");
        }
        else{
            holder.titleView.setText("Keywords matching");
        }



        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // Ids are 0 for POPULAR, 1 for USER and 2 otherwise, and rows sharing an id share one
        // header; [POPULAR, POPULAR, USER] gives ids 0, 0, 1 and so two headers. Any exception
        // while reading the entry leaves the id at 2.
        long type =2;
        try {
            if (searches.get(i).getType() == ProductSearch.ProductSearchType.POPULAR)
                type = 0;
            else if (searches.get(i).getType() == ProductSearch.ProductSearchType.USER)
                type = 1;
            else
                type = 2;
        }catch(Exception e){

        }

        return type;
    }

}
