/*
 * Asks the server for the user's real-name verification result and hands its Code and Message to
 * an attached RealNameView. It extends UserInfoPresenter, so attach and detach first update the
 * inherited user-info view and then this class's own field. Unlike the other presenters, it uses a
 * plain Volley StringRequest, posting the user token map as form parameters and parsing the reply
 * itself with org.json.
 */
package cn.melvirio.fenxiang.presenter;

import android.content.Context;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.RealNameView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;

public class RealNamePresenter extends UserInfoPresenter {
    protected RealNameView mRealNameView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof RealNameView) {
            mRealNameView = (RealNameView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mRealNameView != null) mRealNameView = null;
    }

    public void getRealNameInfo(Context context) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                API.Integral030_GetRealNameAuthResult,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Code and Message are passed through as the server sent them. A reply
                            // that is not valid JSON, or that lacks either field, is only printed,
                            // and the view hears nothing.
                            final JSONObject json = new JSONObject(response);

                            if (mRealNameView != null) {
                                mRealNameView.realNameInfoSuccess(json.getInt("Code"),json.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network and server errors reach the view as realNameInfoError, with no details
                // attached.
                if (mRealNameView != null) {
                    mRealNameView.realNameInfoError();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams to build the POST body, so the token map is fetched when
                // the request is sent rather than when it is created.
                return API.getUserTokenMap();
            }
        };
        ZmVolley.request(stringRequest, mRealNameView.getRequestTag());
    }

}
