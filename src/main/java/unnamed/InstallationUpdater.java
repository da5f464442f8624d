/*
 * Copies fields of the current profile onto the Parse installation record and saves it in the
 * background. This happens only while tracking is enabled, and nothing is written when either the
 * profile or the installation is null.
 */
package unnamed;

import android.util.Log;

import com.lorvira.android.Asap54App;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.Profile;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

public class InstallationUpdater {

    public static void updateInstallation() {
        if (Asap54App.trackingEnabled) {
            try {
                Asap54.getCurrentUser();
                Profile profile = Asap54.getCurrentProfile();
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();

                if (profile != null && installation != null) {
                    // Text fields are copied only when they are set; the counts below are always
                    // written.
                    if (profile.getGender() != null)
                        installation.put("gender", profile.getGender());

                    if (profile.getLocation() != null)
                        installation.put("location", profile.getLocation());

                    if (profile.getUsername() != null)
                        installation.put("username", profile.getUsername());

                    installation.put("totalAsaps", profile.getTotalSearches());
                    installation.put("followers", profile.getNumberFollowers());
                    installation.put("followees", profile.getNumberFollowing());
                    // The id is stored as a string, the same form AnalyticsTracker sends as
                    // userId.
                    installation.put("userId", String.valueOf(profile.getId()));
                    // The save runs asynchronously, and its callback only logs success or the
                    // error message.
                    installation.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.d("logdebug", "parse object saved successfully");
                            } else {
                                Log.e("logdebug", "error saving parse object: " + e.getMessage());
                            }
                        }
                    });
                }
            } catch (NullPointerException e) {
                // A NullPointerException anywhere in the block abandons the update after its stack
                // trace is printed.
                e.printStackTrace();
            }
        }
    }

}
