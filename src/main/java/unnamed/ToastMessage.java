/*
 * Builds a Toast whose view is inflated from R.layout.toast, with the message in its txt view.
 * makeToast creates and initialises one in a single call, and show does nothing until initView has
 * created the toast.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvira.android.R;
import com.lorvira.core.Asap54;

public class ToastMessage  {

    private View toastView;
    private Toast toast;
    /**
     * Read from a string resource through the app context when the object is constructed;
     * Integer.parseInt throws NumberFormatException if that text is not a decimal integer, so
     * creating a ToastMessage then fails.
     */
    private int duration = Integer.parseInt(Asap54.getAppContext().getResources().getString(R.string.toastDuration));

    public int getDuration(){
        return duration;
    }


    public static ToastMessage makeToast(Context context, String message){

        ToastMessage toastMessage = new ToastMessage();
        toastMessage.initView(context, message, toastMessage.getDuration());
        return toastMessage;

    }

    public void initView(Context context, String message, int duration){
        LayoutInflater inflater = LayoutInflater.from(context);
        toastView = inflater.inflate(R.layout.toast, null);
        TextView txtToast = (TextView) toastView.findViewById(R.id.txt);
        txtToast.setText(message);
        toast = new Toast(context);
        toast.setView(toastView);

    }

    public void show(){
        if(toast != null)
            toast.show();
    }


}
