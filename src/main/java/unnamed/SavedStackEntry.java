/*
 * A serializable record of one stack entry, which FragmentStateRestorer reads to rebuild a stack.
 */
package unnamed;

import java.io.Serializable;

class SavedStackEntry implements Serializable {
    public int containerId;
    public String tag;
    public int position;
    public Class<?> fragmentClass;
    public int enterAnim;
    public int exitAnim;

    private SavedStackEntry() {}
}
