/*
 * Plain holder pairing a title text view with a LinearLayout container.
 */
package unnamed;

import android.widget.LinearLayout;

import com.zalrevo.commons.ui.components.ImmTextView;

public class ContentHolder
{
	public ImmTextView titleText;
	public LinearLayout container;
}
