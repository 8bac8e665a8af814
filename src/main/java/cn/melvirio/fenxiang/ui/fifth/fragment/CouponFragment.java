/*
 * Lists the user's coupons of one kind, chosen by the int handed to the constructor and sent to
 * the server as "tag". The overrides give the base recycler fragment a linear layout, a
 * CouponAdapter over dataList, the request URL and the paged token parameters. They also give it a
 * parser that logs the raw response and marks every parsed coupon as selected before returning it.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.CouponAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.CouponList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 用户的优惠券列表
 */
@SuppressLint("ValidFragment")
public class CouponFragment extends BaseRecyclerFragment<CouponList> {
    /**
     * The no-argument constructor leaves type at its int default of 0, so such an instance asks
     * for tag "0".
     */
    public CouponFragment() {
    }

    public CouponFragment(int type) {
        this.type = type;
    }

    /**
     * Read only by setParams, where it becomes the "tag" value; for example, new CouponFragment(2)
     * sends tag "2".
     */
    private int type;


    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CouponList, BaseViewHolder> initAdapter() {
        return new CouponAdapter(R.layout.item_coupon_list, dataList);
    }

    @Override
    public String setUrl() {
        return API.User004_GetUserCouponList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("tag", String.valueOf(type));
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<CouponList> filterResponse(String result) {
        // Logs the raw response text under the tag "我的优惠券" before it is parsed.
        AtyUtils.i("我的优惠券", result);
        List<CouponList> list = null;
        if (API.filterJson(result)) {
            list = API.parseJson(result, CouponList.class);
            // Every coupon in this list is flagged selected, whereas GetCouponFragment starts its
            // coupons unselected.
            for (CouponList couponList : list) {
                couponList.isSelected = true;
            }
        }
        return list;
    }
}
