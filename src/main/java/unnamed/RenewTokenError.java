/*
 * A VolleyError subclass that has only a no-argument constructor and adds no state.
 */
package unnamed;

import com.android.volley.VolleyError;

@SuppressWarnings("serial")
public class RenewTokenError extends VolleyError {

    public RenewTokenError() {

    }

}
