/*
 * Drives the coupon claim screen, reusing CouponFragment's layout manager but swapping in its own
 * URL, parameters, adapter and parser. Parsed coupons start unselected, and tapping a row flips
 * its isSelected flag and rebinds the adapter. The inflated top bar has a back icon that finishes
 * the activity and a "领取" button. That button joins the Ids of the selected rows with commas,
 * posts them to User022_AddUserCoupon, and on success calls refresh() to reload the list. dataList
 * is the state shared by the click listener, the selection helpers and the parser.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.GetCouponAdapter;
import cn.melvirio.fenxiang.bean.CouponList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 领取优惠券列表
 */

public class GetCouponFragment extends CouponFragment implements View.OnClickListener {

    /**
     * Kept in a field so the row click listener can rebind it after changing a selection flag.
     */
    private GetCouponAdapter couponAdapter;
    /**
     * Remembered so that a later initTopView call removes this view before adding a new one.
     */
    private View topView;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_edit;

    @Override
    public String setUrl() {
        return API.User021_GetCouponList;
    }

    @Override
    public Map<String, String> setParams() {
        // Unlike the parent class, no "tag" is sent, so the constructor's type value plays no part
        // in this request.
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public BaseQuickAdapter<CouponList, BaseViewHolder> initAdapter() {
        couponAdapter = new GetCouponAdapter(R.layout.item_coupon_list, dataList);
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CouponList couponList = dataList.get(position);
                // Flips the flag on the shared dataList item, which both the adapter and
                // getSelectedCoupons read.
                couponList.isSelected = !couponList.isSelected;
                // Rebinds the adapter with the same list so the row redraws with its new selection
                // state.
                couponAdapter.setNewData(dataList);
            }
        });
        return couponAdapter;
    }

    @Override
    public List<CouponList> filterResponse(String result) {
        List<CouponList> couponLists = null;
        if (API.filterJson(result)) {
            couponLists = API.parseJson(result, CouponList.class);
            for (CouponList couponList : couponLists) {
                // Claimable coupons start unselected, the reverse of CouponFragment, so the user
                // opts in row by row.
                couponList.isSelected = false;
            }
        }
        return couponLists;

    }

    /**
     * Created in initData after super.initData(). getSelectedCoupons appends to it on every call.
     */
    private List<Integer> positionList;

    @Override
    public void initData() {
        super.initData();
        positionList = new ArrayList<>();
    }

    /**
     * Walks dataList in order and returns the selected items; it also records each one's index in
     * positionList.
     */
    private List<CouponList> getSelectedCoupons() {
        List<CouponList> couponLists = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            CouponList couponList = dataList.get(i);
            if (couponList.isSelected) {
                couponLists.add(couponList);
                positionList.add(i);
            }
        }
        return couponLists;
    }

    /**
     * Builds the "ids" parameter. For example, if the coupons with Id 5 and 9 are selected, the
     * loop yields "5,9," and the trim gives "5,9". With no selection the result stays empty.
     */
    private String getSelectedCouponIds() {
        String ids = "";
        List<CouponList> selects = getSelectedCoupons();
        if (selects != null && selects.size() > 0) {
            for (int i = 0; i < selects.size(); i++) {
                CouponList couponList = selects.get(i);
                ids += couponList.Id + ",";
            }
        }
        // Strips only the single trailing comma left by the loop.
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void initTopView() {
        // Drops any top bar from an earlier call, so repeated calls never stack two bars in
        // topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.layout_shoppingcar_top, null);
        iv_back = topView.findViewById(R.id.iv_car_back);
        iv_back.setOnClickListener(this);
        tv_title = topView.findViewById(R.id.tv_car_title);
        tv_edit = topView.findViewById(R.id.tv_car_edit);
        tv_edit.setOnClickListener(this);
        // The same shared layout has its title and action label replaced with the claim-centre
        // text.
        tv_title.setText("领劵中心");
        tv_edit.setText("领取");
        topLayout.addView(topView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_car_back:
                mActivity.finish();
                break;
            case R.id.tv_car_edit:
                getCoupon();
                break;
        }
    }

    private void getCoupon() {
        Map<String, String> map = API.getUserTokenMap();
        // Reads the current selection at the moment of the tap; with nothing selected, the request
        // still goes out with an empty ids value.
        map.put("ids", getSelectedCouponIds());

        ZmStringRequest request = new ZmStringRequest(API.User022_AddUserCoupon, map, new VolleySuccessListener(this, "领取优惠券", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Reloads the list after a successful claim; the new rows pass through
                // filterResponse and so come back unselected.
                refresh();
            }
        }, new VolleyErrorListener(this, "领取优惠券", "领取优惠券失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }
}
