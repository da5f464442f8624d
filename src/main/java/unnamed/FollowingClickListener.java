/*
 * Tap handler for the following block of a profile cell; it passes the cell's user to the
 * listener's onUserRemoved.
 */
package unnamed;

import android.view.View;

class FollowingClickListener implements View.OnClickListener {

        final ProfileCellHolder owner;

        FollowingClickListener(ProfileCellHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.listener.onUserRemoved(owner.user);
        }
    }
