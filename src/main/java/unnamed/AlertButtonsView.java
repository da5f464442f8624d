/*
 * Inflates a layout resource into a view with no parent and attaches click listeners to its
 * children by id, so the row can later be placed into a dialog through
 * AlertDialogBuilder.addButtons.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class AlertButtonsView {

	private Context context;
	private View view;

	public AlertButtonsView(Context context, int layoutRes) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null parent, the root layout params from the XML are dropped, so whoever adds
		// this view must supply its own, as addButtons does.
		view = inflater.inflate(layoutRes, null);
		
	}
	
	public View getView() {
		return view;
	}
	
	public void setButtonListener(int id, android.view.View.OnClickListener listener) {
		// If the layout has no view with this id, v is null and bindListener throws a
		// NullPointerException.
		View v = view.findViewById(id);
		bindListener( v, listener );
	}

	private void bindListener(View v, android.view.View.OnClickListener listener) {
		v.setOnClickListener(listener);
		
	}
}
