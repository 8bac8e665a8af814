/*
 * Binds each IssuePraise to one list row: the cover image is loaded by prefixing the item's
 * ImageUrl with API.IMAGE_URL, and the star bar shows the item's Star text parsed as a float.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.IssuePraise;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IssueAppraiseAdapter extends BaseQuickAdapter<IssuePraise, BaseViewHolder> {
    public IssueAppraiseAdapter(int layoutResId, @Nullable List<IssuePraise> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssuePraise item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ImageUrl,
                helper.getView(R.id.iv_goods_cover));
        // Star must be numeric text, because Float.parseFloat throws on null or non-numeric values
        // and the row's binding then fails.
        helper.setRating(R.id.rb_star, Float.parseFloat(item.Star));
        helper.getView(R.id.iv_goods_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
