/*
 * Returns a row for a degraded image-search result, inflating the layout only when the recycled
 * view's tag is not a DegradedResultHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;

public class DegradedResultCell {

    public static View getDegradedResultView(final Context context, View convertView,
            ViewGroup parent) {
        final DegradedResultHolder tag;

        // Only the tag's type is checked. Nothing is bound on reuse, so a matching view is
        // returned unchanged.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof DegradedResultHolder) {
            tag = (DegradedResultHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_imagesearch_results_degraded, parent, false);
            tag = new DegradedResultHolder();
            convertView.setTag(tag);
        }
        return convertView;
    }

}
