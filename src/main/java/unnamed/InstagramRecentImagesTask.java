/*
 * Caches the images from one page of the user's own recent media into the instagramSelfImages
 * folder on a worker thread. It then passes the page's pagination link to the owner's callback.
 * The URL list comes from the same InstagramLikesImages parser used for liked media. The file
 * check is made once, before the download. The completion Runnable runs in onPostExecute after the
 * whole page has been handled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.instagram.InstagramLikesImages;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.IOException;

class InstagramRecentImagesTask extends AsyncTask<Void, Void, Void> {

    final InstagramRecentMediaRequest owner;
    final NetworkResponse response ;
    final Runnable completion;
    InstagramRecentImagesTask(final InstagramRecentMediaRequest owner, final NetworkResponse response, final Runnable completion) {
        this.owner = owner;
        this.response = response;
        this.completion = completion;
    }
    // Caches every own image not yet stored, then reports the next page's URL
    @Override
    protected Void doInBackground(Void... voids) {
        ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();

        try {
            JsonNode rootNode = objectMapper.readValue(response.data, JsonNode.class);
            if (rootNode != null) {
                    InstagramLikesImages ig = InstagramLikesImages.load(rootNode);
                    if(ig!= null && ig.getImageUrls() != null) {
                        for (String url : ig.getImageUrls()) {
                            String fileName = InstagramImageCache.extractFileName(url);
                            // Only URLs that have a file name not yet cached are downloaded. A
                            // failed download skips that URL and the loop carries on.
                            if (fileName != null && !InstagramImageCache.fileExists(fileName, "instagramSelfImages")) {
                                try {
                                    // A blocking Picasso load, usable here only because
                                    // doInBackground runs off the main thread.
                                    Bitmap imageBitmap = Picasso.with(Asap54.getAppContext()).load(url).get();
                                    if (imageBitmap != null) {
                                        InstagramImageCache.saveImage(imageBitmap, fileName, "instagramSelfImages", Asap54.getAppContext());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                // The callback is called from the worker thread with the next_url node, or null if
                // pagination lacks that key, flagged true. With no pagination object it is not
                // called at all.
                if(rootNode.get("pagination") != null){
                    JsonNode node = rootNode.get("pagination");
                    owner.callback.onSuccess(node.get("next_url"), owner.getApiType(), true);
                }
                }

        }
        catch (IOException e) {
            // On a parse failure no callback is made, but completion still runs in onPostExecute.
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);
        completion.run();
    }
}
