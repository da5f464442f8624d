/*
 * Click handler that forwards any tap on its view to the owning profile cell's listener as a
 * cleared event.
 */
package unnamed;

import android.view.View;

class AsapsClickListener implements View.OnClickListener {

        final ProfileCellHolder owner;

        AsapsClickListener(ProfileCellHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.listener.onCleared();
        }
    }
