/*
 * Defers the unlink request's completion to the main thread: doInBackground does nothing, and
 * onPostExecute runs completion once the empty background step has finished.
 */
package unnamed;

import android.os.AsyncTask;

class InstagramUnlinkTask extends AsyncTask<Void, Void, Void> {

    final InstagramUnlinkRequest owner;
    final Runnable completion;
    InstagramUnlinkTask(final InstagramUnlinkRequest owner, final Runnable completion) {
        this.owner = owner;
        this.completion = completion;
    }
    @Override
    protected Void doInBackground(Void... voids) {

        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);
        completion.run();
    }
}
