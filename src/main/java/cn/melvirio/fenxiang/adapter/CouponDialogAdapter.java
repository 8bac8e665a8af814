/*
 * Lists coupons inside a dialog, where the icon shows whether each is selected. Each row click is
 * forwarded to a listener the caller installs through setConfirmListener, together with the row's
 * position. Dates are shortened by formatData as in the other coupon lists.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.CouponList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponDialogAdapter extends BaseQuickAdapter<CouponList, BaseViewHolder> {

    /**
     * Stays null until setConfirmListener is called.
     */
    public OnConfirmListener mOnConfirmListener;

    public void setConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    public CouponDialogAdapter(int layoutResId, @Nullable List<CouponList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CouponList item) {
        helper.setText(R.id.tv_title, item.Title);
        helper.setText(R.id.tv_time, formatData(item.StartDate) + "-" + formatData(item.EndDate));
        helper.setText(R.id.tv_sub_money, SpannableStringUtils.getBuilder("￥").setProportion(0.5f).append(item.SubMoney).create());
        helper.setText(R.id.tv_full_money, "满" + item.FullMoney + "元可用");
        ImageView iv_get_coupon = helper.getView(R.id.iv_get_coupon);
        // Shows a checked or unchecked icon, so the selection state stays visible.
        iv_get_coupon.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);

        // The whole row is the click target, and the listener is set again on every bind.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (mOnConfirmListener!=null){
                    // The position is read at click time from the holder, not captured at bind
                    // time, so it matches the row's current place in the list.
                    mOnConfirmListener.confirmCoupon(v,helper.getLayoutPosition());
                }
            }
        });

    }

    /**
     * Converts a full timestamp into a dotted year-month-day string. It returns the input
     * unchanged if parsing fails.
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

    /**
     * Implemented by the caller to receive the tapped view and its adapter position.
     */
    public interface OnConfirmListener {
        void confirmCoupon(View view, int position);
    }
}
