/*
 * Controls a feed header that shows either a degraded-mode message or a go-to-feed button, with a
 * blank cell tinted to match. attachView and bindView can be called in either order: each stores
 * its views and reapplies the last chosen state. That state stays hidden until showFeed or
 * showMessage is first called. Null checks let the show methods run before either set of views is
 * bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvira.android.R;

class FeedStateView {

    final Runnable onGoToFeed;
    private final Context context;
    private View rootView;
    private TextView messageView;
    private FrameLayout goToFeedButton;
    /**
     * feedShown chooses between the feed and the message; stateSet records whether either has been
     * chosen yet.
     */
    private boolean feedShown;
    private boolean stateSet;
    private View blankCell;

    public FeedStateView(Context context, Runnable onGoToFeed) {
        this.context = context;
        this.onGoToFeed = onGoToFeed;
    }

    public void attachView(View rootView) {
        this.rootView = rootView;

        // blankCell is looked up in the root view, separately from the message and button that
        // bindView finds.
        this.blankCell = this.rootView.findViewById(R.id.blankCell);

        updateState();
    }

    public void bindView(View view) {
        this.messageView = (TextView) view.findViewById(R.id.degraded_message);
        this.goToFeedButton = (FrameLayout) view.findViewById(R.id.header_go_to_feed);

        // Tapping the button runs the callback given to the constructor.
        goToFeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoToFeed.run();
            }
        });

        updateState();
    }

    /**
     * Reapplies the remembered state to newly bound views, or hides everything if no state has
     * been chosen yet.
     */
    private void updateState() {

        if (stateSet) {
            if (feedShown) {
                showFeed();
            } else {
                showMessage();
            }
        } else {
            hideAll();
        }
    }

    public void showFeed() {

        feedShown = true;
        stateSet = true;

        if (blankCell != null) {
            blankCell.setBackgroundColor(context.getResources().getColor(R.color.gray8));
        }

        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }

        if (goToFeedButton != null) {
            goToFeedButton.setVisibility(View.VISIBLE);
        }
    }

    public void showMessage() {

        feedShown = false;
        stateSet = true;

        if (blankCell != null) {
            blankCell.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
        }

        if (goToFeedButton != null) {
            goToFeedButton.setVisibility(View.GONE);
        }
    }

    /**
     * hideAll keeps feedShown and leaves the blank cell's colour as it is, so only the message and
     * button hide.
     */
    public void hideAll() {

        stateSet = false;

        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }

        if (goToFeedButton != null) {
            goToFeedButton.setVisibility(View.GONE);
        }
    }
}
