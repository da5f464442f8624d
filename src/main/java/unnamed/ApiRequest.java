/*
 * Base for requests that receive Volley results. Each instance registers itself with
 * EventListenerRegistry under getApiType() when it is constructed, and the final onResponse and
 * onErrorResponse send results into subclass hooks. A success reaches handleResponse with a
 * runnable that fires a true auth event. An error other than an auth failure is mapped and logged,
 * fires a false auth event, and then goes to the listener's onError. An auth failure on any
 * endpoint except USER_LOGIN starts a new login from stored credentials or sends a force-logout
 * broadcast. A successful new login calls setData again with the stored data.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;

public abstract class ApiRequest<T> implements ErrorListener,
        Listener<NetworkResponse> {

    private static final String TAG = ApiRequest.class.getSimpleName();

    private Object data;

    /**
     * Registration runs in the base constructor, before subclass constructors assign their fields,
     * so getApiType() must not depend on those fields.
     */
    public ApiRequest() {
        EventListenerRegistry.getInstance().registerEvent(getApiType(), this);
    }
	abstract protected void processData(Object data);
	
    abstract protected SimpleCallback<T> getListener();
    
	public abstract ApiEndpoint getApiType();
    
    abstract protected String getLogTag();
    
	abstract protected void handleResponse(NetworkResponse response, Runnable authCallback);

    /**
     * Subclasses may override this; tryRecover is the only reader.
     */
    public boolean shouldRetry() {
        return false;
    }

    /**
     * The data is stored before processData runs, so processData and any callback that calls
     * getData2 see the new value.
     */
    public final void setData(Object data){
        this.data = data;
        processData(data);
    }


	/**
	 * Returns what setData last stored, or null before the first call. Both reauthentication paths
	 * pass this value on so the request is rerun with the same data.
	 */
	public Object getData2() {
		return data;
	}

    /**
     * Final, so subclasses cannot bypass the auth-failure routing.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
	    // Auth failures of other requests never reach the listener. A logged-in user is logged in
	    // again; otherwise a force-logout broadcast is sent. The login's own auth failure goes to
	    // its listener, whose 401 branch forces the logout.
	    if (volleyError instanceof AuthFailureError && getApiType() != ApiEndpoint.USER_LOGIN) {
	        if(CredentialStore.isUserLogged()) {
	            // Login type is used if user is logged in
	            LoginType type = LoginType.USERNAME;
	            
	            // The stored name must match a LoginType constant, or valueOf throws
	            // IllegalArgumentException. A null name keeps USERNAME.
	            String loginType = CredentialStore.getLoginType();
	            
	            if(loginType != null) {
	                type = LoginType.valueOf(loginType);
	            }
	            reauthenticate(type);
	        } else {
	            forceLogout();
	        }
	    } else {
	        // handleVolleyError runs this runnable before consulting the listener, so the false
	        // auth event fires even when no listener exists.
	        boolean handled = handleVolleyError(volleyError, new Runnable() {
	            @Override
	            public void run() {
	                setAuthState(false);
	            }
	        });

	        tryRecover(handled);
	    }   
	}
	 
	/**
	 * Passes a status code to the listener's onFailCode through shouldHandleStatus. With a null
	 * listener the status counts as unhandled.
	 */
	public void handleStatus(int alertStatus) {
	    tryRecover(shouldHandleStatus(alertStatus));

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Callback methods
	// ////////////////////////////////////////////////////////////////////////////////////////////
	                    
	@Override
	public final void onResponse(NetworkResponse response) {
	    // The subclass decides when to run the runnable, which fires a true auth event for this
	    // endpoint.
	    handleResponse(response, new Runnable() {
	        @Override
	        public void run() {
	            setAuthState(true);
	        }
	    });  
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Authentication management
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void tryRecover(boolean handled) {
	    if(!handled && !shouldRetry()) {
	        // no recovery is performed here
	    }
	}

	/**
	 * Listeners registered under getApiType() receive true after a response and false after a
	 * non-auth error.
	 */
	private void setAuthState(boolean isValid) {
	    EventListenerRegistry.getInstance().fireEvent(getApiType(), isValid);
	}
    /**
     * Callback for the username relogin. Success reruns this request by calling setData with its
     * stored data, a 401 error broadcasts a forced logout, and every failure reports handled.
     */
    protected SimpleCallback createCallback(){
        return new SimpleCallback(){

            @Override
            public void onSuccess(Object result,
                                  ApiEndpoint type, boolean fromCache) {
                setData(getData2());
            }

            @Override
            public boolean onFailCode(ApiEndpoint type,
                                      int errorCode) {
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint type, ApiErrorType error) {
                if(error.getCode() == 401) {
                    forceLogout();
                }
                return true;
            }

        };
    } 

	/**
	 * Only USERNAME and FACEBOOK do anything. Any other type, or a USERNAME login with a missing
	 * username or password, returns without calling the listener or logging out.
	 */
	private void reauthenticate(LoginType type) {
	    switch (type) {
	        case USERNAME:
	            String username = CredentialStore.getUsername();
	            String password = CredentialStore.getPassword();
	            if(username != null && password != null) {
	                // The new LoginRequest gets the same requester data as this request through
	                // setData.
	                LoginRequest l =  new LoginRequest(Asap54.getAppContext(), username, password, createCallback());
	                l.setData(getData2());
	            } 
	            break;
	        
	        case FACEBOOK:
	            String fbToken = CredentialStore.getFacebookToken();
	            // A null or empty token cannot be used for a new login, so the user is logged out
	            // at once.
	            if (fbToken == null || fbToken.equalsIgnoreCase("")) {
	                forceLogout();
	            } else {
	                AccountRequests.loginWithFacebook(Asap54.getAppContext(), fbToken, new SimpleCallback() {

	                    @Override
	                    public void onSuccess(Object result,
	                            ApiEndpoint type, boolean fromCache) {
	                        // This callback is reused for the calls that fetchProfile starts. A
	                        // USER_PROFILE success marks the user as logged in and reruns this
	                        // request.
	                        if(type == ApiEndpoint.USER_LOGIN_FACEBOOK) {
	                            // The callback is also passed as the requester, so both follow-up
	                            // results come back to this same onSuccess.
	                            AccountRequests.fetchProfile(Asap54.getAppContext(), this, false, this);		                                
	                        } else if(type == ApiEndpoint.USER_PROFILE) {
	                            CredentialStore.setUserLogged(true);
	                            setData(getData2());
	                        }
	                    }

	                    @Override
	                    public boolean onFailCode(ApiEndpoint type,
	                            int errorCode) {
	                        // The failure code is mapped to an ApiErrorType only to choose a
	                        // toast. For example, a code that maps to UNAUTHORIZED shows the
	                        // authentication message.
	                        ApiErrorType error = ApiErrorMapper.fromStatusCode(errorCode);
	                        showErrorMessage(error);
	                        return true;
	                    }

	                    @Override
	                    public boolean onError(ApiEndpoint type, ApiErrorType error) {
	                        // Only a failed login logs the user out. Errors from the follow-up
	                        // profile or history calls are reported as handled and nothing else
	                        // happens.
	                        if(type == ApiEndpoint.USER_LOGIN_FACEBOOK) {
	                            forceLogout();
	                        }
	                        return true;
	                    }
	                    
	                }, getData2());
	                                    
		         }
		         break;
	        
	        default:
	            break;
	    }
	    
	}

	private void forceLogout() {
		
		// Sent through LocalBroadcastManager, so only receivers registered with it in this process
		// get it.
		Intent intent = new Intent("com.lorvira.core.utils.AsapBroadCast.ACTION_FORCE_LOGOUT");
		LocalBroadcastManager.getInstance(Asap54.getAppContext())
		.sendBroadcast(intent);
	}

	private void showErrorMessage(ApiErrorType error) {
	    // NO_CONNECTION, UNAUTHORIZED and SERVER_ERROR each have their own string. Every other
	    // type, TIMEOUT included, shows the unknown-error text.
	    switch (error) {
            case NO_CONNECTION:
                showToast(Asap54.getAppContext().getString(
                        StringIds.error_no_connection));
                break;
            case UNAUTHORIZED:
                showToast(Asap54.getAppContext().getString(
                        StringIds.error_authentication));
                break;
            case SERVER_ERROR:
                showToast(Asap54.getAppContext().getString(
                        StringIds.error_server));
                break;
            default:
                showToast(Asap54.getAppContext().getString(
                        StringIds.error_unknown));
                break;
        }; 
	}

	 
	private void showToast(String msg) {
	    Toast.makeText(Asap54.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}


	// Default Error callback methods
	    protected boolean shouldHandleStatus(int status) {
	        // Without a listener the status counts as unhandled; otherwise the listener's
	        // onFailCode decides.
	        boolean handled = false;
	        if(getListener() != null) {
	            handled = getListener().onFailCode(getApiType(), status); 
	        }
	        return handled;
	    }

	    protected boolean handleVolleyError(VolleyError error, Runnable postProcessRunnable) {
	        boolean handled = false;
	        // The order is map, log, run the runnable, then offer the error to the listener.
	        ApiErrorType errorType = ApiErrorMapper.fromVolleyError(error);
	        ApiErrorMapper.logError(getLogTag(), errorType, error);

	        postProcessRunnable.run();
	        
	        handled = handleApiError(errorType);
	        return handled;
	    }

	    protected boolean handleApiError(ApiErrorType errorType) {
	        boolean handled = false;
	        if(getListener() != null) {
	            handled = getListener().onError(getApiType(), errorType);
	        }
	        return handled;
	    }

}
