/*
 * Builds a yes/no alert from title and message resource ids, without setting the button labels.
 * The No button starts out wired to dismiss the dialog. setYesListener and setNoListener pass
 * listeners to the button row, which joins the dialog only when show runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvira.android.R;

public class YesNoDialog extends AlertDialogBuilder
{
    private AlertButtonsView buttons;

    public YesNoDialog(Context ctx, int titleRes, int messageRes)
    {
        super(ctx, R.layout.alert_layout_yesno);

        buttons = new AlertButtonsView(ctx, R.layout.alert_buttons_yesno);
        buttons.setButtonListener(R.id.btnNo, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().dismiss();
            }
        });


        setTitleRes(titleRes);
        ((TextView)getContentContainer().findViewById(R.id.message))
                .setText(messageRes);
    }

    public void setYesListener(View.OnClickListener listener)
    {
        buttons.setButtonListener(R.id.btnYes, listener);
    }

    public void setNoListener(View.OnClickListener listener)
    {
        buttons.setButtonListener(R.id.btnNo, listener);
    }

    @Override
    public void show()
    {
        // The button row is attached right before super.show, so the dialog appears with the
        // buttons in place.
        addButtons(buttons);
        super.show();
    }
}
