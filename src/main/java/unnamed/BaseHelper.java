/*
 * Two methods with fixed results: lookup always returns null and compare always returns 1.
 */
package unnamed;

import android.content.Context;

class BaseHelper {

	public String lookup(String string) {
		return null;
	}

	public int compare(Context context, String right, String left) {
		return 1;
	}

}
