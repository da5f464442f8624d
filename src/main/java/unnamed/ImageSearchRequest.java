/*
 * Starts an image search by posting a multipart request. The request carries the image bytes and a
 * JSON searchCriteria part built from crop areas, category, gender, image dimensions and search
 * text. The URL is formatted from page and page size. A background task parses the reply into
 * SearchData and stores it as a Search row. Then onPostExecute gives the data to the listener and
 * runs the completion callback.
 */
package unnamed;

import android.util.Log;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.CropArea;
import com.lorvira.core.models.ImageDimensions;
import com.lorvira.core.models.SearchCriteriaObj;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Category;
import com.lorvira.core.orm.entities.Search;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.android.volley.DefaultRetryPolicy;

import org.apache.http.entity.ContentType;

import java.sql.SQLException;
import java.util.List;

/**
 * Posts an image together with its search criteria and stores the returned search.
 */
public class ImageSearchRequest extends ApiRequest {

    private static final String TAG = ImageSearchRequest.class.getName();

    SimpleCallback<Object> listener;
    private int page;
    private int pageSize;
    private String searchText;

    private byte[] imageData;
    private List<CropArea> cropAreas;
    private Category category;
    private String gender;
    private ImageDimensions imageDimensions;


    /**
     * The constructor takes pageSize first and page last, in a different order from the URL's
     * format arguments.
     */
    public ImageSearchRequest(SimpleCallback<Object> listener, int pageSize, byte[] imageData, List<CropArea> cropAreas, Category category, String gender, ImageDimensions imageDimensions, String searchText, int page) {
        this.listener = listener;
        this.page = page;
        this.pageSize = pageSize;
        this.imageData = imageData;
        this.cropAreas = cropAreas;
        this.category = category;
        this.gender = gender;
        this.imageDimensions = imageDimensions;
        this.searchText = searchText;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.IMAGE_SEARCH_RESULTS;
    }

    @Override
    protected void processData(Object customData) {


        IMMLog.d(TAG, "[RequestImageSearchResults] dispatchAsync");
        String url = Asap54.getAppContext().getResources().
                getString(StringIds.service_post_search,
                        page,
                        pageSize
                );

        // The criteria are serialized with the shared mapper. On a JsonProcessingException the
        // stack trace is printed and data stays null, and that null is still passed as the
        // searchCriteria part.
        SearchCriteriaObj searchCriteriaObj = new SearchCriteriaObj(cropAreas, category, gender, imageDimensions, searchText);
        ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
        String data = null;
        try {
            data = mapper.writeValueAsString(searchCriteriaObj);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        Log.e("MAPPER", "MAPPER >>>>>> : " + data);

        ErrorAwareMultipartRequest request = RequestManager.createMultipartRequest(Request.Method.POST, url, this, this);
        // Missing image data becomes an empty array, so the image part is always present. This
        // overwrites the field, so any later call sends the empty array too.
        if (imageData == null) {
            imageData = new byte[0];
        }

        // The part is always labelled image.jpg with the JPEG type, whatever the actual bytes are.
        request.addByteArray("image", imageData, HttpUtils.JPEG_TYPE, "image.jpg");
        request.addBodyParam("searchCriteria", data, ContentType.APPLICATION_JSON);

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


                Search search = new Search();
                // The search is stored before the listener is told. An SQLException is printed and
                // swallowed.
                search.setSearchData(searchResponse.getData());
                try {
                    DaoFactory.getInstance().getSearchDAO().createOrUpdate(search);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (listener != null) {
                    // The listener receives the parsed data without any status check, and
                    // onHandled runs after it.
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
