// Replacement of the maker's framework for this app: a response listener that hands a successful body on whole.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.Response;

public abstract class VolleySuccessListener implements Response.Listener<String> {

    private final IBaseView view;
    private final String tag;
    private final int flags;

    public VolleySuccessListener(IBaseView view, String tag) {
        this(view, tag, 0);
    }

    /**
     * flags: 1 toasts the server's message on success, 2 on failure, 3 both.
     */
    public VolleySuccessListener(IBaseView view, String tag, int flags) {
        this.view = view;
        this.tag = tag;
        this.flags = flags;
    }

    /**
     * Dismisses the view's loading; on success toasts per flags and calls onSuccessResponse with
     * the raw body before returning, on failure only toasts per flags.
     */
    @Override
    public void onResponse(String json) {
        AtyUtils.i(tag, json);
        if (view != null) {
            view.dismissLoading();
        }
        boolean success = JsonUtils.filterJson(json);
        toastMessage(json, success ? 1 : 2);
        if (success) {
            onSuccessResponse(json);
        }
    }

    public abstract void onSuccessResponse(String response);

    private void toastMessage(String json, int flag) {
        String message = JsonUtils.getMessage(json);
        if ((flags & flag) != 0 && !TextUtils.isEmpty(message)) {
            AtyUtils.showShort(AfApplication.appContext, message, false);
        }
    }
}
