/*
 * Binds each ShopList to a row that shows the shop logo, loaded from API.IMAGE_URL joined to
 * LogoImage, together with the shop's name and its Infor text. The caller supplies the layout
 * through layoutResId, and no clicks are handled here.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.ShopList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopList, BaseViewHolder> {

    public ShopListAdapter(int layoutResId, @Nullable List<ShopList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.LogoImage
                , helper.getView(R.id.iv_shop_cover));
        helper.setText(R.id.tv_shop_name, item.Name);
        helper.setText(R.id.tv_shop_intro, item.Infor);
    }
}
