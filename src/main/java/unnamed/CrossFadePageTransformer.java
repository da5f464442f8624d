package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps each page in place while the pager scrolls and fades it in or out by how far it is from
 * the middle, so one page cross-fades into the next.
 */
public class CrossFadePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setTranslationX(0);
            page.setAlpha(0);
        } else {
            page.setTranslationX(-page.getWidth() * position);
            page.setAlpha(1 - Math.abs(position));
        }
    }
}
