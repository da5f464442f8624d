/*
 * Uses the holder pattern: a new row is inflated once and its title view is kept in a
 * StringRowHolder tag, and a recycled row reuses that holder. The click listener is set again on
 * every bind, so a recycled row reports the album now at its position, not the one it showed
 * before.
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

/**
 * One row for each album, with its name; a tap hands the album to the listener.
 */
public class AlbumAdapter extends BaseAdapter {

    private final Context context;
    private final List<RankedItem> albums;
    private final AlbumClickListener listener;

    public AlbumAdapter(Context context, List<RankedItem> albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.refine_string_row, parent, false);
            holder = new StringRowHolder();
            holder.title = (TextView) convertView.findViewById(R.id.row_title);
            convertView.setTag(holder);
        } else {
            holder = (StringRowHolder) convertView.getTag();
        }
        // Final so the anonymous click listener can capture it.
        final RankedItem album = albums.get(position);
        holder.title.setText(album.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the adapter needs a non-null one
                // whenever rows can be tapped.
                listener.onAlbumClick(album);
            }
        });
        return convertView;
    }
}
