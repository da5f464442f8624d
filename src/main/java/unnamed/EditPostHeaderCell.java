/*
 * Returns a header row for the post editor. The layout is inflated, and its header text view
 * cached in a TextViewHolder, only when the recycled view's tag is not already a TextViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.components.ImmTextView;

public class EditPostHeaderCell {

    public static View getEditPostHeaderView(final Context context, View paramView,
            ViewGroup parent) {

        final TextViewHolder tag;

        if (paramView != null && paramView.getTag() != null && paramView.getTag() instanceof TextViewHolder) {
            tag = (TextViewHolder) paramView.getTag();
        } else {
            paramView = LayoutInflater.from(context).inflate(R.layout.edit_post_header, parent, false);

            tag = new TextViewHolder();
            // The text view is stored in the holder, but this method writes no text to it.
            tag.textView = (ImmTextView) paramView.findViewById(R.id.header);

            paramView.setTag(tag);
        }
        return paramView;
    }
}
