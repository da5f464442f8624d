/*
 * Pairs each error kind with an integer code, read through getCode. Some are HTTP statuses such as
 * 404, 401 or 426; the rest are small values between 0 and 9.
 */
package unnamed;

/*
 * The type of a general error.
 * 
 */
public enum ApiErrorType {
	AUTH_ERROR(0), 
	NOT_FOUND(404), 
	NO_CONNECTION(1), 
	TIMEOUT(2), 
	SERVER_ERROR(3), 
	PARSING_ERROR(4), 
	GCM_ERROR(5), 
	UPDATE_AVAILABLE(426),
	RENEW_TOKEN_ERROR(7),
	FORBIDDEN(8),
	PRE_CONDITION_FAILED(412),
	UNKNOWN_ERROR(9), 
	UNAUTHORIZED(401),
	USERNAME_OR_EMAIL_ALREADY_REGISTERED(409),
	BAD_REQUEST(400);
	private int code;

	ApiErrorType(int code){
		this.code = code;
	}
	public int getCode(){
		return this.code;
	}
}
