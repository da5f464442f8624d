/*
 * Binds a follow toggle button to a user. When the user's follow state is already known, the
 * button shows it. Otherwise the button is disabled with a wait label while FollowService checks,
 * and FollowRequestCallback later restores the labels through showFollowState.
 */
package unnamed;

import android.content.Context;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;

public class FollowButtonBinder {
    public static void bindFollowButton(Context context, ToggleButton button, User model, Object position) {
        // The user id tag is what FollowRequestCallback compares against its own user before
        // applying a result.
        button.setTag(R.id.key_user_id, model.getId());
        if (model.isFollowingChecked()) {
            button.setChecked(model.isFollowing());
            showFollowState(context, button);
        } else {
            showFollowPending(context, button);
            FollowService.checkFollowing(model, new FollowRequestCallback(context, button, model));
        }
    }

    private static void showFollowPending(Context context, ToggleButton button) {
        button.setChecked(false);
        // Both texts get the wait label, so it shows in either checked state.
        button.setTextOn(context.getString(R.string.btn_follow_wait));
        button.setTextOff(context.getString(R.string.btn_follow_wait));
        button.setEnabled(false);
    }

    static void showFollowState(Context context, ToggleButton button) {
        button.setTextOn(context.getString(R.string.btn_unfollow));
        button.setTextOff(context.getString(R.string.btn_follow));
        if (button.isChecked()) {
            button.setText(R.string.btn_unfollow);
        } else {
            button.setText(R.string.btn_follow);
        }
        button.setEnabled(true);
    }
}
