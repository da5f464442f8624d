/*
 * Answers the follow check for one button and user. On success it re-enables the button with
 * follow labels every time. It copies model.isFollowing() into the button and marks the model
 * checked only if the button's user id tag still matches this user. Failure codes and errors
 * return false and leave the button disabled with its wait label.
 */
package unnamed;

import android.content.Context;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;

final class FollowRequestCallback implements SimpleCallback<Object> {
    final Context context;
    final ToggleButton button;
    final User model;

    FollowRequestCallback(Context context, ToggleButton button, User model) {
        this.context = context;
        this.button = button;
        this.model = model;
    }

    @Override
    public void onSuccess(Object result, ApiEndpoint endpoint, boolean fromCache) {
        FollowButtonBinder.showFollowState(context, button);
        // the button may have been rebound to another user meanwhile
        if (((Integer) button.getTag(R.id.key_user_id)).intValue() == model.getId()) {
            button.setChecked(model.isFollowing());
            model.setFollowingChecked(true);
        }
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
        return false;
    }
}
