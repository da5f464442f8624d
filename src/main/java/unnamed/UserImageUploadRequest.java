/*
 * Uploads an image file as the user's picture through a multipart POST. It acts as its own Volley
 * success and error listener instead of extending ApiRequest. dispatch decodes the file into a
 * bitmap, re-encodes it at quality 100 into memory, frees the bitmap, and attaches the bytes as
 * the "image" part before enqueuing. onResponse reports according to the parsed body's status.
 * onErrorResponse maps the Volley error to an ApiErrorType, logs it and forwards it to the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;

import org.apache.http.HttpStatus;

import java.io.ByteArrayOutputStream;

public class UserImageUploadRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

	private static final String TAG = UserImageUploadRequest.class.getSimpleName();

	private Context context;

	private SimpleCallback<Object> callback;

	private String imagePath;

	public UserImageUploadRequest(Context context, String imagePath, SimpleCallback<Object> callback) {
		this.context = context;
		this.imagePath = imagePath;
		this.callback = callback;
	}

	public void dispatch(Object tag) {
		IMMLog.d(TAG, "[RequestUploadUserImage] dispatchAsync");

		ErrorAwareMultipartRequest r = RequestManager.createMultipartRequest(Request.Method.POST, context.getResources().getString(StringIds.user_image),
				this, this);
		r.setRetryPolicy(new ApiRetryPolicy());
		r.setPriority(Request.Priority.IMMEDIATE);

		// decodeFile returns null for a missing or undecodable file, which makes dispatch throw
		// below before anything is enqueued.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (bitmap != null) {
			// The format depends only on the path's extension. A path ending in ".png" after
			// trimming is re-encoded as PNG. Any other ending, including ".PNG" or ".jpg", is
			// re-encoded as JPEG.
			if (imagePath.trim().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				// Recycling comes after compress has written all the bytes into bos, so the pixel
				// data is no longer needed.
				bitmap.recycle();
			}
		} else {
			throw new NullPointerException("userImageBmp is null: " + imagePath);
		}

		r.addByteArray("image", bos.toByteArray());
		RequestManager.enqueue(r, tag);
	}

	@Override
	public void onResponse(NetworkResponse response) {
		BaseResponse<EmptyResponse> r = ResponseParser.parseResponse(response, EmptyResponse.class);
		if (r.getStatus() != HttpStatus.SC_OK) {
			if (callback != null) {
				// A non-200 body status reaches onFailCode, while transport failures take the
				// onError path below instead.
				callback.onFailCode(ApiEndpoint.USER_UPLOAD_USER_IMAGE, r.getStatus());
			}
		} else {
			if (callback != null) {
				callback.onSuccess(r.getData(), ApiEndpoint.USER_UPLOAD_USER_IMAGE, false);
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ApiErrorType errorType = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, errorType, error);
		notifyError(errorType);

	}

	private void notifyError(ApiErrorType errorType) {
		if (callback != null) {
			callback.onError(ApiEndpoint.USER_UPLOAD_USER_IMAGE, errorType);
		}
	}
}
