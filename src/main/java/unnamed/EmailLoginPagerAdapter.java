package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.R;
import com.lorvira.android.fragments.LoginFragment;
import com.lorvira.android.fragments.SignupEmailFragment;

/**
 * The two pages of the e-mail screen: sign-up (0) and log-in (1), in the order of its tabs. A page
 * the navigator keeps (each puts itself there when paused) is reused.
 */
public class EmailLoginPagerAdapter extends FragmentPagerAdapter {

    private final FragmentNavigator navigator;

    public EmailLoginPagerAdapter(FragmentManager fm, FragmentNavigator navigator) {
        super(fm);
        this.navigator = navigator;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return navigator.getFragment(R.id.nestedfragment_email_signup) instanceof SignupEmailFragment
                    ? navigator.getFragment(R.id.nestedfragment_email_signup) : new SignupEmailFragment();
        }
        return navigator.getFragment(R.id.nestedfragment_email_login) instanceof LoginFragment
                ? navigator.getFragment(R.id.nestedfragment_email_login) : new LoginFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
