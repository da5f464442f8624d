/*
 * Page transformer that scrolls each page sideways by its width times its position. For example,
 * width 400 at position -0.25 gives scrollX -100, and the centred page gets 0.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		view.setScrollX(0);
		if (position < 0) {
			view.setScrollX((int) (view.getWidth() * position));
		} else if (position > 0) {
			view.setScrollX(-(int) (view.getWidth() * -position));
		} else
			view.setScrollX(0);
	}
}
