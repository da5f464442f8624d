package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.fragments.OnboardItemFragment;

/**
 * The onboarding pages, one text page for each child of the onboarding screen's flipper.
 */
public class OnboardPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 3;

    public OnboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new OnboardItemFragment();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
