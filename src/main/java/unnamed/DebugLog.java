/*
 * Writes debug log lines only while the app's debugEnabled flag is on.
 */
package unnamed;

import android.util.Log;

import com.lorvira.android.Asap54App;

public class DebugLog {
    public static void log(String tag, String msg){
        if(Asap54App.debugEnabled)
            Log.d(tag,msg);
    }
}
