/*
 * Tap handler for the followers block of a profile cell; it passes the cell's user to the
 * listener's onUserAdded.
 */
package unnamed;

import android.view.View;

class FollowersClickListener implements View.OnClickListener {

        final ProfileCellHolder owner;

        FollowersClickListener(ProfileCellHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.listener.onUserAdded(owner.user);
        }
    }
