package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The back tab of an activity: a tap does what the system back key does.
 */
public class BackHandler extends ActionBarTab {

    public BackHandler(final Activity activity) {
        super(activity);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
