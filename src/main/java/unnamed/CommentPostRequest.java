/*
 * Posts a new comment on a post and keeps a local copy of it whatever the outcome. processData
 * sends a JSON body holding the post id and the comment text. handleResponse and handleApiError
 * each build a fresh local Comment through forceLogout and store it, marked failed unless the body
 * status is 200. On success the comment takes the server's id, the post's stored comment count is
 * recomputed from local comments, and the callback receives the comment. The completion runnable
 * runs after either outcome of handleResponse.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.GenericIntModel;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommentPostRequest extends ApiRequest {

	private static final String TAG = CommentPostRequest.class.getSimpleName();

	private Context context;

	/**
	 * postId is kept as a string so it can go straight into the request map. It is parsed back to
	 * an int when the comment is built and when the post is looked up.
	 */
	private String postId, content;

	private SimpleCallback<Object> callback;

	public CommentPostRequest(Context context, int postId, String content, SimpleCallback<Object> callback) {
		this.context = context;
		this.postId = String.valueOf(postId);
		this.content = content;
		this.callback = callback;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SOCIAL_COMMENT_POST;
	}

	@Override
	protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestCommentPost] dispatchAsync");

		ImmRawRequest req = RequestManager.createRawRequest(ImmRawRequest.Method.POST, context.getResources().getString(StringIds.social_comment_post), this,
				this);
		req.setRetryPolicy(new ApiRetryPolicy());
		req.setPriority(Request.Priority.IMMEDIATE);

		Map<String, String> map = new HashMap<>();
		map.put("postId", postId);
		map.put("comment", content);

		// If serialization throws, str stays null and the request is still enqueued with that null
		// body.
		String str = null;

		try {
			str = ObjectMapperHolder.getSharedMapper().writeValueAsString(map);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		req.setJsonBody(str);

		RequestManager.enqueue(req, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable) {
		// GenericIntModel carries the id the server assigns to the new comment. That id is read
		// only on the 200 path.
		BaseResponse<GenericIntModel> comment = ResponseParser.parseResponse(response, GenericIntModel.class);
		Comment c = forceLogout();
		if (comment.getStatus() != HttpStatus.SC_OK) {
			c.setIsFail(true);
			saveComment(c);
			if (callback != null) {
				callback.onFailCode(getApiType(), comment.getStatus());
			}
		} else {
			// Replaces the time-based temporary id with the server id before saving, so the stored
			// row uses the server's key.
			c.setId(comment.getData().getValue());
			c.setIsFail(false);

			saveComment(c);

			try {
				Post post = PostQueries.getPostById(Integer.valueOf(postId));
				if (post != null) {
					// The count query runs after saveComment, so it can see the comment just
					// stored.
					post.setNumberComments(CommentQueries.getAllComments(post).size());
					PostQueries.update(post);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (callback != null) {
				callback.onSuccess(c, getApiType(), false);
			}
		}
		runnable.run();
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return callback;
	}

	@Override
	protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}

	@Override
	protected boolean handleApiError(ApiErrorType errorType) {
		// Returns false when there is no callback. Here the failed comment is saved only when a
		// callback exists, while handleResponse saves it in every case.
		boolean toReturn = false;
		Comment c = forceLogout();
		if (callback != null) {
			c.setIsFail(true);
			saveComment(c);

			toReturn = callback.onError(getApiType(), errorType);
		}
		return toReturn;
	}

	// Builds a local comment, using the current time as its temporary id
	private Comment forceLogout() {
		Date now = new Date();
		Comment c = new Comment();
		c.setId(now.getTime());
		c.setComment(content);
		c.setDate(now);
		// Without a current user, the comment keeps its default user id and post id, because both
		// are set only inside this branch.
		if (Asap54.getCurrentUser() != null) {
			c.setUserId(Asap54.getCurrentUser().getId());
			c.setPostId(Integer.parseInt(postId));
		}
		return c;
	}

	/**
	 * SQL errors are printed and swallowed, so the caller carries on regardless of whether the row
	 * was written.
	 */
	private void saveComment(Comment c) {
		try {
			DaoFactory.getInstance().getCommentDAO().create(c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
