/*
 * Downloads and caches the images listed in one page of liked media on a worker thread, then
 * passes the page's pagination link to the owner's callback. Each URL is reduced to a file name.
 * Names already present in the instagramLikeImages folder are skipped, and the rest are fetched
 * synchronously with Picasso and saved. The completion Runnable given by
 * InstagramLikedMediaRequest runs in onPostExecute, after every image on the page has been tried.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.instagram.InstagramLikesImages;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.IOException;

class InstagramLikedImagesTask extends AsyncTask<Void, Void, Void> {

        final InstagramLikedMediaRequest owner;
        final NetworkResponse response ;
        /**
         * Supplied by the request and held until the whole page has been processed.
         */
        final Runnable completion;
        InstagramLikedImagesTask(final InstagramLikedMediaRequest owner, final NetworkResponse response, final Runnable completion) {
            this.owner = owner;
            this.response = response;
            this.completion = completion;
        }
        // Caches every liked image not yet stored, then reports the next page's URL
        @Override
        protected Void doInBackground(Void... voids) {
            ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
            try {
                JsonNode rootNode = objectMapper.readValue(response.data, JsonNode.class);
                if (rootNode != null) {
                    InstagramLikesImages ig = InstagramLikesImages.load(rootNode);
                    if(ig!= null && ig.getImageUrls() != null) {
                        for (String url : ig.getImageUrls()) {
                            // URLs for which no file name is extracted are neither checked nor
                            // cached.
                            String fileName = InstagramImageCache.extractFileName(url);
                            if (fileName != null && !InstagramImageCache.fileExists(fileName, "instagramLikeImages")) {
                                Bitmap imageBitmap;
                                try {
                                    // Picasso's get() blocks until the bitmap is loaded or fails.
                                    // That is acceptable only because this runs off the main
                                    // thread. A failed download skips just this URL.
                                    imageBitmap = Picasso.with(Asap54.getAppContext()).load(url).get();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                if (imageBitmap != null) {
                                    // The cache is checked again after the download; a file that
                                    // appeared in the meantime is left as it is and this bitmap is
                                    // discarded.
                                    if (InstagramImageCache.fileExists(fileName, "instagramLikeImages")) {
                                        Log.i("", "EXISTO!!");
                                        continue;
                                    }
                                    InstagramImageCache.saveImage(imageBitmap, fileName, "instagramLikeImages", Asap54.getAppContext());
                                }
                            }
                        }
                    }
                    // The callback runs here on the worker thread, before completion. It receives
                    // the next_url node itself, which is null when that key is absent, flagged
                    // with true. No call is made when there is no pagination object.
                    if(rootNode.get("pagination") != null){
                        JsonNode node = rootNode.get("pagination");
                        owner.callback.onSuccess(node.get("next_url"), owner.getApiType(), true);
                    }
                }
         }
            catch (IOException e) {
                // A body that fails to parse produces no callback, but completion still runs in
                // onPostExecute.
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
