package unnamed;

import android.view.View;

/**
 * Opens and closes a nested list in place.
 */
public class ExpandCollapseAnimator {

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
