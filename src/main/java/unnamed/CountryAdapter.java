/*
 * Shows a list of CountryInfo in a list view, one row per country with its name. Rows are inflated
 * from country_row, and each row keeps a RowViewHolder in its view tag so reused rows skip the
 * view lookup.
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

public class CountryAdapter extends BaseAdapter {

	private Context context;
	List<CountryInfo> countries;
	LayoutInflater inflater;

	public CountryAdapter(Context context,List<CountryInfo> countrytList){
		this.context = context;
		this.countries = countrytList;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position; only getCount and getView
	 * read the list.
	 */
	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryInfo country = countries.get(position);
		RowViewHolder rowViewHolder;
		// A recycled row already has its holder in the tag, so only new rows are inflated and
		// tagged.
		if (convertView == null) {
			rowViewHolder = new RowViewHolder();

			convertView = inflater.inflate(R.layout.country_row, null);
			rowViewHolder.title = (TextView) convertView.findViewById(R.id.row_title);
			convertView.setTag(rowViewHolder);
		} else {
			rowViewHolder = (RowViewHolder) convertView.getTag();
		}
		rowViewHolder.title.setText(country.getName());
		return convertView;
	}

}
