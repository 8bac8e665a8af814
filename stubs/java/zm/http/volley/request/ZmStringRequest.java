// Replacement of the maker's framework for this app: a POST of form parameters whose answer is read as UTF-8 text.
package zm.http.volley.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ZmStringRequest extends StringRequest {

    /** Uploads of images and payments may take long: 30 s, and no second try. */
    private static final int TIMEOUT_MS = 30 * 1000;

    private final Map<String, String> params;

    public ZmStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(url, null, listener, errorListener);
    }

    /**
     * A null url is sent anyway and ends in the error listener.
     */
    public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url == null ? null : url.trim(), listener, errorListener);
        this.params = params;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
    }

    /**
     * Sent form-encoded as UTF-8 (Volley's default).
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
