/*
 * Builds a titleless Dialog with a transparent window and a fixed frame layout, and keeps
 * references to three views found in that layout: the title, the content container and the button
 * container. The two-argument constructor runs the first one and then fills the content container
 * with a caller layout. setTitle, addButtons and show then act on those stored views. Subclasses
 * such as UpdateRequiredDialog reach the inflated content through getContentContainer.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AlertDialogBuilder {
	
	private Dialog dialog;

	private Context context;

	private TextView titleView;
	private ViewGroup buttonContainer;
	private ViewGroup contentContainer;
	private View rootView;
	private LayoutInflater inflater;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView below.
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		// The transparent window background leaves only the inflated layout's own background
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.inflater = LayoutInflater.from(context);
		
		// The frame is inflated without a parent, so its root params are ignored until it becomes
		// the dialog's content view.
		rootView  = inflater.inflate(LayoutRes.alert_abs_standard, null);
		titleView = (TextView) rootView.findViewById( IdRes.title );
		buttonContainer = (ViewGroup) rootView.findViewById( IdRes.contentButtons );
		contentContainer = (ViewGroup) rootView.findViewById( IdRes.content );
		dialog.setContentView( rootView );
	}

	public Dialog getDialog() {
		return dialog;
	}

	public AlertDialogBuilder(Context context, int contentView) {
		// Delegating first ensures inflater and contentContainer are set before they are used
		// below.
		this(context);

		View contentView2 = inflater.inflate(contentView, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentContainer.addView(contentView2, params);
	}

	public void setTitle(String title){
		titleView.setText(title);
	}

	public View getContentContainer() {
		return contentContainer;
	}

	public void setTitleRes(int res) {
		setTitle(context.getString(res));
	}

	/**
	 * Each call appends another row, and the view must not already have a parent, so a given
	 * AlertButtonsView can be added only once.
	 */
	public void addButtons(AlertButtonsView buttons) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonContainer.addView(buttons.getView(), params);
	}

	public void show() {
		dialog.show();
	}
}
