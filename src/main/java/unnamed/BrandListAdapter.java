/*
 * Sorts the brand names case-insensitively and records, for each run of names sharing an
 * upper-cased first letter, that letter and the position where the run starts. Rows are read
 * straight from the sorted list, and the SectionIndexer methods convert between sections and
 * positions through two parallel lists. buildSections must run again whenever the list changes,
 * and notifyDataSetChanged does that before asking the list to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvira.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brand rows in alphabetical order, indexed by their first letter for the list's side bar.
 */
public class BrandListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * buildSections sorts this list in place, so the caller's own list takes the alphabetical
     * order too.
     */
    private final List<String> brands;
    private final LayoutInflater inflater;
    private final List<String> sections = new ArrayList<String>();
    /**
     * sectionStarts.get(k) is the first position of sections.get(k), and both lists always have
     * the same length.
     */
    private final List<Integer> sectionStarts = new ArrayList<Integer>();

    public BrandListAdapter(List<String> brands, Context context) {
        this.brands = brands;
        this.inflater = LayoutInflater.from(context);
        buildSections();
    }

    private void buildSections() {
        Collections.sort(brands, String.CASE_INSENSITIVE_ORDER);
        sections.clear();
        sectionStarts.clear();
        for (int i = 0; i < brands.size(); i++) {
            // An empty name gets the empty string as its letter, so empty names form their own
            // section, which sorts first.
            String letter = brands.get(i).length() > 0 ? brands.get(i).substring(0, 1).toUpperCase() : "";
            // Sorting puts equal letters next to each other, so comparing with the last section is
            // enough: ["apple", "Avon", "bose"] gives sections A, B with starts 0, 2.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refine_string_row, parent, false);
            holder = new StringRowHolder();
            holder.title = (TextView) convertView.findViewById(R.id.row_title);
            convertView.setTag(holder);
        } else {
            holder = (StringRowHolder) convertView.getTag();
        }
        holder.title.setText(brands.get(position));
        return convertView;
    }

    @Override
    public String[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Moves forward while the next section still starts at or before the position; with starts
        // 0 and 2, position 1 stays in section 0 and position 2 moves to section 1.
        while (section + 1 < sectionStarts.size() && sectionStarts.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
