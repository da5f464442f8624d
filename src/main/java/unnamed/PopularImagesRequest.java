/*
 * Fetches the popular-image list from the same endpoint as the prefetch. It stores the list as the
 * app's current PopularImages and hands it to the listener. The listener is called inside
 * doInBackground, so it runs on the background thread. That call happens before the completion
 * callback runs in onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.PopularImages;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

import java.io.IOException;

public class PopularImagesRequest extends ApiRequest {


    /**
     * Called directly from the background task; it may be null, in which case no listener method
     * is called.
     */
    final SimpleCallback listener;

    public PopularImagesRequest(SimpleCallback simpleCallback){


        listener = simpleCallback;

    }


    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.UNKNOWN;
    }

    @Override
    protected void processData(Object customData) {

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.service_most_popular_images),
                this, this);

        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.NORMAL);

        RequestManager.enqueue(request, customData);



    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable r) {

        AsyncTask<Void, Void, Void> bt = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                // Success needs three things: a 200 reply, a data field, and a non-null result
                // from PopularImages.load. Every other path falls through to onFailCode with 500.
                if (response.statusCode == 200) {
                    ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();

                    try {
                        JsonNode node = mapper.readValue(response.data, JsonNode.class);
                        if (node != null) {
                            JsonNode dataNode = node.get("data");
                            if (dataNode != null) {

                                PopularImages popularImages = PopularImages.load(dataNode);
                                if (popularImages != null){
                                    // The app-wide copy is updated before the listener hears of
                                    // it.
                                    Asap54.setCurrentPopularImages(popularImages);
                                    if(listener != null)
                                        listener.onSuccess(popularImages, getApiType(), false);

                                    return null;
                                }
                            }
                        }
                    } catch (IOException e) {
                        // An IOException while reading returns without calling either listener
                        // method.
                        return null;
                    }
                }

                if(listener != null)
                    listener.onFailCode(getApiType(), 500);

                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                r.run();
            }
        };

        bt.execute();
    }

    @Override
    protected SimpleCallback getListener() {
        // Returns null; the held listener is reached only through the field inside the task.
        return null;
    }

    @Override
    protected String getLogTag() {
        return PopularImagesPrefetchRequest.class.getName();
    }

}
