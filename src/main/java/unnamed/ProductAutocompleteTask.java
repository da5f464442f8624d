/*
 * Parses an autocomplete response on a worker thread and calls the owner's callback from
 * doInBackground itself; onPostExecute adds nothing. The strings under data.value become
 * ProductSearch entries of type SUGGESTED, each stamped with the current time. A non-200 status, a
 * missing data node or invalid JSON leads to onFailCode with 404.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class ProductAutocompleteTask extends AsyncTask<Void, Void, Void> {

    final ProductAutocompleteRequest owner;
    final NetworkResponse response;
    ProductAutocompleteTask(final ProductAutocompleteRequest owner, final NetworkResponse response) {
        this.owner = owner;
        this.response = response;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        if (response.statusCode == 200) {
            ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
            try {
                JsonNode rootNode = objectMapper.readValue(response.data, JsonNode.class);
                if (rootNode != null) {
                    JsonNode dataNode = rootNode.get("data");
                    if (dataNode != null) {
                        List<ProductSearch> result = new ArrayList<>();
                        // When JsonHelper.getStringList returns null, the loop is skipped and the
                        // result is an empty list.
                        List<String> strNames = JsonHelper.getStringList(dataNode, "value");
                        if (strNames != null) {
                            for (String name : strNames) {
                                ProductSearch pSearch = new ProductSearch();
                                pSearch.setName(name);
                                pSearch.setTimestamp(System.currentTimeMillis());
                                pSearch.setType(ProductSearch.ProductSearchType.SUGGESTED);
                                result.add(pSearch);
                            }
                        }
                        // An empty list is still reported as success, so "no suggestions" and
                        // "some suggestions" both arrive through onSuccess.
                        owner.callback.onSuccess(result, ApiEndpoint.SEARCH_PRODUCT_AUTOCOMPLETE, false);
                        // The early return keeps the failure call below for the paths that did not
                        // report success.
                        return null;
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached for a non-200 status, a null root, a missing data node or an IOException while
        // parsing.
        owner.callback.onFailCode(ApiEndpoint.SEARCH_PRODUCT_AUTOCOMPLETE, HttpURLConnection.HTTP_NOT_FOUND);
        return null;

    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);

    }
}
