/*
 * Re-runs an image search with refined criteria. It builds a JSON searchCriteria object field by
 * field from a SearchCriteria and posts it as a multipart part to a URL formatted with page, page
 * size and sort index. When the reply comes back, the returned SearchData is saved as a Search row
 * and then given to the listener. Parsing and the database write happen in a background task, and
 * the listener and completion callback run afterwards in onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.CategoryObj;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Search;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalrevo.logger.IMMLog;
import com.android.volley.DefaultRetryPolicy;

import org.apache.http.entity.ContentType;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Refines an image search with the given search criteria and stores the returned search.
 */
public class ImageSearchRefineRequest extends ApiRequest {

    private static final String TAG = ImageSearchRefineRequest.class.getName();

    SimpleCallback<Object> listener;
    private int page;
    private int sortIndex;
    private int pageSize;
    /**
     * The criteria are read directly throughout processData, so they must be non-null when the
     * request is processed.
     */
    private SearchCriteria criteria;
    private int refinementIndex;
    private String imageUrl;


    public ImageSearchRefineRequest(SimpleCallback<Object> listener, int sortIndex, int pageSize, int page, SearchCriteria criteria, int refinementIndex, String imageUrl) {
        this.listener = listener;
        this.page = page;
        this.pageSize = pageSize;
        this.sortIndex = sortIndex;
        this.criteria = criteria;
        this.refinementIndex = refinementIndex;
        this.imageUrl = imageUrl;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.IMAGE_SEARCH_REFINE;
    }

    @Override
    protected void processData(Object customData) {

        IMMLog.d(TAG, "[RequestRefine] dispatchAsync");

        // The format arguments go in the order page, pageSize, sortIndex, which differs from the
        // constructor's parameter order of sortIndex, pageSize, page.
        String url = Asap54.getAppContext().getResources().
                getString(StringIds.service_post_search_refine,
                        page,
                        pageSize,
                        sortIndex
                );

        // Only name, resource key and code are copied into a fresh CategoryObj. With no category,
        // an empty CategoryObj is still serialized.
        CategoryObj categoryObj = new CategoryObj();
        if (criteria != null && criteria.getCategory() != null) {
            categoryObj.setName(criteria.getCategory().getName());
            categoryObj.setResourceKey(criteria.getCategory().getResourceKey());
            categoryObj.setCode(criteria.getCategory().getCode());
        }

        JsonNodeFactory nodeFactory = JsonNodeFactory.instance;

        // A new ObjectMapper is used here only to turn nested values into JSON trees.
        ObjectMapper objectMapper = new ObjectMapper();

        ObjectNode criteriaNode = nodeFactory.objectNode();
        // imageDimensions and category are written on every call, whatever their values.
        criteriaNode.put("imageDimensions", objectMapper.valueToTree(criteria.getImageDimensions()));
        criteriaNode.put("category", objectMapper.valueToTree(categoryObj));

        // Gender is left out when it equals "unspecified" and is otherwise sent in lower case. The
        // equals call needs a non-null gender.
        if (!criteria.getGender().equals("unspecified")) {
            criteriaNode.put("gender", criteria.getGender().toLowerCase());
        }

        // Prices of zero or below are left out, so zero means no bound. For example, minPrice 0
        // and maxPrice 50 sends only maxPrice 50.
        if (criteria.getMinPrice() > 0) {
            criteriaNode.put("minPrice", criteria.getMinPrice());
        }
        if (criteria.getMaxPrice() > 0) {
            criteriaNode.put("maxPrice", criteria.getMaxPrice());
        }
        // colors is always present: a null list is sent as an empty JSON array.
        if (criteria.getColors() == null) {
            criteriaNode.put("colors", objectMapper.valueToTree( new ArrayList<String>()));
        } else {
            criteriaNode.put("colors", objectMapper.valueToTree(criteria.getColors()));
        }

        // brand and keywords are sent only when they are non-null and non-empty.
        if (criteria.getBrand() != null && !criteria.getBrand().isEmpty()) {
            criteriaNode.put("brand", criteria.getBrand());
        }
        if (criteria != null && criteria.getKeywords() != null && !criteria.getKeywords().isEmpty()) {

            criteriaNode.put("keywords", criteria.getKeywords());
        }

        // merchantId is sent as a string, and only for a positive id.
        if (criteria.getMerchant() != null && criteria.getMerchant().getId() > 0) {
            criteriaNode.put("merchantId", String.valueOf(criteria.getMerchant().getId()));
        }

        // The sort fields are sent as a pair. If either one is null or empty, neither appears.
        if (criteria.getSortBy() != null && !criteria.getSortBy().isEmpty() &&
                criteria.getSortOrder() != null && !criteria.getSortOrder().isEmpty()) {
            criteriaNode.put("sortBy", criteria.getSortBy());
            criteriaNode.put("sortOrder", criteria.getSortOrder());
        }

        // isOnSale is always written, with whatever value getOnSale returns.
        criteriaNode.put("isOnSale", criteria.getOnSale());

        String jsonSearchCriteria = criteriaNode.toString();



        ErrorAwareMultipartRequest request = RequestManager.createMultipartRequest(Request.Method.POST, url, this, this);
        // The criteria travel as a JSON part named searchCriteria. No image bytes are attached to
        // this request.
        request.addBodyParam("searchCriteria", jsonSearchCriteria, ContentType.APPLICATION_JSON);


        // The default retry policy and IMMEDIATE priority are set before enqueueing.
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, customData);


    }

    @Override
    protected void handleResponse(final NetworkResponse response,
                                  final Runnable onHandled) {
        new AsyncTask<Void, Void, Void>() {

            private BaseResponse<SearchData> searchResponse;

            @Override
            protected Void doInBackground(Void... params) {

                searchResponse = ResponseParser.parseResponse(response, SearchData.class);


                // The search is stored before the listener hears of it. An SQLException is only
                // printed, and the callback still follows.
                Search search = new Search();
                search.setSearchData(searchResponse.getData());
                try {
                    DaoFactory.getInstance().getSearchDAO().createOrUpdate(search);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (listener != null) {
                    // The listener receives the SearchData without any status check, and onHandled
                    // runs after it.
                    listener.onSuccess(searchResponse.getData(), getApiType(), false);
                }
                onHandled.run();
            }


        }.execute();
    }


    @Override
    protected SimpleCallback<Object> getListener() {
        return listener;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }

}
