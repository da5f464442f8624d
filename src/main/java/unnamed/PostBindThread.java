/*
 * Background thread that finishes binding one feed cell after FeedCellBinder has returned it. It
 * always binds the search pictures first; only when actions are allowed does it go on to the
 * comment count and comment click, the like state and like click, and finally the item menus, in
 * that order. Every helper receives the same holder and post, and UI changes that must happen on
 * the main thread are posted there by the helpers themselves, as CommentsBinder and
 * SearchCellBinder do.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

final class PostBindThread extends Thread {

    final Context context;
    final BaseFragment fragment;
    final Post post;
    final PostActionListener listener;
    final FeedItemViewHolder holder;
    final BundleConsumer searchHandler;
    final boolean allowActions;
    final CommentLoadCallback commentCallback;
    final int feedScrollPosition;
    final List<ViewConsumer> commentHandlers;

    PostBindThread(Context context, BaseFragment fragment, Post post, PostActionListener listener, FeedItemViewHolder holder, BundleConsumer searchHandler, boolean allowActions, CommentLoadCallback commentCallback, int feedScrollPosition, List<ViewConsumer> commentHandlers) {
        this.context = context;
        this.fragment = fragment;
        this.post = post;
        this.listener = listener;
        this.holder = holder;
        this.searchHandler = searchHandler;
        this.allowActions = allowActions;
        this.commentCallback = commentCallback;
        this.feedScrollPosition = feedScrollPosition;
        this.commentHandlers = commentHandlers;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable does nothing, so this call adds no work to the binding.
        super.run();

        SearchCellBinder.bindSearchCell(context, fragment, post, listener, holder, searchHandler);

        // Mirrors the inflate step, which hides all action views when allowActions is false.
        if(allowActions) {
            CommentsBinder.bindCommentCount(context, post, holder, listener);
            CommentsBinder.bindCommentClick(context, post, listener, holder);
            LikeActions.notifyLikeChanged(context, post, listener, holder, false);
            LikeActions.bindLikeClick(context, post, listener, holder);
            FeedItemMenus.setupFeedItem(context, post, holder, commentCallback, feedScrollPosition, commentHandlers, fragment);
        }
    }
}
