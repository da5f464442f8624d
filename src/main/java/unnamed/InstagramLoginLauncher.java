/*
 * Pushes the Instagram login screen into the given container, telling it through the fromSearch
 * argument whether the main search screen opened it.
 */
package unnamed;

import android.os.Bundle;

import com.lorvira.android.R;
import com.lorvira.android.fragments.InstagramLoginFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.zalrevo.commons.ui.fragments.BaseFragment;

public class InstagramLoginLauncher {

    public static String redirectUri = "Your Redirect URI";

    public static void openInstagramLogin(FragmentNavigator navigator, int containerViewId, BaseFragment fragment, InstagramLoginListener loginListener) {
        Bundle bundle = new Bundle();
        // fromSearch is true only when the caller is a SearchMainFragment; every other fragment
        // gets false.
        if (fragment instanceof SearchMainFragment) {
            bundle.putBoolean("fromSearch", true);
        } else {
            bundle.putBoolean("fromSearch", false);
        }
        InstagramLoginFragment instagramLoginFragment = new InstagramLoginFragment();
        instagramLoginFragment.setArguments(bundle);
        navigator.addFragment(fragment,
                instagramLoginFragment,
                containerViewId,
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }
}
