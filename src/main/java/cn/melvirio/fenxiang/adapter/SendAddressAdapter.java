/*
 * Shows each AddressInfo as one line of text and marks the chosen entry by its isSelected flag,
 * which this adapter only reads. Whatever code toggles that flag has to trigger a rebind before
 * the new look appears.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.AddressInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SendAddressAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    public SendAddressAdapter(int layoutResId, @Nullable List<AddressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        // The parts are joined with no separator, so province A, city B, district C and detail D
        // print as ABCD.
        helper.setText(R.id.tv_send_location, item.ProvinceName + item.CityName + item.DistrictName + item.DetailAddress);
        TextView tv_send_location = helper.getView(R.id.tv_send_location);
        tv_send_location.setTextColor(item.isSelected ? ContextCompat.getColor(mContext, R.color.colorText)
                : ContextCompat.getColor(mContext, R.color.colorTextLighterGray));
        // Selected rows get the red location icon on the left and the selected mark on the right;
        // other rows get the gray icon and the normal mark. The zeros leave top and bottom without
        // a drawable.
        tv_send_location.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_location_red_20dp : R.drawable.ic_location_gray_20dp, 0, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
    }
}
