/*
 * Adapts a list of strings for a sticky-header list, grouping rows by their first character. Rows
 * are recycled through a StringRowHolder tag and headers through a HeaderHolder tag. The same
 * click listener is attached to every row. Every item must be non-empty, because both the header
 * text and the header id read the first character.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvira.android.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionedStringAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    List<String> items;
    LayoutInflater inflater;
    private final View.OnClickListener clickListener;

    public SectionedStringAdapter(Context context, List<String> items,
            View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StringRowHolder holder;
        final String item = items.get(position);

        if (convertView == null) {
            holder = new StringRowHolder();

            // Inflated with a null parent, so the row's root layout parameters are not applied
            // from the list.
            convertView = inflater.inflate(R.layout.refine_string_row, null);

            holder.title = (TextView) convertView.findViewById(R.id.row_title);
            convertView.setTag(holder);
        } else {
            holder = (StringRowHolder) convertView.getTag();
        }

        // The shared listener receives the clicked row view, not the string.
        if (clickListener != null) {
            convertView.setOnClickListener(clickListener);
        }

        holder.title.setText(item);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder(this);
            convertView = inflater.inflate(R.layout.refine_header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // set header text as first char of the item
        String headerText = "" + items.get(position).subSequence(0, 1).charAt(0);
        holder.title.setText(headerText);
        return convertView;
    }

    /**
     * The header id is the int value of the item's first char.
     */
    @Override
    public long getHeaderId(int position) {
        // The char is widened to long, so "Apple" gives 65. The match is case-sensitive: "apple"
        // gives 97 and gets its own header. A new header appears wherever the id changes between
        // adjacent rows.
        return items.get(position).subSequence(0, 1).charAt(0);
    }
}
