/*
 * Converts the bitmap given to the constructor into a byte array in doInBackground, keeps it in a
 * field, and passes it to onBytesReady from onPostExecute.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapBytesTask extends BaseTask<Void, Void, Void> {
    private Bitmap bitmap;
    private byte[] data;

    public BitmapBytesTask(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        data = BitmapUtil.toBytes(bitmap);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onBytesReady(data);
    }

    public abstract void onBytesReady(byte[] bytes);
}
