/*
 * Dialog built from the update content layout, with a title and message taken from ResourceIds
 * string resources. Its button row dismisses the dialog on the no-button by default, and
 * setButtonListeners replaces both handlers. The row is attached only when show is called, so
 * listeners may be set at any time before that.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class UpdateRequiredDialog extends AlertDialogBuilder {

	private AlertButtonsView buttons;

	public UpdateRequiredDialog(Context context) {
		super(context, LayoutRes.alert_layout_update);

		
		buttons = new AlertButtonsView(context, LayoutRes.alert_buttons_update);
		// This dismiss handler stays in place until setButtonListeners replaces it, since a view
		// holds one click listener.
		buttons.setButtonListener(IdRes.btnNo, new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		setTitle(context.getResources().getString(ResourceIds.UPDATE_REQUIRED_TITLE));
		
		// The content layout must contain IdRes.message, or setText throws a NullPointerException.
		TextView message = (TextView) getContentContainer().findViewById(IdRes.message);
		message.setText(context.getResources().getString(ResourceIds.UPDATE_REQUIRED_MESSAGE));
		
	}

	public void setButtonListeners(android.view.View.OnClickListener regularListener, android.view.View.OnClickListener force)  {
		buttons.setButtonListener(IdRes.btnYes, regularListener);
		buttons.setButtonListener(IdRes.btnNo, force);

	}

	
	@Override
	public void show() {
		// Each show adds the same row view, which can have only one parent, so show should be
		// called once per instance.
		addButtons(buttons);
		super.show();
	}

}
