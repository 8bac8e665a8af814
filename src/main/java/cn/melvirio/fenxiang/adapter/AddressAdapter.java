/*
 * Binds saved addresses to rows and registers the edit, delete and set-default views as child
 * click targets, so taps reach the adapter's child-click listener rather than being handled here.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.AddressInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    public AddressAdapter(int layoutResId, @Nullable List<AddressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_delete);

        // Only a non-default address registers the set-default view for clicks, so a tap on the
        // current default reports nothing.
        if (!item.IsDefault) {
            helper.addOnClickListener(R.id.tv_default_address);
        }

        TextView tv_default_address = helper.getView(R.id.tv_default_address);

        helper.setText(R.id.tv_name, item.Name);
        helper.setText(R.id.tv_phone, item.Phone);
        // The four parts are joined with no separator between them.
        helper.setText(R.id.tv_address, item.ProvinceName + item.CityName + item.DistrictName + item.DetailAddress);
        // The selected or normal icon is drawn on the left of the text; the three zeros leave the
        // other sides empty.
        tv_default_address.setCompoundDrawablesWithIntrinsicBounds(item.IsDefault ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
    }
}
