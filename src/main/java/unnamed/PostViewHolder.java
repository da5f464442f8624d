/*
 * Holds the name, avatar and root views of a post header for UserHeaderBinder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.zalrevo.commons.ui.components.ImmTextView;

public class PostViewHolder {
    public ImmTextView nameText;
    public ImageView avatarImage;
    public View root;
}
