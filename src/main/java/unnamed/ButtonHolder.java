/*
 * Plain holder exposing one public ImmButton field, with no behaviour of its own.
 */
package unnamed;

import com.zalrevo.commons.ui.components.ImmButton;

public class ButtonHolder {
    public ImmButton button;
}
