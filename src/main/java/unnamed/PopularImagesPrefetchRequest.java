/*
 * Warms a local cache of popular images. It fetches the popular-image list with a GET and
 * downloads each listed image that is not yet cached, saving it through PopularImageCache. It then
 * passes the full list to removeStaleImages. Parsing and downloading all happen synchronously
 * inside one background task. Nothing is reported to a listener, and the completion callback runs
 * in onPostExecute once the task ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.PopularImages;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class PopularImagesPrefetchRequest extends ApiRequest {



    @Override
    public ApiEndpoint getApiType() {
        // Returns UNKNOWN, the same type as PopularImagesRequest, which calls the same endpoint.
        return ApiEndpoint.UNKNOWN;
    }

    @Override
    protected void processData(Object customData) {

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.service_most_popular_images),
                this, this);

        request.setRetryPolicy(new DefaultRetryPolicy());
        // This request uses NORMAL priority, whereas the search requests use IMMEDIATE.
        request.setPriority(Request.Priority.NORMAL);

        RequestManager.enqueue(request, customData);

    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable r) {

        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... params) {
                // Any status other than 200 skips the whole cache update, and the cached files are
                // left untouched.
                if (response.statusCode == 200) {

                    ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();

                    try {
                        // The body is read as a generic tree, and only its data field is handed to
                        // PopularImages.load.
                        JsonNode node = mapper.readValue(response.data, JsonNode.class);
                        if (node != null) {
                            JsonNode dataNode = node.get("data");
                            if (dataNode != null) {

                                PopularImages popularImages = PopularImages.load(dataNode);

                                if (popularImages != null) {
                                    for (String imageUrl : popularImages.getImageList()) {
                                        try {
                                            // URLs from which no file name can be extracted are
                                            // skipped.
                                            String fileName = PopularImageCache.extractFileName(imageUrl);

                                            if (fileName != null) {
                                                // only images not cached yet are downloaded
                                                if (!PopularImageCache.fileExists(fileName)) {
                                                    // Picasso's get() blocks until the bitmap is loaded,
                                                    // so this call must stay off the main thread.
                                                    Bitmap imageBitmap = Picasso.with(Asap54.getAppContext()).load(imageUrl).get();

                                                    if(imageBitmap != null){

                                                        PopularImageCache.savePopularImage(imageBitmap, fileName, Asap54.getAppContext());

                                                    }

                                                }

                                            }

                                        } catch (IOException e) {
                                            // An error on one image is printed, and the loop
                                            // continues with the next URL.
                                            e.printStackTrace();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Runs after the download loop and receives the full list,
                                    // including entries whose download failed or was skipped.
                                    PopularImageCache.removeStaleImages(popularImages.getImageList());
                                }
                            }
                        }



                    } catch (IOException e) {
                        // an unreadable response is ignored
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The completion callback runs whether or not the cache was updated.
                r.run();
            }

        }.execute();



    }

    @Override
    protected SimpleCallback getListener() {
        // Returns no listener, because the prefetch reports nothing to callers.
        return null;
    }

    @Override
    protected String getLogTag() {
        return PopularImagesPrefetchRequest.class.getName();
    }

}
