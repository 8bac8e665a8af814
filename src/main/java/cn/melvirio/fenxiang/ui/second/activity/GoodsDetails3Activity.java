/*
 * Goods detail screen that runs CategoryGoodsDetailsActivity's setup and then also shows the
 * VIP-open list section.
 */
package cn.melvirio.fenxiang.ui.second.activity;

import android.view.View;

import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;

public class GoodsDetails3Activity extends CategoryGoodsDetailsActivity {
    @Override
    public void initData() {
        super.initData();
        ll_open_vip_list.setVisibility(View.VISIBLE);
    }
}
