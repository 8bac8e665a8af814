/*
 * Shows product categories as image-and-name tiles. Tapping a tile opens either the VIP category
 * screen or the category screen at a computed tab index.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsCategory;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.CategoryVipActivity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsCategoryActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsCategoryAdapter extends BaseQuickAdapter<GoodsCategory, BaseViewHolder> {

    public GoodsCategoryAdapter(int layoutResId, @Nullable List<GoodsCategory> data) {
        // The layoutResId argument is ignored, and item_goods_category_list is always used.
        super(R.layout.item_goods_category_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsCategory item) {
        // Captured when the row is bound and used later in the click handler.
        final int position = helper.getLayoutPosition();

        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.ImageSrc, helper.getView(R.id.tv_goods_category_cover));
        helper.setText(R.id.tv_goods_category_tittle,item.Name);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to the 1-based position; for example, row 2 with Id "7" sends index 3.
                int index =position+1;
                // Id "-1" opens the VIP category screen and sends no index.
                if (TextUtils.equals("-1",item.Id)){
                    mContext.startActivity(new Intent(mContext,CategoryVipActivity.class));
                }else {
                    if (TextUtils.equals("0",item.Id)){
                        // Id "0" always sends index 0, whatever the row's position.
                        index = 0;
                    }
                    mContext.startActivity(new Intent(mContext,GoodsCategoryActivity.class).putExtra("index",index));

                }
            }
        });
    }
}
