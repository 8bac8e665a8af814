/*
 * Shows one store's page. The store id from the intent extra "id" is posted to the store-info
 * endpoint, and the first record returned fills the logo, the name and the introduction. The back
 * image closes the screen.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.RecommendShopList;
import cn.melvirio.fenxiang.net.API;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 *商家详情
 */

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_shop_cover;
    private TextView tv_shop_name;
    private TextView tv_intro;
    private ImageView iv_back;
    private ImageView iv_shop_detail_bg;
    /**
     * Store id from the intent; an empty value finishes the screen.
     */
    private String id;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shop_details);
    }

    @Override
    public void initView() {
        iv_shop_cover = findViewById(R.id.iv_shop_cover);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_intro = findViewById(R.id.tv_intro);
        iv_shop_detail_bg = findViewById(R.id.iv_shop_detail_bg);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // Built as a plain map holding only the id, with no user token fields.
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        ZmVolley.request(new ZmStringRequest(API.Index014_GetStoreInfo, params, new VolleyDatasListener<RecommendShopList>(this, "推荐商家", RecommendShopList.class) {
            @Override
            public void onDatasResponse(List<RecommendShopList> datas) {
                // Only the first record is used; an empty or null list leaves the views unchanged.
                if (datas != null && datas.size() > 0) {
                    setData(datas.get(0));
                }
            }
        }, new VolleyErrorListener(this, "推荐商家")), REQUEST_TAG);
    }

    /**
     * 加载商店数据
     * @param recommendShopList
     */
    public void setData(RecommendShopList recommendShopList) {
        if (recommendShopList != null){
            // The logo path from the record is appended to API.IMAGE_URL to form the image
            // address.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL+recommendShopList.LogoImage,iv_shop_cover);
            tv_shop_name.setText(recommendShopList.Name);
            //简介
            tv_intro.setText(recommendShopList.Infor);
        }
    }
}
