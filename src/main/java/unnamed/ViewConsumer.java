/*
 * Callback that takes a View, so handling a view can be passed around as an object.
 */
package unnamed;

import android.view.View;

public interface ViewConsumer {
    public void accept(View v);
}
