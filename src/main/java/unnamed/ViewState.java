package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Holds a view, a string map, a list of views and a helper object for a {@link ViewStateManager}.
 */
public class ViewState
{
	/** Instance of enclosing class */
	final ViewStateManager owner;
	/** the stored view */
	public View view;
	/** string key/value pairs */
	public KeyValueMap<String, String> params;
	/** list of views being stored */
	public ArrayList<View> views;
	/** helper instance */
	public ViewStateHelper helper;

	/**
	 * Creates the view state
	 * 
	 * @param viewStateManager
	 *            enclosing class instance
	 * @see ViewStateManager
	 */
	public ViewState(ViewStateManager viewStateManager)
	{
		// The owner is fixed. The map, view list and helper are created here, so all start
		// non-null.
		owner = viewStateManager;
		// prepare instance variables
		params = new KeyValueMap<String, String>();
		views = new ArrayList<View>();
		helper = new ViewStateHelper();
	}

}
