/*
 * Parses a featured-tags response on a worker thread, stores any hashtags it finds and reports the
 * outcome on the main thread. doInBackground only records a non-empty list in successResult.
 * onPostExecute turns that field into onSuccess on the owner's callback, or into onFailCode with
 * 404 for every other outcome.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class FeaturedTagsTask extends AsyncTask<Void, Void, Void> {

    final FeaturedTagsRequest owner;
    final NetworkResponse response;
    /**
     * Set only for a parsed, non-empty list; null is what onPostExecute reads as failure.
     */
    private List<HashtagSearch> successResult;
    FeaturedTagsTask(final FeaturedTagsRequest owner, final NetworkResponse response) {

        this.owner = owner;
        this.response = response;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        // Any status other than 200 skips parsing entirely and ends as a 404 failure.
        if (response.statusCode == 200) {
            ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
            try {
                JsonNode rootNode = objectMapper.readValue(response.data, JsonNode.class);
                if (rootNode != null) {
                    List<HashtagSearch> result = new ArrayList<>();
                    JsonNode dataNode = rootNode.get("data");
                    if (dataNode != null) {
                        // An empty array, or a missing or non-array "value", leaves successResult
                        // null and so ends as a failure.
                        result = owner.parseHashtags(dataNode);
                        if (result != null && result.size() > 0) {
                            // Saved before the callback is notified on the main thread.
                            HashtagStore.save(result);
                            successResult = result;
                            return null;
                        }
                    }
                }
            }
            catch (IOException e) {
                // A malformed body is only printed and then falls through to the same 404 failure.
                e.printStackTrace();
            }
        }
        return null;

    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);
        if (successResult != null) {
            owner.callback.onSuccess(successResult, ApiEndpoint.FEATURED_TAGS, false);
        } else {
            owner.callback.onFailCode(ApiEndpoint.FEATURED_TAGS, HttpURLConnection.HTTP_NOT_FOUND);
        }

    }
}
