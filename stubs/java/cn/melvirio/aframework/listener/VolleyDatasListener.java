// Replacement of the maker's framework for this app: a response listener that hands the data of a successful body on as a list.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.List;

public abstract class VolleyDatasListener<T> implements Response.Listener<String> {

    private final IBaseView view;
    private final String tag;
    private final int flags;
    private final Class<T> cls;

    public VolleyDatasListener(IBaseView view, String tag, Class<T> cls) {
        this(view, tag, 0, cls);
    }

    /**
     * flags: 1 toasts the server's message on success, 2 on failure, 3 both.
     */
    public VolleyDatasListener(IBaseView view, String tag, int flags, Class<T> cls) {
        this.view = view;
        this.tag = tag;
        this.flags = flags;
        this.cls = cls;
    }

    /**
     * Dismisses the view's loading; on success toasts per flags and calls onDatasResponse before
     * returning, on failure only toasts per flags.
     */
    @Override
    public void onResponse(String json) {
        AtyUtils.i(tag, json);
        if (view != null) {
            view.dismissLoading();
        }
        boolean success = JsonUtils.filterJson(json);
        toastMessage(json, success ? 1 : 2, flags);
        if (success) {
            onDatasResponse(JsonUtils.parseJson(json, cls));
        }
    }

    public abstract void onDatasResponse(List<T> datas);

    static void toastMessage(String json, int flag, int flags) {
        String message = JsonUtils.getMessage(json);
        if ((flags & flag) != 0 && !TextUtils.isEmpty(message)) {
            AtyUtils.showShort(AfApplication.appContext, message, false);
        }
    }
}
