/*
 * One stack entry: its fragment, its pop animations stored crosswise, and whether popping may stop
 * on it.
 */
package unnamed;

import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.io.Serializable;

class StackEntry implements Serializable {
    public BaseFragment fragment;
    public int enterAnim;
    public int exitAnim;
    public boolean backStack;
}
