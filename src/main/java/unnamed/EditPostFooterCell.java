/*
 * Returns a footer row for the post editor with one button whose click handler the caller
 * supplies. The layout is inflated and its button cached in a ButtonHolder only when the recycled
 * view's tag is not already a ButtonHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.components.ImmButton;

public class EditPostFooterCell {

    public static View getEditPostFooterView(final Context context, View.OnClickListener clickListener,
            View paramView, ViewGroup parent) {

        final ButtonHolder tag;

        if (paramView != null && paramView.getTag() != null && paramView.getTag() instanceof ButtonHolder) {
            tag = (ButtonHolder) paramView.getTag();
        } else {
            paramView = LayoutInflater.from(context).inflate(R.layout.edit_post_footer, parent, false);

            tag = new ButtonHolder();
            tag.button = (ImmButton) paramView.findViewById(R.id.btnDeleteAsap);
            paramView.setTag(tag);
        }
        // The handler is set on every call, including for reused views, so the most recent
        // caller's listener is the one that fires.
        tag.button.setOnClickListener(clickListener);
        return paramView;
    }
}
