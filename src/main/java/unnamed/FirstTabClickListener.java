/*
 * Click handler that tells its FeedTabBar to highlight the first tab, index 0.
 */
package unnamed;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final FeedTabBar tabBar;

    FirstTabClickListener(FeedTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View v) {
        tabBar.highlightTab(0);
    }
}
