/*
 * View tag for UserSearchAdapter2 header views, caching the title so recycled headers skip the
 * lookup.
 */
package unnamed;

import com.zalrevo.commons.ui.components.ImmTextView;

class UserHeaderHolder {



    final UserSearchAdapter2 userAdapter;
    ImmTextView titleView;

    UserHeaderHolder(UserSearchAdapter2 userAdapter){
        this.userAdapter = userAdapter;
    }


}
