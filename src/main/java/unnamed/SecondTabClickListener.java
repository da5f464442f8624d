/*
 * Click handler that tells its FeedTabBar to highlight the second tab, index 1.
 */
package unnamed;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final FeedTabBar tabBar;

    SecondTabClickListener(FeedTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View v) {
        tabBar.highlightTab(1);
    }
}
