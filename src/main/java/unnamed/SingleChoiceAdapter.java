/*
 * Lists strings with a toggle per row and checks only rows equal to selectedValue. A row tap
 * reports its string to the StringSelectListener and does not change the selection itself.
 * Selection changes only through setSelectedValue, which triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {

    private Context context;
    List<String> items;
    final StringSelectListener listener;

    LayoutInflater inflater;
    private String selectedValue;

    public SingleChoiceAdapter(Context context, List<String> items, StringSelectListener l) {
        this.context = context;
        this.items = items;
        this.listener = l;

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
        final CategoryItemHolder holder;
        final String item = items.get(position);

        // Rows are recycled through the CategoryItemHolder tag, so only a fresh view pays for the
        // findViewById lookups.
        if (convertView == null) {
            holder = new CategoryItemHolder();


            convertView = inflater.inflate(R.layout.cell_refine_category_item, null);
            holder.categoryText = (TextView) convertView.findViewById(R.id.categoryText);
            holder.categoryCheck = (ToggleButton) convertView.findViewById(R.id.categoryCheck);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag();
        }

        holder.categoryText.setText(item);

        // The comparison is case-sensitive, and duplicate strings equal to the selection are all
        // checked.
        if (selectedValue != null && item.equals(selectedValue)) {
            holder.categoryCheck.setChecked(true);
        } else {
            holder.categoryCheck.setChecked(false);
        }

        // A new listener is bound on each getView, so a recycled row reports the item it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onStringSelected(item);
            }
        });

        return convertView;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;

        // Redraws all rows so the previous check is cleared and the new one is shown.
        notifyDataSetChanged();
    }
}
