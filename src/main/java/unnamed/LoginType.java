/*
 * Ways a user signs in, saved by name in the credential store.
 */
package unnamed;

public enum LoginType {
	USERNAME, FACEBOOK, TWITTER
}
