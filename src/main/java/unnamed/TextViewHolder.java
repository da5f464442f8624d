/*
 * Plain holder exposing a single public ImmTextView field, with no behaviour.
 */
package unnamed;

import com.zalrevo.commons.ui.components.ImmTextView;

public class TextViewHolder {
    public ImmTextView textView;
}
