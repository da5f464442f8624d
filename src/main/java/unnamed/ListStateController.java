package unnamed;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.fragments.BaseFragment;

/**
 * Switches a list (or any content view) between its content and a status line put in its place:
 * please wait, nothing to show, no connection.
 */
public class ListStateController {
    private final View content;
    private final TextView statusView;
    private final ActivityCheck check;

    private ListStateController(View content, TextView statusView, ActivityCheck check) {
        this.content = content;
        this.statusView = statusView;
        this.check = check;
    }

    /**
     * The status line is added beside the content, in its parent and with its layout params, and
     * starts hidden.
     */
    public static ListStateController create(BaseFragment host, View content, ActivityCheck check) {
        TextView statusView = new TextView(content.getContext());
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        if (content.getParent() instanceof ViewGroup && !(content.getParent() instanceof AdapterView)) {
            ViewGroup parent = (ViewGroup) content.getParent();
            parent.addView(statusView, parent.indexOfChild(content) + 1, content.getLayoutParams());
        }
        return new ListStateController(content, statusView, check);
    }

    /**
     * Ignored once the screen has left its activity.
     */
    public void setState(LoadingState state) {
        if (check != null && !check.isActivityAttached()) {
            return;
        }
        switch (state) {
            case NORMAL:
                // Lists that fade in start at alpha 0 (an animator that may only apply on the next
                // frame); showing the content fades it in whole after it.
                ObjectAnimator.ofFloat(content, "alpha", content.getAlpha(), 1f).start();
                content.setVisibility(View.VISIBLE);
                // A list that was faded out (ViewAnimations) is faded in: a fade-out still running
                // is overtaken and no longer hides it at its end.
                if (content.getTag(R.id.lastActionPending) != null) {
                    ViewAnimations.fadeIn(content, content.getResources().getInteger(R.integer.actionbar_show_hide_anim));
                }
                statusView.setVisibility(View.GONE);
                break;
            case NONE:
                content.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
            case HIDE_ALL:
                content.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            default:
                statusView.setText(state == LoadingState.PLEASEWAIT ? R.string.list_state_please_wait
                        : state == LoadingState.NO_DATA ? R.string.list_state_no_data : R.string.error_no_connection);
                content.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
