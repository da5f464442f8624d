/*
 * A VolleyError that keeps the NetworkResponse; ErrorMapper creates it for responses with status
 * 426.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

@SuppressWarnings("serial")
public class UpdateAvailableError extends VolleyError {

    public UpdateAvailableError(NetworkResponse response) {

        super(response);

    }

}
