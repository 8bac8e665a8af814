// Replacement of the maker's framework for this app: a response listener that hands the data of a successful body on as a list.
package cn.melvirio.aframework.listener;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

public abstract class VolleyDatasListener<T> extends VolleySuccessListener {

    private final Class<T> cls;

    public VolleyDatasListener(IBaseView view, String tag, Class<T> cls) {
        this(view, tag, 0, cls);
    }

    /**
     * flags: 1 toasts the server's message on success, 2 on failure, 3 both.
     */
    public VolleyDatasListener(IBaseView view, String tag, int flags, Class<T> cls) {
        super(view, tag, flags);
        this.cls = cls;
    }

    /**
     * Reads the data of the successful body as a list of cls and calls onDatasResponse with it.
     */
    @Override
    public void onSuccessResponse(String response) {
        onDatasResponse(JsonUtils.parseJson(response, cls));
    }

    public abstract void onDatasResponse(List<T> datas);
}
