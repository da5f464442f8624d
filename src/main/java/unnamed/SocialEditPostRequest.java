/*
 * Posts an edit that sets the five photo ids of a post. One constructor takes a Post, whose first
 * five search results supply the ids and whose own id is used. The other takes a post id and an
 * explicit id list. processData formats the post id and the five photo ids into the
 * social_edit_post resource and queues an immediate-priority POST. handleResponse passes the raw
 * NetworkResponse to the callback.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

import java.util.List;

public class SocialEditPostRequest extends ApiRequest {
    private Post post;
    private SimpleCallback callback;
    private int postId;
    private List<String> ids;

    /**
     * Being private, this constructor keeps instances from being made without either a post or an
     * id list.
     */
    private SocialEditPostRequest() {
    }

    /**
     * ids stays null with this constructor, so the post needs at least five search results.
     */
    public SocialEditPostRequest(Post post, SimpleCallback callback) {
        this.post = post;
        this.callback = callback;
    }

    /**
     * ids must hold at least five entries, and only the first five are sent; with seven ids,
     * indexes 0 to 4 are used.
     */
    public SocialEditPostRequest(int postId, List<String> ids, SimpleCallback callback) {
        this.postId = postId;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.UNKNOWN;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {
        // The callback is called without a null check, and its data is the NetworkResponse itself.
        callback.onSuccess(response, getApiType(), false);
        runnable.run();
    }

    @Override
    protected void processData(Object data) {
        String photoId1;
        String photoId2;
        String photoId3;
        String photoId4;
        String photoId5;
        // Take the first five search result ids from the post when it has them, else the given ids
        if (post != null && post.querySearch().getSearchData().getResults().size() >= 5) {
            photoId1 = post.querySearch().getSearchData().getResults().get(0).getId();
            photoId2 = post.querySearch().getSearchData().getResults().get(1).getId();
            photoId3 = post.querySearch().getSearchData().getResults().get(2).getId();
            photoId4 = post.querySearch().getSearchData().getResults().get(3).getId();
            photoId5 = post.querySearch().getSearchData().getResults().get(4).getId();
        } else {
            // Reads indexes 0 to 4, so a list with fewer than five ids throws
            // IndexOutOfBoundsException.
            photoId1 = ids.get(0);
            photoId2 = ids.get(1);
            photoId3 = ids.get(2);
            photoId4 = ids.get(3);
            photoId5 = ids.get(4);
        }

        // When a post was given, its own id is used instead of the stored postId field.
        int postId = post != null ? post.getId() : this.postId;

        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.POST,
                Asap54.getAppContext().getResources().getString(StringIds.social_edit_post, postId, photoId1, photoId2, photoId3, photoId4, photoId5),
                this,
                this
        );
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.addToRequestQueue(request, null);
    }

    @Override
    protected SimpleCallback getListener() {
        return null;
    }
}
