/*
 * Shows a single notice. The notice id comes from the intent, and the screen finishes when the id
 * is missing. initData requests the notice by that id and passes the first record to setData.
 * setData fills the title, a date-only version of the add time, and a WebView that renders the
 * HTML content.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.NoticeList;
import cn.melvirio.fenxiang.net.API;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoticeDetailsActivity extends BaseActivity {

    /**
     * Read from the "id" extra and sent as the only request parameter.
     */
    public String id;

    public TextView tv_title;
    public TextView tv_author;
    public TextView tv_add_time;
    public WebView mWebView;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // A null or empty extra closes the screen. finish() does not return early, so this method
        // simply ends afterwards.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("公告详情")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_notice_details);
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_author = findViewById(R.id.tv_author);
        tv_add_time = findViewById(R.id.tv_add_time);
        mWebView = findViewById(R.id.mWebView);
    }

    @Override
    public void initData() {
        // Unlike the token-based calls elsewhere, this request sends only the notice id.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ZmVolley.request(new ZmStringRequest(API.Index004_GetNoticeInfo, params,
                new VolleyDatasListener<NoticeList>(this, "公告详情", NoticeList.class) {
                    @Override
                    public void onDatasResponse(List<NoticeList> datas) {
                        // A null or empty list leaves the title, time and web views unchanged.
                        if (datas != null && datas.size() > 0) {
                            setData(datas.get(0));
                        }
                    }
                }, new VolleyErrorListener(this, "公告详情")), REQUEST_TAG);
    }

    /**
     * A null item is ignored, and tv_author is left as it is.
     */
    public void setData(NoticeList item) {
        if (item != null) {
            tv_title.setText(item.Title);
            tv_add_time.setText(formatData(item.AddTime));
            // The page is MyApplication.HTML_PREFIX followed by item.Contents. Relative URLs inside it
            // resolve against the base URL.
            mWebView.loadDataWithBaseURL(API.IMAGE_URL, MyApplication.HTML_PREFIX + item.Contents, "text/html", "UTF-8", null);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and rewrites it with only the year-month-day part. Any
     * exception, including one from a null or unparsable time, returns the input unchanged.
     */
    public String formatData(String time) {
        String result = time;
        try {
            // Both formatters are local and use the default locale, so each call parses
            // independently.
            SimpleDateFormat formatFrom = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
