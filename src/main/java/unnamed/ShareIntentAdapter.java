/*
 * Array adapter that shows each item as a row with the target application's label and icon. Items
 * must be ResolveInfo objects and are read straight from the array given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.android.R;

public class ShareIntentAdapter extends ArrayAdapter<Object> {
	private final Context context;
	private final LayoutInflater inflater;
	private final Object[] items;

	public ShareIntentAdapter(Context context, int layoutResourceId, Object[] items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call with no parent, so convertView is never reused.
		View rowView = inflater.inflate(R.layout.shareintent_list_item, null);
		TextView textView = (TextView) rowView.findViewById(R.id.share_item_text);
		// The label and icon come from the package manager for the activity's application; an item
		// that is not a ResolveInfo fails with ClassCastException.
		textView.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
		ImageView imageView = (ImageView) rowView.findViewById(R.id.share_item_image);
		imageView.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
		return rowView;
	}
}
