/*
 * Uploads the raw bytes of a search image as a multipart POST to a URL formatted with the category
 * id, and reports the parsed status to the listener. handleResponse works on the calling thread
 * with no AsyncTask and runs the completion callback at the end.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.android.volley.DefaultRetryPolicy;

/**
 * Uploads the search image; nothing is sent when there is no image data.
 */
public class UploadSearchImageRequest extends ApiRequest {
    private static final String TAG = UploadSearchImageRequest.class.getSimpleName();

    private byte[] imageData;
    private SimpleCallback<Object> listener;
    private int categoryId;

    public UploadSearchImageRequest(int categoryId, byte[] imageData, SimpleCallback<Object> listener){
        this.categoryId = categoryId;
        this.imageData = imageData;
        this.listener = listener;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.IMAGE_SEARCH_UPLOAD;
    }

    @Override
    protected void processData(Object customData) {
        // With null image data, processData returns before enqueueing, so neither a response nor a
        // listener call follows.
        if(imageData == null){
            return;
        }
        IMMLog.d(TAG, "[RequestUploadUserImage] dispatchAsync");

        ErrorAwareMultipartRequest request = RequestManager.createMultipartRequest(Request.Method.POST, Asap54.getAppContext().getString(StringIds.service_upload_search_image, categoryId), this, this);
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);
        // The image part is added with no content type or file name.
        request.addByteArray("image", imageData);

        RequestManager.enqueue(request, customData);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable r) {
        // A null response is turned into status 500 through handleStatus, and the listener is not
        // called here.
        if(response == null){
            handleStatus(500);
        }else {
            // The reply is parsed as EmptyResponse. A status other than 200 goes to onFailCode
            // with that status, and 200 goes to onSuccess with the parsed data.
            BaseResponse baseResponse = ResponseParser.parseResponse(response, EmptyResponse.class);
            if (baseResponse.getStatus() != 200) {
                if (listener != null) {
                    listener.onFailCode(getApiType(), baseResponse.getStatus());
                }
            } else if (listener != null) {
                listener.onSuccess(baseResponse.getData(), getApiType(), false);
            }
        }
        // Runs on every path, including the null-response one.
        r.run();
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
