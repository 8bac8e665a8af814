/*
 * Shows shipment tracking for one parcel. initIntent reads the courier code, tracking number and
 * courier name. initData shows the name and number, then POSTs the code and number to the tracking
 * endpoint through a Volley queue created here. If the reply's status is "200", its "data" array
 * is parsed into KuaiDiMsg items and shown in the list.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.KuaiDiAdapter;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.KuaiDiMsg;
import cn.melvirio.fenxiang.net.API;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看物流
 */
public class SeeCourierActivity extends BaseActivity {

    private String type, postid, name;

    private TextView tv_courier_name, tv_courier_num;

    private NoScrollRecyclerView rv_courier;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getStringExtra("type");
        postid = intent.getStringExtra("postid");
        name = intent.getStringExtra("name");
        // The screen closes only when all three extras are empty; any single value keeps it open.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(postid) && TextUtils.isEmpty(name)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setTitle("查看物流").setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_see_courier);
    }

    @Override
    public void initView() {
        tv_courier_name = findViewById(R.id.tv_courier_name);
        tv_courier_num = findViewById(R.id.tv_courier_num);
        rv_courier = findViewById(R.id.rv_courier);
    }

    @Override
    public void initData() {
        tv_courier_name.setText("物流公司：" + name);
        tv_courier_num.setText("物流单号：" + postid);
        // Both the success and the error listener dismiss this loading dialog, so it closes
        // whatever the outcome of the request.
        showLoading("正在查询物流信息，请稍后...");

        //创建一个请求队列
        RequestQueue mQueue = Volley.newRequestQueue(mActivity);
        //创建请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, API.URL_KUAI_DI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissLoading();
                        try {
                            JSONObject result = new JSONObject(response);
                            // The status is compared as a string. Only "200" fills the list.
                            if (result.getString("status").equals("200")) {
                                JSONArray infos = result.getJSONArray("data");
                                // The layout manager and adapter are set only on a "200" reply, so
                                // any other status leaves the list empty with no message.
                                rv_courier.setLayoutManager(new LinearLayoutManager(mActivity));
                                rv_courier.setAdapter(new KuaiDiAdapter(0, JSON.parseArray(infos.toString(), KuaiDiMsg.class)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoading();
                    }
                }
        ) {
            // Volley calls getParams when it builds the POST body, so type and postid are sent as
            // form fields. name is only displayed.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("postid", postid);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }
}
