package unnamed;

import com.android.volley.VolleyError;

/**
 * Returns the given error unchanged.
 */
public class ErrorPassthrough  {

    /**
     * Null comes back as null, and the same instance is returned.
     */
    public static VolleyError passthrough(VolleyError error) {

        return error;
    }
}
