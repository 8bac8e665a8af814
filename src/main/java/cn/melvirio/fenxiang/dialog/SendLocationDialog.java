/*
 * Dialog that loads the user's saved addresses and lets one be chosen for delivery.
 * initDialogContent sends the address-list request. Its response either keeps the empty-message
 * state or hands the list to setDataLocation, which preselects the first entry and wires item
 * clicks. The chosen entry's fields are cached in address, addressId, name and phone, which
 * onClick passes to the OnConfirmListener. When no list has arrived, the confirm button instead
 * closes the dialog and opens AddressActivity so an address can be added.
 */
package cn.melvirio.fenxiang.dialog;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.SendAddressAdapter;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.AddressActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SendLocationDialog extends AbsBottomDialog {
    private TextView tv_tittle;
    private ImageView iv_back;
    private RecyclerView rv_location;
    /**
     * Holds the last non-empty list from the server. It stays null until one arrives, and onClick
     * uses it to choose between confirming and adding an address.
     */
    private List<AddressInfo> infos;
    private TextView tv_not_msg;
    private SendAddressAdapter sendLocationAdapter;
    private OnConfirmListener mOnConfirmListener;
    /**
     * Fields of the currently selected address; address joins province, city, district and detail
     * with no separator between them.
     */
    private String address,phone,addressId,name;

    public void setConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    @Override
    public View initDialogContent() {
        View view = View.inflate(getContext(), R.layout.dialog_item_send_location_list, null);
        tv_tittle = view.findViewById(R.id.tv_tittle);
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rv_location = view.findViewById(R.id.rv_location);
        tv_not_msg = view.findViewById(R.id.tv_not_msg);
        tv_tittle.setText("配送至");

        // The request carries the token map from API.getUserTokenMap() and the dialog's request
        // tag. The list arrives later through this listener, so the view is returned before any
        // address is shown.
        ZmVolley.request(new ZmStringRequest(API.User012_GetMyAddressList, API.getUserTokenMap(), new VolleyDatasListener<AddressInfo>(this, "dialog地址列表", AddressInfo.class) {
            @Override
            public void onDatasResponse(List<AddressInfo> datas) {
                // Every response starts from the empty state, so a null or empty list leaves the
                // message visible and the confirm button labelled for adding an address.
                rv_location.setVisibility(View.GONE);
                tv_not_msg.setVisibility(View.VISIBLE);
                tv_confirm.setText("添加地址");
                if (datas != null && datas.size()>0){
                    rv_location.setVisibility(View.VISIBLE);
                    tv_not_msg.setVisibility(View.GONE);
                    tv_confirm.setText("确定");
                    infos  = datas;
                    setDataLocation(datas);
                }
            }
        },new VolleyErrorListener(this, "dialog地址列表")),getRequestTag());
        return view;
    }

    /**
     * Expects a non-empty list, since it reads index 0 without a check. It clears every flag, then
     * marks the first entry selected and caches its fields, so confirming without a tap still
     * sends an address.
     */
    private void setDataLocation(List<AddressInfo> datas) {
        for (int i = 0 ; i<datas.size();i++){
            datas.get(i).isSelected = false;
        }
        AddressInfo addressInfo = datas.get(0);
        address = addressInfo.ProvinceName + addressInfo.CityName + addressInfo.DistrictName + addressInfo.DetailAddress;
        addressId = addressInfo.Id;
        name = addressInfo.Name;
        phone = addressInfo.Phone;
        addressInfo.isSelected = true;
        sendLocationAdapter = new SendAddressAdapter(R.layout.dialog_send_location_content, datas);
        rv_location.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_location.setAdapter(sendLocationAdapter);
        sendLocationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: only the tapped position is flagged, and its fields replace
                // the cached ones. The adapter is then given the same list again so it redraws the
                // flags.
                for (int i = 0 ; i<datas.size() ; i++){
                    if (i==position){
                        datas.get(i).isSelected = true;
                        AddressInfo addressInfo = datas.get(position);
                        address = addressInfo.ProvinceName+addressInfo.CityName+addressInfo.DistrictName+addressInfo.DetailAddress;
                        addressId = addressInfo.Id;
                        name = addressInfo.Name;
                        phone = addressInfo.Phone;
                    }else{
                        datas.get(i).isSelected = false;
                    }
                }
                sendLocationAdapter.setNewData(datas);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.tv_confirm:
                // A non-empty list means setDataLocation has already cached an address. If no
                // listener is set, the tap does nothing and the dialog stays open.
                if (infos != null && infos.size() > 0) {
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.confirmGoods(address, addressId, name, phone);
                    }
                } else {
                    // With no addresses, the confirm button acts as the add-address action,
                    // matching the label set in the empty state.
                    dismiss();
                    startActivity(new Intent(getContext(), AddressActivity.class).putExtra("type", "0"));
                }
                break;
        }
    }

    /**
     * Receives the selected address fields when the user confirms.
     */
    public interface OnConfirmListener {
        void confirmGoods(String address, String addressId, String name,String phone);
    }
}
