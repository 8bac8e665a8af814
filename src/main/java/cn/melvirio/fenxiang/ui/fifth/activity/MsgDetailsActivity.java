package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.MsgList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.NoticeDetailsActivity;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Reuses NoticeDetailsActivity's views (tv_title, tv_add_time, mWebView) to show one message
 * fetched by id.
 */
public class MsgDetailsActivity extends NoticeDetailsActivity {
    private String id;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // The "id" extra is required. Without it a toast is shown and the screen closes.
        if (TextUtils.isEmpty(id)) {
            AtyUtils.showShort(mActivity, "Id空了", false);
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("消息详情")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initData() {
        Map<String, String> params = API.getUserTokenMap();
        // The id is added to the map returned by API.getUserTokenMap before the request is sent.
        params.put("id", id);
        ZmVolley.request(new ZmStringRequest(API.Index026_GetMessageInfo, params,
                new VolleyDatasListener<MsgList>(this, "消息详情", MsgList.class) {

                    @Override
                    public void onDatasResponse(List<MsgList> datas) {
                        // Only the first entry is shown; a null or empty list leaves the views
                        // unchanged.
                        if (datas != null && datas.size() > 0) {
                            setData(datas.get(0));
                        }
                    }
                }, new VolleyErrorListener(this, "消息详情")), REQUEST_TAG);
    }

    private void setData(MsgList item) {
        if (item != null) {
            tv_title.setText(item.Title);
            tv_author.setText(item.FromUserNickName);
            tv_add_time.setText(formatData(item.AddTime));
            // The body is loaded as HTML with the MyApplication.HTML_PREFIX prefix in front. The server
            // host is the base URL, so relative links and images resolve against it.
            mWebView.loadDataWithBaseURL(API.IMAGE_URL, MyApplication.HTML_PREFIX + item.Contents, "text/html", "UTF-8", null);
        }
    }
}
