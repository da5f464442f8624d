/*
 * Builds a new EventsFilesManager over a FileStore in the app's files directory, using
 * "session_analytics.tap" as the working file name and "session_analytics_to_send" as the to-send
 * name.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

class AnswersFilesManagerProvider {
    final FileStoreProvider fileStoreProvider;
    final Context context;

    public AnswersFilesManagerProvider(Context context, FileStoreProvider fileStoreProvider) {
        this.context = context;
        this.fileStoreProvider = fileStoreProvider;
    }

    public EventsFilesManager createFilesManager() throws IOException {
        // The current thread's looper is compared with the main looper, so any call from the main
        // thread fails with IllegalStateException before the file system is touched.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }
        EventTransform t = new EventTransform();
        TimeSource ts = new TimeSource();
        File appFilesDir = this.fileStoreProvider.getFilesDir();
        FileStore fileStore = new FileStore(this.context, appFilesDir, "session_analytics.tap", "session_analytics_to_send");
        return new EventsFilesManager(this.context, t, ts, fileStore);
    }
}
