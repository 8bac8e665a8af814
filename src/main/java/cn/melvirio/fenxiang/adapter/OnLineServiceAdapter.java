/*
 * Binds each online customer-service entry to a cell with a name and an icon. Each cell's height
 * is sized from the screen width.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.OnLineService;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 在线客服导航
 */
public class OnLineServiceAdapter extends BaseQuickAdapter<OnLineService,BaseViewHolder> {

    public OnLineServiceAdapter(int layoutResId, @Nullable List<OnLineService> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnLineService item) {
        RelativeLayout rl_service = helper.getView(R.id.rl_service);
        ViewGroup.LayoutParams layoutParams = rl_service.getLayoutParams();
        // The height is a third of the screen width plus 32 pixels, so on a 1080-pixel-wide screen
        // it is 392. The params object is changed in place, so the height takes effect when the
        // row is laid out.
        layoutParams.height = AtyUtils.getScreenWidth(mContext)/3 + 32;
        helper.setText(R.id.tv_service_name, item.OnlineServiceName);
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.ImageUrl, helper.getView(R.id.iv_service_icon));
        // The tap target is the text view, not the whole cell.
        helper.addOnClickListener(R.id.tv_service);
    }
}
