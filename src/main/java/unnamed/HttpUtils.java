/*
 * Builds HTTP request details: the method name for a Volley method code, a cached user agent, and
 * absolute URLs made from paths and a base URL read from resources. The agent and base URL are
 * computed on first use and kept in static fields.
 */
package unnamed;

import android.os.Build;

import com.lorvira.core.Asap54;

import org.apache.http.entity.ContentType;

public class HttpUtils {

    public static final ContentType JPEG_TYPE;

    private static String baseUrl, userAgent;

    static {
        JPEG_TYPE = ContentType.parse("image/jpeg");
    }

    /**
     * Codes follow Volley's Request.Method constants; any other value, such as -1, yields an empty
     * string.
     */
    public static String methodName(int method) {
        String methodName = "";

        switch (method) {
            case 0: // GET
                methodName = "GET";
                break;
            case 1: // POST
                methodName = "POST";
                break;
            case 2: // PUT
                methodName = "PUT";
                break;
            case 3: // DELETE
                methodName = "DELETE";
                break;
            case 4: // HEAD
                methodName = "HEAD";
                break;
            case 5: // OPTIONS
                methodName = "OPTIONS";
                break;
            case 6: // TRACE
                methodName = "TRACE";
                break;
            case 7: // PATCH
                methodName = "PATCH";
                break;
        }

        return methodName;
    }

    public static String getUserAgent() {

        if (userAgent == null) {
            final String app = Asap54.getAppContext().getString(StringIds.app_name);

            final String device = DeviceUtils.getDeviceInfo();
            final String androidVersion = "Android " + android.os.Build.VERSION.RELEASE;
            final String model = android.os.Build.MODEL;

            // Fields are joined by semicolons with one after the last, as in app;device;Android
            // release;model;.
            userAgent = app + ";" + device + ";" + androidVersion + ";" + model + ";";
        }

        return userAgent;
    }

    public static String getBaseUrl() {
        if (baseUrl == null)
            baseUrl = Asap54.getAppContext().getResources().getString(StringIds.serverURL);

        return baseUrl;
    }

    public static String buildUrl(final String path) {
        final StringBuilder sb = new StringBuilder();

        return !path.contains("https://") ? sb.append(getBaseUrl()).append(path).toString() : path;
    }

}
