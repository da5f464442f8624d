/*
 * Sends a full profile update as a JSON POST and, on success, refreshes the stored profile before
 * telling the listener. dispatchAsync builds the body from the constructor values, with location
 * and social location as nested name/code objects. onResponse checks the status inside the parsed
 * reply; a 200 triggers AccountRequests.fetchProfile, and the edit's own callback fires only from
 * that fetch's callbacks. Parse failures and Volley errors both pass through onErrorResponse to
 * notifyError, which turns HTTP 409 into USERNAME_OR_EMAIL_ALREADY_REGISTERED.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.HashMap;
import java.util.Map;

public class ProfileEditRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

    private static final String TAG = ProfileEditRequest.class.getSimpleName();

    private String name;
	private String username;
    private String email;
    private String locationName;
    private final String locationCode;
    private String gender;
    private String about;
    private boolean shareAsaps;
    private boolean receivePromotionalEmails;
    private String website;
    /**
     * Rebuilt on each dispatchAsync call, so it holds only the most recent body sent.
     */
    private HashMap<String, Object> params;
    /**
     * May be null; every notification either checks it or runs inside a branch that already did.
     */
    SimpleCallback <Object> callback;
    private String socialLocationName;
    private final String socialLocationCode;
    private final String birthDate;


    /**
     * Values are only stored; the JSON body is assembled later in dispatchAsync.
     */
    public ProfileEditRequest (String name, String username, String email, String locationName, String locationCode, String gender,
                               String about, boolean shareAsaps, boolean receivePromotionalEmails, String website,
                               String socialLocationName, String socialLocationCode, String birthDate, SimpleCallback<Object> callback) {

    	this.name = name;
        this.username = username;
        this.email = email;
        this.locationName = locationName;
        this.locationCode = locationCode;
        this.gender = gender;
        this.about = about;
        this.shareAsaps = shareAsaps;
        this.receivePromotionalEmails = receivePromotionalEmails;
        this.website = website;
        this.callback = callback;
        this.socialLocationName = socialLocationName;
        this.socialLocationCode = socialLocationCode;
        this.birthDate = birthDate;
    }

    public void dispatchAsync(Object tag) {
        IMMLog.d(TAG, "[RequestProfileEdit] dispatchAsync");

        // Uses the application context from Asap54, so this request needs no Context from its
        // caller.
        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.POST,
        		Asap54.getAppContext().getResources().getString(StringIds.user_edit),
                this, this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

        params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("username", username);
        params.put("email", email);
        params.put("gender", gender);
        params.put("about", about);
        params.put("shareAsaps", shareAsaps);
        params.put("receivePromotionalEmails", receivePromotionalEmails);
        params.put("website", website);
        // birthDate is sent as the string given, with no parsing or formatting here.
        params.put("birthDate", birthDate);

        // Gives the body a shape like "location":{"name":"Paris","code":"FR"}; the social location
        // below follows the same two-key form.
        Map<String, Object> location = new HashMap();
        location.put("name", locationName);
        location.put("code", locationCode);
        params.put("location", location);
        Map<String, Object> socialLocation = new HashMap<String, Object>();
        socialLocation.put("name", socialLocationName);
        socialLocation.put("code", socialLocationCode);

        params.put("socialLocation", socialLocation);

        String postData = null;
        try {
            ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
            postData = mapper.writeValueAsString(params);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        request.setJsonBody(postData);

        RequestManager.enqueue(request, tag);
    }


    @Override
    public void onResponse (NetworkResponse response) {
        final BaseResponse baseResponse = ResponseParser.parseResponse(response, EmptyResponse.class);
        // A reply that cannot be parsed is treated as a parse error and sent down the same path as
        // a network failure, so the listener gets onError rather than onFailCode.
        if (baseResponse == null) {
            onErrorResponse(new ParseError(response));
            return;
        }

        // The status checked is the one inside the parsed body; e.g. 400 reaches onFailCode with
        // no profile fetch.
        if (baseResponse.getStatus() != 200) {
        	if(callback != null) {
                callback.onFailCode(ApiEndpoint.USER_PROFILE_EDIT, baseResponse.getStatus());
            }
        } else {
            // The profile fetch runs only when a callback is set. Without one, a successful edit
            // leaves the session untouched.
            if (callback!= null) {
            	
            	// The edit is reported only after the profile fetch finishes, so the listener sees
            	// success once the profile is fetched again.
            	AccountRequests.fetchProfile (Asap54.getAppContext(), new SimpleCallback() {
				
						@Override
						public void onSuccess(Object result, ApiEndpoint apiEndpoint, boolean b) {
							// This passes the edit response's data, not the profile result.
							callback.onSuccess(baseResponse.getData(), ApiEndpoint.USER_PROFILE_EDIT, false);
						}
				
						@Override
						public boolean onFailCode(ApiEndpoint apiEndpoint, int code) {
                            // A profile fetch failure is reported as onFailCode carrying the edit
                            // response's status, not the fetch's own code.
                            ProfileEditRequest.this.callback.onFailCode(ApiEndpoint.USER_PROFILE_EDIT, baseResponse.getStatus());
                            return false;
						}
				
						@Override
						public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType apiError) {
                            // A profile fetch error is also turned into onFailCode with the edit's
                            // status, not passed through as onError.
                            ProfileEditRequest.this.callback.onFailCode(ApiEndpoint.USER_PROFILE_EDIT, baseResponse.getStatus());
                            return false;
						}
					}, false, this);
            	
                
            }
        }
    }
    
   
    /**
     * Each failure is logged once here before the listener is notified.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

        ApiErrorType error = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(TAG, error, volleyError);

        // A ParseError built from the response carries it, so a parse failure still reports its
        // HTTP status, e.g. 200; only errors with no response at all use -1.
        if (volleyError.networkResponse != null) {
            notifyError(error, volleyError.networkResponse.statusCode);
        } else {
            notifyError(error, -1);
        }
    }


    private void notifyError(ApiErrorType error, int statusCode) {
        if (callback!=null) {
            // Only the HTTP status selects the conflict case: 409 replaces the mapped type with
            // USERNAME_OR_EMAIL_ALREADY_REGISTERED, while -1 or any other code passes the mapped
            // error through.
            if (statusCode == 409) {
                callback.onError(ApiEndpoint.USER_PROFILE_EDIT, ApiErrorType.USERNAME_OR_EMAIL_ALREADY_REGISTERED);
            } else {
                callback.onError(ApiEndpoint.USER_PROFILE_EDIT, error);
            }
        }


    }


}
