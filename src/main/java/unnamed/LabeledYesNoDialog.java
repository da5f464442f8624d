/*
 * Builds a yes/no alert from caller-given resource ids for the title, the message and both button
 * labels. The No button starts out wired to dismiss the dialog. setYesListener and setNoListener
 * pass further listeners to the button row, which is added to the dialog only in show.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvira.android.R;

public class LabeledYesNoDialog extends AlertDialogBuilder
{
    private AlertButtonsView buttons;

    public LabeledYesNoDialog(Context ctx, int titleRes, int messageRes, int noRes, int yesRes)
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

        ((TextView)buttons.getView().findViewById(R.id.btnNo)).setText(noRes);
        ((TextView)buttons.getView().findViewById(R.id.btnYes)).setText(yesRes);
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
        // The button row is attached here, just before super.show, so the dialog appears with the
        // buttons and any listeners already set on them.
        addButtons(buttons);
        super.show();
    }
}
