/*
 * Shows the user's integral transfer records, reusing the parent's layout manager and response
 * parsing with its own endpoint, parameters and row adapter. Each row has a cancel and a confirm
 * control. Cancel posts the transfer-fail update at once. Confirm first shows a hint dialog and
 * posts the transfer update only when that dialog's confirm button is pressed. Both requests show
 * a loading message, send the row's Id with the user token, and reload the list on success.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MsgDetailsAdapter3;
import cn.melvirio.fenxiang.bean.MsgList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 享豆转让
 */

public class MsgDetailsFragment3 extends MsgDetailsFragment1 {

    @Override
    public BaseQuickAdapter<MsgList, BaseViewHolder> initAdapter() {
        MsgDetailsAdapter3 mAdapter = new MsgDetailsAdapter3(R.layout.item_msg_details_list3,dataList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child's id picks the action; taps on any other child view do nothing.
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        // Cancel posts its request straight away, with no dialog first.
                        setCancel(position);
                        break;
                    case R.id.tv_confirm:
                        new DefaultHintDialog(mActivity).showHintDialog2("提示","请确保已与对方沟通，并且同时在线，两小时内双方必须在转让记录中点击再次确认，完成转让，否则有可能对您的信用产生极大的影响",
                                new DefaultHintDialogListener() {

                                    @Override
                                    public void clickConfirmButton() {
                                        // position is captured from the original click, so the row
                                        // read is whichever sits at that index when the dialog
                                        // button is pressed.
                                        setConfirm(position);
                                    }

                                    @Override
                                    public void clickCancelButton() {

                                    }
                                });
                        break;
                }
            }
        });
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.Integral008_GetIntegralTransferList;
    }

    @Override
    public Map<String, String> setParams() {
        // Unlike the parent, no EnumMessageGroup parameter is sent, so initEnumMessageGroup has no
        // effect on this list.
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "10");
        return map;
    }

    private void setConfirm(int position) {
        showLoading("正在获取享豆...");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", dataList.get(position).Id);

        // On success refresh reloads every record, so the row's new state comes from the server;
        // on failure VolleyErrorListener is given the fallback message text.
        ZmVolley.request(new ZmStringRequest(API.Integral009_UpdateIntegralTransferInfo, map, new VolleySuccessListener(this, "获取享豆", 3) {
            @Override
            public void onSuccessResponse(String result) {
                refresh();
            }
        }, new VolleyErrorListener(this, "获取享豆", "获取享豆失败，请稍后再试！")), REQUEST_TAG);
    }

    private void setCancel(int position) {
        // The loading text is the same as in setConfirm.
        showLoading("正在获取享豆...");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", dataList.get(position).Id);

        // This follows the same steps as setConfirm but posts to the transfer-fail endpoint.
        ZmVolley.request(new ZmStringRequest(API.Integral026_UpdateIntegralTransferFail, map, new VolleySuccessListener(this, "拒绝获取享豆", 3) {
            @Override
            public void onSuccessResponse(String result) {
                refresh();
            }
        }, new VolleyErrorListener(this, "拒绝获取享豆", "拒绝失败，请稍后再试！")), REQUEST_TAG);
    }


}
