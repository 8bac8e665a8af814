// Replacement of the maker's framework for this app: one Volley queue for the app's requests, cancelled by tag.
package zm.http.volley;

import cn.melvirio.aframework.app.AfApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ZmVolley {

    private static RequestQueue queue;

    private static RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AfApplication.appContext);
        }
        return queue;
    }

    public static void request(Request<?> request) {
        request(request, null);
    }

    /**
     * Queues the request; a non-null tag lets cancel(tag) drop it later.
     */
    public static void request(Request<?> request, String tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        getQueue().add(request);
    }

    /**
     * Drops every queued or running request with this tag; their listeners are not called.
     */
    public static void cancel(String tag) {
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }
}
