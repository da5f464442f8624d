/*
 * Shows the logout confirmation alert with fixed title and message resources and a yes/no button
 * row. No dismisses the dialog and the caller supplies the Yes action; the row joins the dialog in
 * show.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvira.android.R;

public class LogoutConfirmDialog extends AlertDialogBuilder
{
    private AlertButtonsView buttons;

    public LogoutConfirmDialog(Context ctx)
    {
        super(ctx, R.layout.alert_layout_logout);

        buttons = new AlertButtonsView(ctx, R.layout.alert_buttons_yesno);
        buttons.setButtonListener(R.id.btnNo, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().dismiss();
            }
        });

        setTitleRes(R.string.alert_logout_title);
        ((TextView)getContentContainer().findViewById(R.id.message))
                .setText(R.string.alert_logout_message);

    }

    public void setYesListener(View.OnClickListener listener)
    {
        buttons.setButtonListener(R.id.btnYes, listener);
    }

    @Override
    public void show()
    {
        addButtons(buttons);
        super.show();
    }

    /**
     * Lets the caller's Yes listener close the dialog, since only No is wired to dismiss it.
     */
    public void dismissDialog()
    {
        getDialog().dismiss();
    }
}
