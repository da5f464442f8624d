package unnamed;

import android.view.View;

import com.zalrevo.commons.ui.fragments.BaseFragment;

/**
 * One toolbar tab: its button view and the fragment shown first when it is selected.
 */
public interface ToolBarItem {
    BaseFragment getContent();

    View getView();
}
