/*
 * Parses the popular-products response on a worker thread and calls the owner's callback directly
 * from doInBackground; onPostExecute adds nothing. The data object is keyed by gender. The names
 * under the current profile's lowercased gender become ProductSearch entries of type POPULAR. A
 * non-200 status, a missing data node or unparseable JSON ends in onFailCode with 404.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

class PopularProductsTask extends AsyncTask<Void, Void, Void> {

    final PopularProductsRequest owner;
    final NetworkResponse response;
    PopularProductsTask(final PopularProductsRequest owner, final NetworkResponse response) {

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
                        List<ProductSearch> result  = new ArrayList<>();
                        // Falls back to "female" when there is no profile or the profile has no
                        // gender. For example, a profile gender of "Male" reads the "male" key.
                        String gender = "female";
                        if(Asap54.getCurrentProfile() != null && (Asap54.getCurrentProfile().getGender() != null))
                        {
                            gender = Asap54.getCurrentProfile().getGender().toLowerCase();
                        }
                        // A null list, for example for a gender key that is absent, still produces
                        // onSuccess with an empty list rather than a failure.
                        List<String> strNames = JsonHelper.getStringList(dataNode, gender);
                        if (strNames != null) {
                            for (String name: strNames) {
                                ProductSearch pSearch = new ProductSearch();
                                // Each entry takes its own current time, so timestamps within one
                                // list can differ slightly.
                                pSearch.setTimestamp(System.currentTimeMillis());
                                pSearch.setName(name);
                                pSearch.setType(ProductSearch.ProductSearchType.POPULAR);
                                result.add(pSearch);
                            }
                        }
                        owner.callback.onSuccess(result, ApiEndpoint.SEARCH_PRODUCT_POPULAR, false);
                        // The early return means the failure call below is reached only on paths
                        // that did not report success.
                        return null;
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        owner.callback.onFailCode(ApiEndpoint.SEARCH_PRODUCT_POPULAR, HttpURLConnection.HTTP_NOT_FOUND);
        return null;

    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);

    }
}
