package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.Volley;
import com.lorvira.core.Asap54;
import com.zalrevo.volley.ImmRequestManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A wrapper for Volley's request manager that creates the app's requests and builds their common headers.
 * 
 */
public class RequestManager extends ImmRequestManager
{

	private static final String TAG = RequestManager.class.getSimpleName();

	/**
	 * Init the request queue.
	 * 
	 * @param context
	 *            the Context in which we live
	 */
	public static void initQueue(final Context context)
	{
		// Replaces the queue held by the parent class. It must run before any request is enqueued.
		RequestManager.mRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Create a new retry policy based on our default settings.
	 * 
	 * @return a new retry policy
	 */
	public static ApiRetryPolicy newRetryPolicy()
	{
		// Each call returns a new instance, so no two requests share one policy object.
		return new ApiRetryPolicy();
	}

	/**
	 * All of the headers that should be applied to the request.
	 * 
	 * <p>
	 * We handle the following:
	 * <ul>
	 * <li>User-Agent</li>
	 * <li>X-ASAP54-Auth-Token authentication token</li>
	 * <li>X-ASAP54-Locale</li>
	 * <li>X-ASAP54-Device-Id</li>
	 * <li>Accept: application/json; charset=utf-8</li>
	 * </ul>
	 * </p>
	 * 
	 * @return a Map of headers to add to the Request
	 */
	public static Map<String, String> buildHeaders()
	{
		// A header whose value is null is left out rather than sent empty.
		Map<String, String> headers = new HashMap<String, String>();
		Locale locale = null;

		// User agent
		String userAgent = HttpUtils.getUserAgent();
		if (userAgent != null)
		{
			headers.put("User-Agent", userAgent);
		}

		// authentication token
		final String authToken = DevicePrefs.getString2("com.lorvira.core.utils.token");
		if (authToken != null)
		{
			headers.put("X-ASAP54-Auth-Token", authToken);
		}


		// locale (try to use the user's first, resort to device's default if needed)
		if (Asap54.getCurrentProfile() != null)
		{
			// The profile's location is matched by display country. If nothing matches, the device
			// default locale is used.
			locale = LocaleUtils.findLocaleByDisplayCountry(Asap54.getCurrentProfile().getLocation());
		}
		if (locale == null)
		{
			locale = Locale.getDefault();
		}
		if (locale != null)
		{
			// Converts to hyphen form, for example en_US to en-US.
			final String lang = locale.toString().replace('_', '-');
			headers.put("X-ASAP54-Locale", lang);
		}


		String deviceId =  DeviceUtils.getDeviceId(Asap54.getAppContext());
		if (deviceId != null){
			headers.put("X-ASAP54-Device-Id", deviceId);
		}

		// expected response content type
		headers.put("Accept", "application/json; charset=utf-8");

		return headers;
	}

	/**
	 * Add a request to the request queue
	 * 
	 * @param req
	 *            the request to send to the server
	 * @param tag
	 *            the request tag, or null to use the default one
	 */
	public static <T> void enqueue(final Request<T> req, final Object tag)
	{
		// A null tag falls back to TAG, so every request carries a tag that Volley's cancelAll can
		// match.
		req.setTag((tag == null) ? TAG : tag);

		String url = req.getUrl();
		// only requests to the backend are logged
		if (url.contains("api-server.example"))
		{
			// Logs the method and URL, only for backend requests.
			Log.d(TAG, String.format("%s %s", HttpUtils.methodName(req.getMethod()), url));
		}

		// add to the request queue
		getRequestQueue().add(req);
	}

	/**
	 * Goes through the parent's addToRequestQueue with TAG and skips the logging done in the
	 * two-argument version.
	 */
	public static <T> void enqueue(final Request<T> req)
	{
		addToRequestQueue(req, TAG);
	}

	/**
	 * Create a raw request.
	 * 
	 * <p>
	 * This will parse a {@link NetworkResponse} and store the data into it.
	 * </p>
	 * 
	 * @param method
	 *            GET, POST, etc.
	 * @param urlWithParams
	 *            url to generate from
	 * @param successListener
	 *            call if the request is successful
	 * @param errorListener
	 *            call if the request fails somehow
	 * @return a new request object
	 */
	public static ErrorAwareRawRequest createRawRequest(int method, String urlWithParams,
			Listener<NetworkResponse> successListener, ErrorListener errorListener)
	{
		// buildUrl turns the template into the final URL. The unencoded variant skips this step.
		String url = HttpUtils.buildUrl(urlWithParams);

		ErrorAwareRawRequest r = new ErrorAwareRawRequest(method, url, successListener, errorListener);
		// Every created request gets a fresh policy. Callers may replace it afterwards, as several
		// requests do.
		r.setRetryPolicy(RequestManager.newRetryPolicy());
		r.addHeaders(buildHeaders());
		return r;
	}


	public static ErrorAwareMultipartRequest createMultipartRequest(int method, String urlWithParams,
			Listener<NetworkResponse> successListener, ErrorListener errorListener)
	{
		String url = HttpUtils.buildUrl(urlWithParams);

		ErrorAwareMultipartRequest r = new ErrorAwareMultipartRequest(method, url, successListener, errorListener);
		r.setRetryPolicy(RequestManager.newRetryPolicy());
		r.addHeaders(buildHeaders());
		return r;
	}


	/**
	 * Uses sourceUrl exactly as given, without passing it through buildUrl.
	 */
	public static ErrorAwareRawRequest createRawRequestUnencoded(int method, String sourceUrl,
			Listener<NetworkResponse> successListener, ErrorListener errorListener)
	{

		ErrorAwareRawRequest r = new ErrorAwareRawRequest(method, sourceUrl, successListener, errorListener);
		r.setRetryPolicy(RequestManager.newRetryPolicy());
		r.addHeaders(buildHeaders());
		return r;
	}

	
	
}
