/*
 * Creates a PostActionHandler. The container id and showUserProfile arguments swap order between
 * this method and the constructor.
 */
package unnamed;

import com.zalrevo.commons.ui.fragments.BaseFragment;

public class PostActionsFactory {
    public static PostActionListener createPostActionHandler(FragmentNavigator navigator, BaseFragment fragment, boolean showUserProfile, int conainterId) {
        return new PostActionHandler(navigator, fragment, conainterId, showUserProfile);
    }
}
