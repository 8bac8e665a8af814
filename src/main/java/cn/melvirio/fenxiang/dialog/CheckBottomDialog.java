/*
 * Shows the coupons usable for an order amount in a bottom sheet, lets the user mark one, and
 * reports its discount and id to a listener on submit. The amount travels in the fragment
 * arguments, is read in onCreateView, and is sent with the user token to the usable-coupon
 * request. The answer fills a list whose adapter reports taps back here. Tapping an item updates
 * subMoney and couponId, which submit passes on; before any tap they are "0". onStart sizes the
 * window once the dialog exists.
 */
package cn.melvirio.fenxiang.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.CouponDialogAdapter;
import cn.melvirio.fenxiang.bean.CouponList;
import cn.melvirio.fenxiang.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * The order amount is given to a constructor of its own, which keeps it in the arguments so that a
 * dialog rebuilt through the empty constructor has it too; the fragment-constructor lint check is
 * suppressed.
 */
@SuppressLint("ValidFragment")
public class CheckBottomDialog extends DialogFragment implements IBaseView, View.OnClickListener {
    private RecyclerView rv_coupon;
    private ImageView iv_close;
    private TextView tv_submit;
    /**
     * Both stay "0" when nothing is picked or the request returns no coupons, so submit then
     * reports no discount.
     */
    private String subMoney = "0";
    private String couponId = "0";
    private String amount;
    /**
     * Public and set from outside; with none set, submit does nothing.
     */
    public OnConfirmListener mOnConfirmListener;
    public void setConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }
    public interface OnConfirmListener {
        void confirmCoupon(String subMoney, String couponId);
    }

    /**
     * The empty constructor leaves the arguments unset, and onCreateView reads the amount from
     * them.
     */
    public CheckBottomDialog() {
    }

    /**
     * amount 订单总金额
     */
    public CheckBottomDialog(String amount) {
        super();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.check_coupon_layout, null);
        amount = getArguments().getString("amount");
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rv_coupon = view.findViewById(R.id.rv_coupon);
        iv_close = view.findViewById(R.id.iv_close);
        tv_submit = view.findViewById(R.id.tv_submit);

        iv_close.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Only the close icon dismisses the dialog; submit leaves it open.
                dismiss();
                break;
            case R.id.tv_submit:
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.confirmCoupon(subMoney, couponId);
                }
                break;
            default:break;
        }
    }

    private void initData() {
        checkCoupon(amount);
    }

    private void checkCoupon(String amount) {
        Map<String, String> params = API.getUserTokenMap();
        params.put("amount", amount);
        // 查询可用优惠券
        ZmVolley.request(new ZmStringRequest(API.Index050_GetCanUseCoupon, params, new VolleyDatasListener<CouponList>(this, "查询可用优惠券", CouponList.class) {

            @Override
            public void onDatasResponse(List<CouponList> datas) {
                // An empty or missing result leaves the list without an adapter and keeps the
                // default values.
                if (datas != null && datas.size() > 0) {
                    setData(datas);
                }
            }
        }, new VolleyErrorListener(this, "查询可用优惠券")), getRequestTag());

    }

    private void setData(final List<CouponList> datas) {
        for (CouponList couponList : datas) {
            // All flags are cleared so that no coupon shows as chosen until the user taps one.
            couponList.isSelected = false;
        }
        rv_coupon.setLayoutManager(new LinearLayoutManager(getContext()));
        final CouponDialogAdapter couponDialogAdapter = new CouponDialogAdapter(R.layout.item_coupon_list , datas);
        rv_coupon.setAdapter(couponDialogAdapter);
        couponDialogAdapter.setConfirmListener(new CouponDialogAdapter.OnConfirmListener() {
            @Override
            public void confirmCoupon(View view, int position) {
                // Single choice: the tapped index is marked and all others are unmarked, e.g.
                // tapping index 2 of 4 marks only that one and takes its SubMoney and Id.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        datas.get(i).isSelected = true;
                        subMoney = datas.get(i).SubMoney;
                        couponId = datas.get(position).Id;
                    } else {
                        datas.get(i).isSelected = false;
                    }
                }
                // The same list is handed back so the adapter redraws the new marks.
                couponDialogAdapter.setNewData(datas);
            }
        });
    }


    /**
     * The loading and keyboard hooks of IBaseView are empty, so this dialog shows no progress
     * indicator and does no keyboard handling of its own.
     */
    @Override
    public void showLoading(CharSequence message) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showSoftKeyboard() {

    }

    @Override
    public void hideSoftKeyboard() {

    }

    @Override
    public String getRequestTag() {
        // A null tag is passed with the coupon request.
        return null;
    }
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background means only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(windowParams);

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The sheet is full screen width and 60 percent of the screen height: on a screen 1920
            // pixels tall it is 1152 pixels high.
            dialog.getWindow().setLayout(dm.widthPixels*1, (int)(dm.heightPixels*0.6));
        }
    }


}
