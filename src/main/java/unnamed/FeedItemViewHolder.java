/*
 * Holds the views of one feed cell together with its per-row state as public fields that the
 * binders read and write directly, with no behaviour of its own.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.components.ImmTextView;

public class FeedItemViewHolder {

    public ImmTextView captionText;

    public LinearLayout imagesRow;

    public ImageView avatarImage;

    public View likeButton;

    public View commentButton;

    public View shareButton;

    public TextView likesText;

    public View likesTapArea;

    public LinearLayout likersRow;

    public LinearLayout commentsRow;

    public LinearLayout actionsRow;

    public View divider;

    /**
     * True when the current user likes feedPost: LikeActions sets it from the likers list,
     * toggleLike flips it, and it selects the like icon.
     */
    public boolean liked;

    public ImageView thumbnail;

    public ImageView likeIcon;

    public ImageView commentIcon;

    public LinearLayout footer;

    /**
     * The post now shown; like callbacks compare its id with the clicked post so that a reused
     * holder is left alone.
     */
    public Post feedPost;

    public User postAuthor;

    public ImageView[] productImages;

    public FrameLayout.LayoutParams imageLayoutParams;

    public int cellWidth;

    public int cellHeight;

    public int cellPadding;

    public int scrollOffset;

    /**
     * Hidden by the menu reset and scaled by the menu toggle's animation.
     */
    public View popupOverlay;
    public TextView reportAction;
    public TextView deleteAction;
    /**
     * menuExpanded flips after each toggle animation starts; menuShown becomes true on the first
     * toggle, when the overlay is made visible.
     */
    public boolean menuExpanded;
    public boolean menuShown;
    public LinearLayout shareMenu;
    public ImageView commentImage;
    public LinearLayout commentsContainer;
    public View commentsView;
    /**
     * The cell's root row and its layout params; the margins are copied from them when the cell
     * is made.
     */
    public LinearLayout cellLayout;
    public FrameLayout.LayoutParams cellLayoutParams;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;


}
