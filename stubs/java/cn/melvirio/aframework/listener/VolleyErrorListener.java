// Replacement of the maker's framework for this app: an error listener that logs, dismisses the view's loading and may toast.
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {

    private final IBaseView view;
    private final String tag;
    private final String errorToast;

    /**
     * No toast on error.
     */
    public VolleyErrorListener(IBaseView view, String tag) {
        this(view, tag, null);
    }

    public VolleyErrorListener(IBaseView view, String tag, String errorToast) {
        this.view = view;
        this.tag = tag;
        this.errorToast = errorToast;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AtyUtils.i(tag, String.valueOf(error));
        if (view != null) {
            view.dismissLoading();
        }
        if (!TextUtils.isEmpty(errorToast)) {
            AtyUtils.showShort(AfApplication.appContext, errorToast, false);
        }
    }
}
