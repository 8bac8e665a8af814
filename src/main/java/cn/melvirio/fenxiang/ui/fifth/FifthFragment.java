/*
 * Builds the account ("mine") screen, which shows the signed-in user's profile, balance, coupon
 * and point counts and order shortcuts, and opens the matching activity for each tapped row.
 * initView looks up every widget and registers this fragment as their click listener. The
 * UserInfoPresenter fetches user info from initData, onResume, a successful login and a type-1
 * LoginEvent. Results come back through setUserInfo, which stores the user in the `user` field and
 * redraws the screen. onClick reads that same field to decide where the open-shop entry leads, and
 * it sends any tap to the login screen while isLogin() is false.
 */
package cn.melvirio.fenxiang.ui.fifth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.event.LoginEvent;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.UserInfoPresenter;
import cn.melvirio.fenxiang.ui.fifth.activity.ApplicationOpenShopActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.AuditingActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.CouponActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.GetCouponActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.InviteActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyCollectionActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyCommentActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyOrderActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyPurseActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.PersonalInfoActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.PointsAndTeamActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.SettingActivity;
import cn.melvirio.fenxiang.ui.first.activity.AddressActivity;
import cn.melvirio.fenxiang.ui.first.activity.CategoryVipActivity;
import cn.melvirio.fenxiang.ui.first.activity.OnLineServiceActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.ShoppingCarActivity;
import cn.melvirio.fenxiang.view.UserInfoView;

import com.squareup.otto.Subscribe;

/**
 * Implements both UserInfoView and View.OnClickListener, so one instance is passed to the
 * presenter and to every clickable widget, and all taps meet in the single onClick switch.
 */
public class FifthFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView, View.OnClickListener {

    private TextView tv_red_dot;
    private TextView tv_open_shop;
    private TextView tv_vip_center;
    private ImageView iv_shop_car;
    private TextView tv_vip_kinds;
    private ImageView iv_vip;
    private ImageView iv_massage;
    private ImageView iv_open_list;
    private SuperImageView iv_avatar;
    private TextView tv_user_name;
    private TextView tv_money;
    private TextView tv_coupon;
    private TextView tv_team;

    private TextView tv_order;
    private TextView tv_all_order;
    private RelativeLayout rv_refund;
    private RelativeLayout rv_wait_pay;
    private RelativeLayout rv_finished;
    private RelativeLayout rv_take_goods;
    private RelativeLayout rv_wait_send_out_goods;
    private RelativeLayout rl_coupon;

    /**
     * Holds the last value given to setUserInfo. It is null until the first fetch result arrives
     * and again after a logout event, and onClick reads it only for the open-shop case.
     */
    private UsersInfo user;
    private LinearLayout ll_shop_order;
    private TextView tv_shop_order;
    private RelativeLayout rl_money_num;
    private RelativeLayout rl_credit;

    private RelativeLayout rv_shop_order_finished;
    private RelativeLayout rv_shop_order_take_goods;
    private RelativeLayout rv_shop_order_wait_send_out_goods;
    private RelativeLayout rv_shop_order_wait_pay;
    private TextView tv_history;
    private TextView tv_collection;
    private TextView tv_take_goods_location;
    private TextView tv_online_service;
    private TextView tv_my_comment;
    private TextView tv_invite_friends;
    private TextView tv_coupon_center;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent and the container argument is ignored, so
        // layout_* attributes on the layout's root element are not applied against a parent.
        return View.inflate(mActivity, R.layout.fragment_mine, null);
    }

    @Override
    public void initView(View view) {
        // tv_red_dot and iv_vip get no click listener; they are display-only, and setUserInfo
        // toggles their visibility.
        tv_red_dot = view.findViewById(R.id.tv_red_dot);
        iv_vip = view.findViewById(R.id.iv_vip);

        iv_open_list = view.findViewById(R.id.iv_open_list);
        iv_open_list.setOnClickListener(this);

        iv_shop_car = view.findViewById(R.id.iv_shop_car);
        iv_shop_car.setOnClickListener(this);

        iv_massage = view.findViewById(R.id.iv_massage);
        iv_massage.setOnClickListener(this);

        iv_avatar = view.findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);

        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_user_name.setOnClickListener(this);

        tv_open_shop = view.findViewById(R.id.tv_open_shop);
        tv_open_shop.setOnClickListener(this);

        tv_vip_center = view.findViewById(R.id.tv_vip_center);
        tv_vip_center.setOnClickListener(this);

        tv_vip_kinds = view.findViewById(R.id.tv_vip_kinds);
        tv_vip_kinds.setOnClickListener(this);

        tv_order = view.findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
        // The three counters have no listener of their own; setUserInfo writes their text, and
        // taps are handled by the rl_ rows registered just below.
        tv_money = view.findViewById(R.id.tv_money);
        tv_coupon = view.findViewById(R.id.tv_coupon);
        tv_team = view.findViewById(R.id.tv_team);

        rl_money_num = view.findViewById(R.id.rl_money_num);
        rl_money_num.setOnClickListener(this);

        rl_coupon = view.findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);

        rl_credit = view.findViewById(R.id.rl_credit);
        rl_credit.setOnClickListener(this);

        tv_all_order = view.findViewById(R.id.tv_all_order);
        tv_all_order.setOnClickListener(this);
        rv_wait_pay = view.findViewById(R.id.rv_wait_pay);//待付款
        rv_wait_pay.setOnClickListener(this);
        rv_wait_send_out_goods = view.findViewById(R.id.rv_wait_send_out_goods);//待发货
        rv_wait_send_out_goods.setOnClickListener(this);
        rv_take_goods = view.findViewById(R.id.rv_take_goods);//待收货
        rv_take_goods.setOnClickListener(this);
        rv_finished = view.findViewById(R.id.rv_finished);//已完成
        rv_finished.setOnClickListener(this);
        rv_refund = view.findViewById(R.id.rv_refund);//售后
        rv_refund.setOnClickListener(this);

        tv_shop_order = view.findViewById(R.id.tv_shop_order);
        tv_shop_order.setOnClickListener(this);

        rv_shop_order_wait_pay = view.findViewById(R.id.rv_shop_order_wait_pay);
        rv_shop_order_wait_pay.setOnClickListener(this);
        rv_shop_order_wait_send_out_goods = view.findViewById(R.id.rv_shop_order_wait_send_out_goods);
        rv_shop_order_wait_send_out_goods.setOnClickListener(this);
        rv_shop_order_take_goods = view.findViewById(R.id.rv_shop_order_take_goods);
        rv_shop_order_take_goods.setOnClickListener(this);
        rv_shop_order_finished = view.findViewById(R.id.rv_shop_order_finished);
        rv_shop_order_finished.setOnClickListener(this);

        tv_history = view.findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);
        tv_collection = view.findViewById(R.id.tv_collection);
        tv_collection.setOnClickListener(this);

        tv_take_goods_location = view.findViewById(R.id.tv_take_goods_location);
        tv_take_goods_location.setOnClickListener(this);
        tv_online_service = view.findViewById(R.id.tv_online_service);
        tv_online_service.setOnClickListener(this);
        tv_my_comment = view.findViewById(R.id.tv_my_comment);
        tv_my_comment.setOnClickListener(this);
        tv_invite_friends = view.findViewById(R.id.tv_invite_friends);
        tv_invite_friends.setOnClickListener(this);

        tv_coupon_center = view.findViewById(R.id.tv_coupon_center);
        tv_coupon_center.setOnClickListener(this);

        // ll_shop_order gets no listener; setUserInfo shows or hides it together with
        // tv_shop_order, and only its child rows react to taps.
        ll_shop_order = view.findViewById(R.id.ll_shop_order);
    }

    @Override
    public void onClick(View v) {
        // Every tap is gated here. While isLogin() is false, any registered view leads to
        // toLoginActivity, whatever its id.
        if (isLogin()) {
            // Each case starts exactly one activity. tv_user_name and tv_vip_kinds register this
            // listener but have no case, so when logged in, tapping them does nothing.
            switch (v.getId()) {
                case R.id.iv_open_list://setting
                    startActivity(new Intent(mActivity, SettingActivity.class));
                    break;
                case R.id.iv_shop_car://购物车
                    startActivity(new Intent(mActivity, ShoppingCarActivity.class));
                    break;
                case R.id.iv_massage://消息
                    startActivity(new Intent(mActivity, MsgActivity.class));
                    break;
                case R.id.iv_avatar://用户信息
                    startActivity(new Intent(mActivity, PersonalInfoActivity.class));
                    break;
                case R.id.tv_open_shop://开店
                    // With user still null, for example before the first fetch returns, the tap
                    // does nothing. Status 0 or 3 opens the application form. Status 1 or 2 opens
                    // AuditingActivity and passes the status along as an extra. Any other status
                    // value also does nothing.
                    if (user != null) {
                        if (user.EnumVerifyStatus == 0 || user.EnumVerifyStatus == 3) {
                            startActivity(new Intent(mActivity, ApplicationOpenShopActivity.class));
                        } else if (user.EnumVerifyStatus == 1 || user.EnumVerifyStatus == 2) {
                            startActivity(new Intent(mActivity, AuditingActivity.class)
                                    .putExtra("EnumVerifyStatus", user.EnumVerifyStatus));
                        }
                    }
                    break;
                case R.id.tv_vip_center://会员分类
                    startActivity(new Intent(mActivity, CategoryVipActivity.class));
                    break;
                case R.id.tv_order://我的订单
                    // MyOrderActivity takes a String "id" that selects the order group and an int
                    // "type" that selects the tab. The buyer rows below use id "1" with types 1 to
                    // 4 for awaiting payment, awaiting shipment, awaiting receipt and finished,
                    // and type 0 for the whole list. This header alone uses id "3".
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "3").putExtra("type", 0));
                    break;
                case R.id.tv_all_order://我的订单
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "1").putExtra("type", 0));
                    break;
                case R.id.rv_wait_pay://待支付订单
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "1").putExtra("type", 1));
                    break;
                case R.id.rv_wait_send_out_goods://待发货
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "1").putExtra("type", 2));
                    break;
                case R.id.rv_take_goods://待收货
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "1").putExtra("type", 3));
                    break;
                case R.id.rv_finished://已完成
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "1").putExtra("type", 4));
                    break;
                case R.id.rv_refund://售后
                    // After-sales is the only entry with id "4" and type 6, so it does not follow
                    // the 0 to 4 tab numbering shared by the other order rows.
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "4").putExtra("type", 6));
                    break;
                case R.id.rl_coupon://优惠券
                    startActivity(new Intent(mActivity, CouponActivity.class).putExtra("type", 0));
                    break;
                case R.id.tv_my_comment://我的荐店
                    startActivity(new Intent(mActivity, MyCommentActivity.class));
                    break;
                case R.id.rl_credit://积分和团队
                    startActivity(new Intent(mActivity, PointsAndTeamActivity.class));
                    break;
                case R.id.rl_money_num://资金余额
                    startActivity(new Intent(mActivity, MyPurseActivity.class));
                    break;
                case R.id.tv_shop_order://卖家订单
                    // Seller order entries reuse the buyer tab numbers with id "2". For example,
                    // the seller awaiting-shipment row sends id "2", type 2, where the buyer row
                    // sends id "1", type 2.
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "2").putExtra("type", 0));
                    break;
                case R.id.rv_shop_order_finished://卖家--已完成
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "2").putExtra("type", 4));
                    break;
                case R.id.rv_shop_order_take_goods://卖家--待收货
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "2").putExtra("type", 3));
                    break;
                case R.id.rv_shop_order_wait_send_out_goods://卖家--待发货
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "2").putExtra("type", 2));
                    break;
                case R.id.rv_shop_order_wait_pay://卖家--待付款
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("id", "2").putExtra("type", 1));
                    break;
                case R.id.tv_collection://我的收藏
                    // Collection and browsing history share one activity, told apart only by the
                    // int type: 1 for collection, 2 for history.
                    startActivity(new Intent(mActivity, MyCollectionActivity.class).putExtra("type", 1));
                    break;
                case R.id.tv_history://浏览历史
                    startActivity(new Intent(mActivity, MyCollectionActivity.class).putExtra("type", 2));
                    break;
                case R.id.tv_take_goods_location://提货地址
                    // Here "type" is put as the String "0", not an int like the other extras, so
                    // the receiving side has to read it as a String extra.
                    startActivity(new Intent(mActivity, AddressActivity.class).putExtra("type", "0"));
                    break;
                case R.id.tv_online_service://在线客服
                    startActivity(new Intent(mActivity, OnLineServiceActivity.class));
                    break;
                case R.id.tv_invite_friends://邀请好友
                    startActivity(new Intent(mActivity, InviteActivity.class));
                    break;
                case R.id.tv_coupon_center://领券中心
                    startActivity(new Intent(mActivity, GetCouponActivity.class));
                    break;

            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        // Returns a new presenter on every call, so any state it holds starts fresh for each call.
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        // Hands this fragment, as its UserInfoView, to the presenter. mPresenter must already be
        // set when this runs.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Resets the screen to its logged-out defaults before requesting, so data from an earlier
        // user is not left showing while the request is pending. The view fields must already be
        // bound by initView, or this call hits null widgets.
        setUserInfo(null);
        mPresenter.getUserInfo(mActivity);
    }

    /**
     * An Otto subscriber, which receives LoginEvent only while this object is registered on a Bus.
     * Type 1 triggers a refetch, type 2 clears the screen to the guest state, and any other type
     * is ignored.
     */
    @Subscribe
    public void updateUserState(LoginEvent event) {
        if (event.type == 1) {
            mPresenter.getUserInfo(mActivity);

        } else if (event.type == 2) {
            setUserInfo(null);
        }
    }

    @Override
    public void toLoginSuccess(Intent intent) {
        // Refetches user info whatever the returned intent contains; the visible update still
        // comes only through setUserInfo.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void notifyData() {
        // Delegates to initData, so a data notification both clears the screen and starts a new
        // fetch.
        initData();
    }

    @Override
    public void setUserInfo(UsersInfo user) {
        // Redraws in two passes. First every widget is set to its guest default: blank counters,
        // default avatar, open-shop visible, seller orders and VIP badge hidden. Then real values
        // are filled in only for a logged-in user, so no field from a previous user can survive a
        // redraw.
        this.user = user;
        tv_red_dot.setVisibility(View.INVISIBLE);//暂无消息红点
        tv_user_name.setText("");
        tv_vip_kinds.setText("会员等级");
        tv_vip_center.setText("开通PLUS");
        tv_money.setText("0");
        tv_coupon.setText("0");
        tv_team.setText("0");
        tv_user_name.setText("登录/注册");
        iv_avatar.setImageResource(R.drawable.user_head);
        tv_shop_order.setVisibility(View.GONE);
        ll_shop_order.setVisibility(View.GONE);
        tv_open_shop.setVisibility(View.VISIBLE);
        iv_vip.setVisibility(View.GONE);
        // Needs both a non-null user and API.isLogin(). A user object that arrives after the login
        // state has been cleared still leaves the guest layout in place.
        if (user != null && API.isLogin()) {
            // The avatar URL is API.IMAGE_URL joined to user.AvatarImage, with
            // R.drawable.user_head passed as the fallback image to the loader.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + user.AvatarImage, iv_avatar, R.drawable.user_head);
            tv_user_name.setText(user.NickName);
            tv_vip_kinds.setText(user.UserLevelName);
            // Hides the open-shop entry for users who are already sellers, so onClick's status
            // routing is reachable only for non-sellers.
            tv_open_shop.setVisibility(user.IsSeller ? View.GONE : View.VISIBLE);//申请开店
            tv_vip_center.setText("开通PLUS");

            // Balance and Integral both go through AtyUtils.get2Point before display, while
            // CouponCount is passed to setText as it stands.
            tv_money.setText(AtyUtils.get2Point(user.Balance));
            tv_coupon.setText(user.CouponCount);
            tv_team.setText(AtyUtils.get2Point(user.Integral));

            // A non-PLUS user gets INVISIBLE rather than the GONE used in the guest reset, so the
            // badge keeps its space in the layout once someone is logged in.
            iv_vip.setVisibility(user.IsPlus ? View.VISIBLE : View.INVISIBLE);
            // Seller order shortcuts appear only for a seller whose EnumVerifyStatus is 2. For
            // example, IsSeller true with status 1 keeps both the header and the row group hidden
            // from the reset above.
            if (user.IsSeller && user.EnumVerifyStatus == 2) {
                tv_shop_order.setVisibility(View.VISIBLE);
                ll_shop_order.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so returning from any activity opened in onClick, such as
        // PersonalInfoActivity, redraws the screen with fresh data.
        mPresenter.getUserInfo(mActivity);
    }
}
