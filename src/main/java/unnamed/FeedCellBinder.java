/*
 * Builds or reuses a list row for one post in the adapter getView style. A new view is inflated
 * and its holder cached as the tag only when convertView carries no FeedItemViewHolder; view
 * lookups, enabled state and action visibility are set up only then. The likes rows, the post
 * reference and the liked flag are handled on every call, after which the rest of the binding is
 * handed to a new PostBindThread. A post with id -1 yields a separate loading row instead, and no
 * thread is started.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.components.ImmTextView;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

public class FeedCellBinder {

    public static View bindPostCell(Context context, int position, View convertView, ViewGroup parent, Post post, BaseFragment fragment, CommentLoadCallback commentCallback,
                                    PostActionListener listener, BundleConsumer searchHandler, List<ViewConsumer> commentHandlers, int feedScrollPosition, boolean allowActions) {
        FeedItemViewHolder holder;
        // A recycled view is reused only if its tag is a FeedItemViewHolder; any other tag, or
        // none, as with a loading row, forces a fresh inflate.
        if (convertView == null || (convertView.getTag() == null || !(convertView.getTag() instanceof FeedItemViewHolder))) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_feed_no_header, parent, false);
            holder = new FeedItemViewHolder();
            // Six slots: index 0 holds the main search picture and 1 to 5 hold up to five result
            // pictures, matching the cap in SearchCellBinder.
            holder.productImages = new ImageView[6];
            holder.productImages[0] = (ImageView) convertView.findViewById(R.id.image1);
            holder.productImages[1] = (ImageView) convertView.findViewById(R.id.image2);
            holder.productImages[2] = (ImageView) convertView.findViewById(R.id.image3);
            holder.productImages[3] = (ImageView) convertView.findViewById(R.id.image4);
            holder.productImages[4] = (ImageView) convertView.findViewById(R.id.image5);
            holder.productImages[5] = (ImageView) convertView.findViewById(R.id.image6);
            holder.imagesRow = (LinearLayout) convertView.findViewById(R.id.imageContent);
            // The cell layout must provide this row; a layout without it stops binding with an
            // exception here.
            if (holder.imagesRow == null) {
                throw new NullPointerException("imagesGrid view can't be null");
            }
            holder.popupOverlay = convertView.findViewById(R.id.popup);
            holder.reportAction = (TextView) convertView.findViewById(R.id.popup_report);
            holder.deleteAction = (TextView) convertView.findViewById(R.id.popup_edit);
            holder.likeButton = convertView.findViewById(R.id.btnLike);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iconBtnLike);
            holder.commentButton = convertView.findViewById(R.id.btnComments);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.iconBtnComment);
            holder.shareButton = convertView.findViewById(R.id.btnMore);
            holder.commentImage = (ImageView) convertView.findViewById(R.id.imgComment);
            holder.shareMenu = (LinearLayout) convertView.findViewById(R.id.btnShare);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iconBtnShare);
            holder.likesText = (TextView) convertView.findViewById(R.id.txtlike);
            holder.likesTapArea = convertView.findViewById(R.id.likesView);
            // Action icons are disabled while the post is shown as an edit preview
            if (post.isEditPreview()) {
                // Edit-preview state is read only when a view is first inflated, so a recycled
                // view keeps the enabled state set for the post it was created with.
                holder.likeIcon.setEnabled(false);
                holder.commentIcon.setEnabled(false);
                holder.avatarImage.setEnabled(false);
            } else {
                holder.likeIcon.setEnabled(true);
                holder.commentIcon.setEnabled(true);
                holder.avatarImage.setEnabled(true);
            }
            holder.captionText = (ImmTextView) convertView.findViewById(R.id.txtComments);
            holder.commentsContainer = (LinearLayout) convertView.findViewById(R.id.commentsContainer);
            holder.commentsView = convertView.findViewById(R.id.commentsView);
            holder.cellLayout = (LinearLayout) convertView.findViewById(R.id.feedcell);
            // The cast requires the cell's parent in the layout to be a FrameLayout; the starting
            // margins are stored in the holder for later binding code.
            holder.cellLayoutParams = (FrameLayout.LayoutParams) holder.cellLayout.getLayoutParams();
            holder.marginLeft = holder.cellLayoutParams.leftMargin;
            holder.marginRight = holder.cellLayoutParams.rightMargin;
            holder.marginTop = holder.cellLayoutParams.topMargin;
            holder.marginBottom = holder.cellLayoutParams.bottomMargin;
            // With actions off, every popup, action and likes view is hidden once at inflate time;
            // PostBindThread also skips the action binders in that case.
            if (!allowActions) {
                holder.popupOverlay.setVisibility(View.GONE);
                holder.reportAction.setVisibility(View.GONE);
                holder.deleteAction.setVisibility(View.GONE);
                holder.likeButton.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.commentIcon.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
                holder.shareMenu.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.GONE);
                holder.likesText.setVisibility(View.GONE);
                holder.likesTapArea.setVisibility(View.GONE);
            }
            // Storing the holder as the tag is what lets the else branch pick it up on the next
            // call with this view.
            convertView.setTag(holder);
            convertView.forceLayout();
        } else {
            holder = (FeedItemViewHolder) convertView.getTag();
        }

        // These two rows are looked up on every call rather than cached, and are hidden when the
        // post has neither comments nor likes, e.g. null comments and an empty like list.
        holder.likersRow = (LinearLayout) convertView.findViewById(R.id.likesAndComments);
        holder.commentsRow = (LinearLayout) convertView.findViewById(R.id.buttonsSeparator);
        if((post.getComments() == null || post.getComments().size() == 0) && (post.getLikes() == null || post.getLikes().size() == 0)) {
            holder.likersRow.setVisibility(View.GONE);
            holder.commentsRow.setVisibility(View.GONE);
        }

        // The holder is pointed at the current post and the liked flag reset before the background
        // bind reads the holder.
        holder.feedPost = post;
        holder.liked = false;
        // For a post with id -1 a fresh loading row is returned and the prepared convertView is
        // not used.
        if (post.getId() == -1) {
            return inflateLoadingCell(context, parent);
        }

        // The remaining binding runs on a new thread for each call, so this returns before images,
        // counts and click handlers are set.
        Thread bindThread = new PostBindThread(context, fragment, post, listener, holder, searchHandler, allowActions, commentCallback, feedScrollPosition, commentHandlers);
        bindThread.start();
        return convertView;
    }



    /**
     * Inflated without a holder tag, so a recycled loading row is replaced rather than reused by
     * bindPostCell.
     */
    private static View inflateLoadingCell(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cell_loading, parent, false);
    }
}
