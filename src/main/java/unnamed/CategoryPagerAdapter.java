package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.fragments.imagesearch.CategoryMenFragment;
import com.lorvira.android.fragments.imagesearch.CategoryWomenFragment;

/**
 * The category pages of one usage: women on page 0, men on page 1, in the order of the toggle
 * buttons.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private final String usage;

    public CategoryPagerAdapter(FragmentManager fragmentManager, String usage) {
        super(fragmentManager);
        this.usage = usage;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CategoryWomenFragment(usage);
        }
        return new CategoryMenFragment(usage);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
