/*
 * Renders coupons that can be claimed, using the same text layout as the other coupon lists. The
 * icon shows whether each coupon is selected, and every row gets the same background. formatData
 * reduces the start and end timestamps to dotted dates.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.CouponList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GetCouponAdapter extends BaseQuickAdapter<CouponList, BaseViewHolder> {

    public GetCouponAdapter(int layoutResId, @Nullable List<CouponList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponList item) {
        LinearLayout ll_coupon = helper.getView(R.id.ll_coupon);

        helper.setText(R.id.tv_title, item.Title);
        helper.setText(R.id.tv_time, formatData(item.StartDate) + "-" + formatData(item.EndDate));
        helper.setText(R.id.tv_sub_money, SpannableStringUtils.getBuilder("￥").setProportion(0.5f).append(item.SubMoney).create());
        helper.setText(R.id.tv_full_money, "满" + item.FullMoney + "元可用");
        ImageView iv_get_coupon = helper.getView(R.id.iv_get_coupon);
        // Checked when isSelected is true and unchecked otherwise.
        iv_get_coupon.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        // Unlike the status-based coupon list, every row here uses the coupon_1 background
        // whatever the coupon's status.
        ll_coupon.setBackground(ContextCompat.getDrawable(mContext,R.drawable.coupon_1));
    }

    /**
     * Returns the dotted date, or the raw string if it cannot be parsed.
     */
    private String formatData(String time) {
        String result = time;
        try {
            //输入的时间格式
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //需要返回的时间格式
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy.MM.dd");

            //解析输入的时间字段
            Date resultDate = formatFrom.parse(time);
            //返回格式化后的结果
            result = formatTo.format(resultDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
