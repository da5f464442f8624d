/*
 * Inflates the blank cell layout into a fresh view on every call, sized for the parent but not
 * attached to it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;

public class BlankCellFactory {

    public static View getBlankCell(Context context, final CardActionListener listener, View convertView, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cell_blank, parent, false);
    }

}
