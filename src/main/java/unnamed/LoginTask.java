/*
 * Runs a login-dependent request in an AsyncTask and reports its outcome to a ResponseListener.
 * The subclass's runRequest gets a callback that records SUCCESS, FAIL or ERROR in fields, and
 * onPostExecute picks the listener method from those fields. A failure code mapped from 503 or
 * 900, or a no-connection error, starts a re-login with the stored credentials, whose success runs
 * the whole request again.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;
import android.os.AsyncTask;

import com.lorvira.core.Asap54;

public abstract class LoginTask<T> extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Set by the request callback and read by onPostExecute.
	 */
	TaskResult result;

	T value;

	int errorCode;

	protected Object data;

	ApiErrorType errorType;

	ResponseListener<T> listener;
	
	ApiEndpoint requestType;

	public abstract void runRequest(SimpleCallback<T> callback);

	public abstract ApiEndpoint getRequestType();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The listener must be set before execute, since it is called here.
		this.listener.onStart(getRequestType());
	}

	public void setListener(ResponseListener<T> listener) {
		this.listener = listener;
	}

	public LoginTask(ResponseListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// onPostExecute reads the fields this callback sets, so they hold whatever it recorded
		// before doInBackground returned.
		runRequest(new SimpleCallback<T>() {

			@Override
			public void onSuccess(T result, ApiEndpoint requestType, boolean dataIsLocal) {
				LoginTask.this.result = TaskResult.SUCCESS;

				// The listener may transform the result; the returned value is what onSuccess
				// later receives.
				value = listener.onResult(result, requestType);
			}

			@Override
			public boolean onFailCode(ApiEndpoint requestType, int code) {
				LoginTask.this.result = TaskResult.FAIL;

				if (code == ApiErrorMapper.fromStatusCode(503).getCode() || code == ApiErrorMapper.fromStatusCode(900).getCode()) {
					// Requires a login type saved by CredentialStore.saveLoginType; valueOf throws
					// on a null or unknown name.
					loginWith(LoginType.valueOf (CredentialStore.getLoginType()));
				}

				errorCode = code;
				return false;
			}

			@Override
			public boolean onError(ApiEndpoint requestType, ApiErrorType errorType) {
				LoginTask.this.result = TaskResult.ERROR;

				if (errorType == ApiErrorType.NO_CONNECTION) {
					loginWith(LoginType.valueOf (CredentialStore.getLoginType()));
				}

				LoginTask.this.errorType = errorType;
				return false;
			}

		});
		// The Boolean is unused; onPostExecute reads the result field instead.
		return null;
	}

	// Logs in again with the stored credentials of the given login type
	private void loginWith(LoginType loginType) {
		switch (loginType) {
			case USERNAME:

				final String username = CredentialStore.getUsername();
				final String password = CredentialStore.getPassword();

				if (username != null && password != null) {
					// The request is built with the task's data and a callback that reruns this
					// task's work on success.
					LoginRequest loginRequest = new LoginRequest(Asap54.getAppContext(), username, password, createCallback());
					loginRequest.setData(getData());
				}
				break;
			case FACEBOOK:
				final String fbToken = CredentialStore.getFacebookToken();
				// Without a stored Facebook token the user is logged out through a broadcast
				// instead of logging in again.
				if (fbToken == null || fbToken.equalsIgnoreCase("")) {
					forceLogout();
				} else {
					AccountRequests.loginWithFacebook(Asap54.getAppContext(),
							fbToken,
							new SimpleCallback() {
								@Override
								public void onSuccess(final Object result, final ApiEndpoint requestType, boolean dataIsLocal) {
									if (requestType == ApiEndpoint.USER_LOGIN_FACEBOOK) {
										// Passing this same callback makes the profile response
										// arrive here with USER_PROFILE as its type.
										AccountRequests.fetchProfile(Asap54.getAppContext(), this, false, this);
									} else if(requestType == ApiEndpoint.USER_PROFILE) {
										CredentialStore.setUserLogged(true);
										// Reruns the original request and delivers its result
										// directly on the calling thread rather than through
										// execute.
										onPostExecute(doInBackground());
									}
								}

								@Override
								public boolean onFailCode(ApiEndpoint requestType, int code) {

									showError(ApiErrorMapper.fromStatusCode(code));
									return true;
								}

								@Override
								public boolean onError(ApiEndpoint requestType, ApiErrorType errorType) {

									if (requestType == ApiEndpoint.USER_LOGIN_FACEBOOK) {
										forceLogout();
									}

									return true;
								}
							},
							getData()
					);
				}
			// FACEBOOK falls through to here; TWITTER does nothing.
			default:
				break;
		}
	}

	public Object getData() {
		return data;
	}

	protected SimpleCallback createCallback() {
		return new SimpleCallback(){
			@Override
			public void onSuccess(Object result, ApiEndpoint requestType, boolean dataIsLocal) {
				onPostExecute(doInBackground());
			}

			@Override
			public boolean onFailCode(ApiEndpoint requestType, int code) {
				return true;
			}

			@Override
			public boolean onError(ApiEndpoint requestType, ApiErrorType errorType) {
				// A 401 error on re-login forces a logout.
				if (errorType.getCode() == 401) {
					forceLogout();
				}
				return true;
			}
		};
	}

	private void forceLogout() {
		// Receivers registered for this action on the local broadcast manager handle the actual
		// sign-out.
		Intent intent = new Intent("com.lorvira.core.utils.AsapBroadCast.ACTION_FORCE_LOGOUT");
		LocalBroadcastManager.getInstance(Asap54.getAppContext()).sendBroadcast(intent);
	}

	private void showError(ApiErrorType code) {
		switch (code) {
			case NO_CONNECTION:
				showToast(Asap54.getAppContext().getString(StringIds.error_no_connection));
				break;
			case UNAUTHORIZED:
				showToast(Asap54.getAppContext().getString(StringIds.error_authentication));
				break;
			case SERVER_ERROR:
				showToast(Asap54.getAppContext().getString(StringIds.error_server));
				break;
			default:
				showToast(Asap54.getAppContext().getString(StringIds.error_unknown));
				break;
		}
	}

	private void showToast(String text) {
		Toast.makeText(Asap54.getAppContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// Results from the re-run paths also reach the listener only through these fields.
		switch (this.result) {
			case SUCCESS:
				listener.onSuccess(value, getRequestType());
				break;

			case FAIL:
				listener.onFailCode(getRequestType(), errorCode);
				break;

			case ERROR:
				listener.onError(getRequestType(), errorType);
				break;

			default:
				break;
		}
	}
}
