/*
 * Shows one order's details and lets the buyer or seller act on it. The order id, status type and
 * kind come from the launching Intent, and the kind picks which endpoint is fetched with the user
 * token plus id. filterResponse stamps the kind onto the order and its goods, keeps the first
 * order in info, and fills the header and footer views through setInfo. It then hands that order's
 * goods to the adapter. setInfo picks labels, visibility and click actions by status and kind.
 * Those clicks open chat, tracking, refund or evaluation screens, or send Volley requests that
 * close the screen or patch the shown values.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.OrderDetailsAdapter;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.KuaiDi;
import cn.melvirio.fenxiang.bean.OrderInfo;
import cn.melvirio.fenxiang.chat.ChatActivity;
import cn.melvirio.fenxiang.dialog.CancelOrderDialog;
import cn.melvirio.fenxiang.dialog.ChangePriceDialog;
import cn.melvirio.fenxiang.dialog.SendGoodsDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.fifth.activity.EvaluateOrderGoodsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.ReturnRefundActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.SeeCourierActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.EaseConstant;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class OrderDetailsFragment extends BaseRecyclerFragment<GoodsInfo> implements View.OnClickListener {

	/**
	 * Order id from the Intent; it is sent as the "id" parameter of every request here and is
	 * forwarded to the refund and evaluation screens.
	 */
	private String id;
	/**
	 * Status selector for setInfo; when the extra is missing it defaults to 0, which matches no
	 * case, so nothing is filled in.
	 */
	private int type;
	/**
	 * kinds holds "1", "2" or "3" as text; it picks the fetch URL in initData and the button set
	 * in setInfo. url is whatever initData chose.
	 */
	private String kinds, url, reason;
	/**
	 * Kept so that a successful price change can rebind the goods rows.
	 */
	private OrderDetailsAdapter orderDetailsAdapter;
	private ImageView iv_order_state;
	private TextView tv_show_logistics_msg, tv_order_state, tv_order_state1, tv_name, tv_phone, tv_address,
			tv_service, tv_order1, tv_order2, tv_order3, tv_words, tv_total_price, tv_freight, tv_coupon, tv_real_pay,
			tv_order_number, tv_add_time, tv_payment_time, tv_send_time, tv_receive_time, tv_shop_name;
	private RelativeLayout rv_shop_title, rl_words, rl_pay_time, rl_send_goods, rl_deal_success, rl_coupon;
	private LinearLayout ll_bottom;
	/**
	 * The first order of the last parsed response; it stays null until filterResponse succeeds,
	 * and onClick and updateOrderPrice read it.
	 */
	private OrderInfo info;
	// 取消订单Dialog
	private CancelOrderDialog cancelOrderDialog;

	/**
	 * Reads all extras before calling super.initData(), so anything the base class reads through
	 * setUrl or setParams already sees url and id.
	 */
	@Override
	public void initData() {
		id = getActivity().getIntent().getStringExtra("id");
		type = getActivity().getIntent().getIntExtra("type", 0);
		kinds = getActivity().getIntent().getStringExtra("kinds");
		reason = getActivity().getIntent().getStringExtra("reason");
		// Integer.parseInt throws if kinds is null or not numeric; a number outside 1–3 leaves url
		// null.
		switch (Integer.parseInt(kinds)) {
		case 1:
			url = API.Index035_GetOrderInfoModel;
			break;
		case 2:
			url = API.Index041_GetOrderInfoModle;
			break;
		case 3:
			url = API.User006_GetIntegralOrderInfo;
			break;
		}
		super.initData();
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
		// The adapter is built over the base class's dataList, so the goods list held there is
		// what the rows show.
		orderDetailsAdapter = new OrderDetailsAdapter(R.layout.item_order_details, dataList);
		return orderDetailsAdapter;
	}

	@Override
	public String setUrl() {
		return url;
	}

	@Override
	public Map<String, String> setParams() {
		// The request body is the token map from API plus this order's id; the same shape is
		// reused by the action requests below.
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		return params;
	}

	@Override
	public List<GoodsInfo> filterResponse(String response) {
		AtyUtils.i("订单详情", response);
		List<GoodsInfo> list = null;
		if (API.filterJson(response)) {
			List<OrderInfo> orderInfos = API.parseJson(response, OrderInfo.class);
			for (OrderInfo orderInfo : orderInfos) {
				orderInfo.Kinds = kinds;
				for (GoodsInfo info : orderInfo.GoodsList) {
					info.Kinds = kinds;
				}
			}
			// The field is set before setInfo so that click handlers created there and onClick
			// later read the same order.
			info = orderInfos.get(0);
			setInfo(info);
			list = info.GoodsList;
		}
		return list;
	}

	@Override
	protected void initListener() {
		// Both pull-to-refresh and load-more are off, because the details come as one response.
		setEnableRefreshLoadMore(false, false);
	}

	@Override
	public void initHeaderView(BaseQuickAdapter<GoodsInfo, BaseViewHolder> adapter) {
		// Inflated without a parent and added as the adapter header. The store, state, receiver
		// and service views bound here must exist before setInfo runs, since setInfo writes to
		// them without null checks.
		View orderHeadView = View.inflate(mActivity, R.layout.order_details_head, null);
		rv_shop_title = orderHeadView.findViewById(R.id.rv_shop_title);
		tv_shop_name = orderHeadView.findViewById(R.id.tv_shop_name);
		tv_show_logistics_msg = orderHeadView.findViewById(R.id.tv_show_logistics_msg);
		iv_order_state = orderHeadView.findViewById(R.id.iv_order_state);
		tv_order_state = orderHeadView.findViewById(R.id.tv_order_state);
		tv_order_state1 = orderHeadView.findViewById(R.id.tv_order_state1);
		tv_name = orderHeadView.findViewById(R.id.tv_name);
		tv_phone = orderHeadView.findViewById(R.id.tv_phone);
		tv_address = orderHeadView.findViewById(R.id.tv_address);
		tv_service = orderHeadView.findViewById(R.id.tv_service);
		tv_service.setOnClickListener(this);
		// Both header links route to this fragment's onClick, which switches on the view id.
		tv_show_logistics_msg.setOnClickListener(this);
		adapter.addHeaderView(orderHeadView);
	}

	@Override
	public void initFooterView(BaseQuickAdapter<GoodsInfo, BaseViewHolder> adapter) {
		// Footer with the money rows, time rows and the action bar tv_order1–3. Like the header,
		// it must be bound before setInfo uses it.
		View orderFootView = View.inflate(mActivity, R.layout.order_details_foot, null);
		tv_total_price = orderFootView.findViewById(R.id.tv_total_price);
		rl_coupon = orderFootView.findViewById(R.id.rl_coupon);
		ll_bottom = orderFootView.findViewById(R.id.ll_bottom);
		tv_freight = orderFootView.findViewById(R.id.tv_freight);
		tv_coupon = orderFootView.findViewById(R.id.tv_coupon);
		tv_real_pay = orderFootView.findViewById(R.id.tv_real_pay);
		tv_words = orderFootView.findViewById(R.id.tv_words);
		tv_order_number = orderFootView.findViewById(R.id.tv_order_number);
		tv_add_time = orderFootView.findViewById(R.id.tv_add_time);
		tv_payment_time = orderFootView.findViewById(R.id.tv_payment_time);
		tv_send_time = orderFootView.findViewById(R.id.tv_send_time);
		tv_receive_time = orderFootView.findViewById(R.id.tv_receive_time);
		tv_order1 = orderFootView.findViewById(R.id.tv_order1);
		tv_order2 = orderFootView.findViewById(R.id.tv_order2);
		tv_order3 = orderFootView.findViewById(R.id.tv_order3);
		rl_words = orderFootView.findViewById(R.id.rl_words);
		rl_pay_time = orderFootView.findViewById(R.id.rl_pay_time);
		rl_send_goods = orderFootView.findViewById(R.id.rl_send_goods);
		rl_deal_success = orderFootView.findViewById(R.id.rl_deal_success);
		adapter.addFooterView(orderFootView);
	}

	@Override
	public boolean isHasLoadMore() {
		// No paging, which matches the refresh and load-more being turned off in initListener.
		return false;
	}

	// “立即支付”监听
	public interface ConfirmPayListener {
		public void onPayShow(double totalPrice);
	}

	private ConfirmPayListener mOnConfirmPayListener;

	public void setConfirmPayListener(ConfirmPayListener listener) {
		this.mOnConfirmPayListener = listener;
	}

	/**
	 * The outer switch on type sets the state image, texts and hidden rows. Inside it, checks on
	 * info.Kinds wire the action buttons. Kind "3" hides the price rows, coupon row, bottom bar
	 * and store title instead of filling them. A type with no case leaves every view as inflated.
	 */
	private void setInfo(final OrderInfo info) {
		switch (type) {
		case 1:// 待支付
			if (info.Kinds.equals("1")) {
				tv_order1.setText("取消订单");
				tv_order2.setText("立即支付");
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new cancel dialog is created on each click, and the field keeps it so
						// that cancelOrder's success callback can dismiss it.
						cancelOrderDialog = new CancelOrderDialog();
						cancelOrderDialog.show(mFragmentManager, "取消订单原因");
						cancelOrderDialog.setConfirmListener(new CancelOrderDialog.OnConfirmListener() {
							@Override
							public void confirmOrder(String cancelOrderReason) {
								cancelOrder(cancelOrderReason);
							}
						});
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnConfirmPayListener != null) {
							// Double.valueOf throws on a null or unparsable PayableAmount before
							// the listener is reached.
							mOnConfirmPayListener.onPayShow(Double.valueOf(info.PayableAmount));
						}
					}
				});
			}
			if (info.Kinds.equals("2")) {
				tv_order1.setText("联系买家");
				tv_order2.setText("修改价格");
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Registers the other party's IM user name, avatar URL and nickname with
						// the application's user provider, then opens a single chat with that IM
						// user.
						MyApplication.userProvider.setUser(info.IMUserName, info.ImageUrl, info.NickName);
						ChatActivity.navToChat(mActivity, info.IMUserName, EaseConstant.CHATTYPE_SINGLE);
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the order id from the response rather than the Intent id,
						// together with the current payable amount, to prefill the price dialog.
						changePriceOrder(info.Id, info.PayableAmount);
					}
				});
			}
			if (info.Kinds.equals("3")) {
				tv_total_price.setVisibility(View.GONE);
				tv_freight.setVisibility(View.GONE);
				tv_coupon.setVisibility(View.GONE);
				tv_real_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				rl_coupon.setVisibility(View.GONE);
				rv_shop_title.setVisibility(View.GONE);
			} else {
				tv_total_price.setText("￥" + AtyUtils.get2Point(info.OrderAmount));
				tv_freight.setText("￥" + AtyUtils.get2Point(info.Freight));
				tv_coupon.setText("-￥" + AtyUtils.get2Point(info.SubMoney));
				tv_real_pay.setText("￥" + AtyUtils.get2Point(info.PayableAmount));
			}
			iv_order_state.setImageResource(R.drawable.wait_pay);
			tv_order_state.setText("等待买家付款");
			// Whole days and leftover hours are shown and minutes are dropped. For example,
			// "90000" gives 90000/3600 = 25 hours, so 25/24 = 1 day and 25%24 = 1 hour. A null or
			// non-numeric value makes parseInt throw.
			int expireSeconds = Integer.parseInt(info.ExpireSeconds);
			tv_order_state1.setText(
					"剩" + expireSeconds / 3600 / 24 + "天" + expireSeconds / 3600 % 24 + "小时自动关闭");
			tv_name.setText("收货人：" + info.ReceiverName);
			tv_phone.setText(info.ReceiverPhone);
			tv_address.setText("收货地址：" + info.ReceiverAddress);
			tv_shop_name.setText(info.StoreName);
			tv_words.setText(info.Remark);
			tv_order_number.setText(info.OrderNumber);
			tv_add_time.setText(info.AddTime);
			tv_payment_time.setText(info.PaymentTime);
			tv_send_time.setText(info.SendTime);
			tv_receive_time.setText(info.ReceiveTime);
			// An unpaid order has no payment, shipping or completion time, so those rows are
			// hidden while the other times are still set.
			rl_pay_time.setVisibility(View.GONE);
			rl_send_goods.setVisibility(View.GONE);
			rl_deal_success.setVisibility(View.GONE);
			break;
		case 2:// 待发货
			if (info.Kinds.equals("1")) {
				// For the buyer, only the second button is used, so the first is removed from the
				// bar.
				tv_order1.setVisibility(View.GONE);
				tv_order2.setText("联系卖家");
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.userProvider.setUser(info.IMUserName, info.ImageUrl, info.NickName);
						ChatActivity.navToChat(mActivity, info.IMUserName, EaseConstant.CHATTYPE_SINGLE);
					}
				});
			}
			if (info.Kinds.equals("2")) {
				tv_order1.setText("联系卖家");
				tv_order2.setText("立即发货");
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.userProvider.setUser(info.IMUserName, info.ImageUrl, info.NickName);
						ChatActivity.navToChat(mActivity, info.IMUserName, EaseConstant.CHATTYPE_SINGLE);
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shipping starts by fetching the courier list; the send dialog only
						// appears once that list arrives.
						searchKuaiDiInfo(info.Id);
					}
				});
			}
			if (info.Kinds.equals("3")) {
				tv_total_price.setVisibility(View.GONE);
				tv_freight.setVisibility(View.GONE);
				tv_coupon.setVisibility(View.GONE);
				tv_real_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				rl_coupon.setVisibility(View.GONE);
				rv_shop_title.setVisibility(View.GONE);
			} else {
				tv_total_price.setText("￥" + AtyUtils.get2Point(info.OrderAmount));
				tv_freight.setText("￥" + AtyUtils.get2Point(info.Freight));
				tv_coupon.setText("-￥" + AtyUtils.get2Point(info.SubMoney));
				tv_real_pay.setText("￥" + AtyUtils.get2Point(info.PayableAmount));
			}
			iv_order_state.setImageResource(R.drawable.wait_send_goods);
			tv_order_state.setText("等待卖家发货");
			// Before shipping, the countdown line, remark row, send-time text and shipping row are
			// hidden.
			tv_order_state1.setVisibility(View.GONE);
			tv_name.setText("收货人：" + info.ReceiverName);
			tv_phone.setText(info.ReceiverPhone);
			tv_address.setText("收货地址：" + info.ReceiverAddress);
			tv_order_number.setText(info.OrderNumber);
			tv_add_time.setText(info.AddTime);
			tv_payment_time.setText(info.PaymentTime);
			tv_send_time.setText(info.SendTime);
			tv_receive_time.setText(info.ReceiveTime);
			rl_words.setVisibility(View.GONE);
			tv_send_time.setVisibility(View.GONE);
			rl_send_goods.setVisibility(View.GONE);
			tv_shop_name.setText(info.StoreName);
			rl_deal_success.setVisibility(View.GONE);
			break;
		case 3:// 待收货
			if (info.Kinds.equals("1")) {
				tv_order1.setText("查看物流");
				tv_order2.setText("确认收货");
				tv_order3.setText("退货/退款");
				tv_order3.setVisibility(View.VISIBLE);
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mActivity, SeeCourierActivity.class)
								.putExtra("postid", info.ExpressNo).putExtra("type", info.ExpressCode)
								.putExtra("name", info.ExpressName));
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmGetGoods();
					}
				});
				tv_order3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The refund amount is payable minus freight. For example, "100.00" and
						// "10.00" give 90.0, sent as the string "90.0" after the + ""
						// concatenation.
						double amountPrice = Double.valueOf(info.PayableAmount) - Double.valueOf(info.Freight);
						startActivity(new Intent(mActivity, ReturnRefundActivity.class).putExtra("id", id)
								.putExtra("payableAmount", amountPrice + ""));
					}
				});
			}
			if (info.Kinds.equals("2")) {
				tv_order1.setText("联系买家");
				tv_order2.setText("查看物流");
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.userProvider.setUser(info.IMUserName, info.ImageUrl, info.NickName);
						ChatActivity.navToChat(mActivity, info.IMUserName, EaseConstant.CHATTYPE_SINGLE);
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mActivity, SeeCourierActivity.class)
								.putExtra("postid", info.ExpressNo).putExtra("type", info.ExpressCode)
								.putExtra("name", info.ExpressName));
					}
				});
			}
			// Unlike the other types, this kind "3" branch does not hide rl_coupon.
			if (info.Kinds.equals("3")) {
				tv_total_price.setVisibility(View.GONE);
				tv_freight.setVisibility(View.GONE);
				tv_coupon.setVisibility(View.GONE);
				tv_real_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				rv_shop_title.setVisibility(View.GONE);
			} else {
				tv_total_price.setText("￥" + AtyUtils.get2Point(info.OrderAmount));
				tv_freight.setText("￥" + AtyUtils.get2Point(info.Freight));
				tv_coupon.setText("-￥" + AtyUtils.get2Point(info.SubMoney));
				tv_real_pay.setText("￥" + AtyUtils.get2Point(info.PayableAmount));
			}
			iv_order_state.setImageResource(R.drawable.take_goods);
			tv_order_state.setText("等待买家收货");
			tv_order_state1.setVisibility(View.GONE);
			tv_name.setText("收货人：" + info.ReceiverName);
			tv_phone.setText(info.ReceiverPhone);
			tv_address.setText("收货地址：" + info.ReceiverAddress);
			tv_order_number.setText(info.OrderNumber);
			tv_add_time.setText(info.AddTime);
			tv_payment_time.setText(info.PaymentTime);
			tv_send_time.setText(info.SendTime);
			tv_receive_time.setText(info.ReceiveTime);
			tv_shop_name.setText(info.StoreName);
			rl_words.setVisibility(View.GONE);
			rl_deal_success.setVisibility(View.GONE);
			break;
		case 4:// 待评价
			if (info.Kinds.equals("1")) {
				tv_order1.setText("查看物流");
				tv_order2.setText("立即评价");
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mActivity, SeeCourierActivity.class)
								.putExtra("postid", info.ExpressNo).putExtra("type", info.ExpressCode)
								.putExtra("name", info.ExpressName));
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts evaluation with request code 100. It passes the order id, a fixed
						// shop_id of "1", and the current goods list serialized with fastjson.
						startActivityForResult(new Intent(mActivity, EvaluateOrderGoodsActivity.class)
								.putExtra("id", id).putExtra("shop_id", "1").putExtra("json", JSON.toJSONString(dataList)), 100);
					}
				});
			}
			if (info.Kinds.equals("2")) {
				tv_order1.setText("联系买家");
				tv_order2.setText("查看物流");
				tv_order1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyApplication.userProvider.setUser(info.IMUserName, info.ImageUrl, info.NickName);
						ChatActivity.navToChat(mActivity, info.IMUserName, EaseConstant.CHATTYPE_SINGLE);
					}
				});
				tv_order2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mActivity, SeeCourierActivity.class)
								.putExtra("postid", info.ExpressNo).putExtra("type", info.ExpressCode)
								.putExtra("name", info.ExpressName));
					}
				});
			}
			if (info.Kinds.equals("3")) {
				tv_total_price.setVisibility(View.GONE);
				tv_freight.setVisibility(View.GONE);
				tv_coupon.setVisibility(View.GONE);
				tv_real_pay.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				rl_coupon.setVisibility(View.GONE);
				rv_shop_title.setVisibility(View.GONE);
			} else {
				tv_total_price.setText("￥" + AtyUtils.get2Point(info.OrderAmount));
				tv_freight.setText("￥" + AtyUtils.get2Point(info.Freight));
				tv_coupon.setText("-￥" + AtyUtils.get2Point(info.SubMoney));
				tv_real_pay.setText("￥" + AtyUtils.get2Point(info.PayableAmount));
			}
			iv_order_state.setImageResource(R.drawable.deal_success);
			tv_order_state.setText("交易完成");
			tv_order_state1.setText("待评价");
			tv_name.setText("收货人：" + info.ReceiverName);
			tv_phone.setText(info.ReceiverPhone);
			tv_address.setText("收货地址：" + info.ReceiverAddress);
			tv_order_number.setText(info.OrderNumber);
			tv_add_time.setText(info.AddTime);
			tv_payment_time.setText(info.PaymentTime);
			tv_send_time.setText(info.SendTime);
			tv_receive_time.setText(info.ReceiveTime);
			tv_shop_name.setText(info.StoreName);
			rl_words.setVisibility(View.GONE);
			break;
		// A finished trade wires no action buttons and always fills the money rows, whatever the
		// kind.
		case 5:// 交易成功
			iv_order_state.setImageResource(R.drawable.deal_success);
			tv_order_state.setText("交易成功");
			tv_order_state1.setVisibility(View.GONE);
			tv_name.setText("收货人：" + info.ReceiverName);
			tv_phone.setText(info.ReceiverPhone);
			tv_address.setText("收货地址：" + info.ReceiverAddress);
			tv_total_price.setText("￥" + AtyUtils.get2Point(info.OrderAmount));
			tv_freight.setText("￥" + AtyUtils.get2Point(info.Freight));
			tv_coupon.setText("-￥" + AtyUtils.get2Point(info.SubMoney));
			tv_real_pay.setText("￥" + AtyUtils.get2Point(info.PayableAmount));
			tv_order_number.setText(info.OrderNumber);
			tv_add_time.setText(info.AddTime);
			tv_payment_time.setText(info.PaymentTime);
			tv_send_time.setText(info.SendTime);
			tv_receive_time.setText(info.ReceiveTime);
			rl_words.setVisibility(View.GONE);
			tv_shop_name.setText(info.StoreName);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Both header links read info, so they depend on filterResponse having stored an order.
		switch (v.getId()) {
		case R.id.tv_show_logistics_msg:// 查看物流
			startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("postid", info.ExpressNo)
					.putExtra("type", info.ExpressCode).putExtra("name", info.ExpressName));
			break;
		case R.id.tv_service:// 联系客服
			// mActivity is cast to AfActivity, which throws ClassCastException if the host
			// activity is not one.
			AtyUtils.callPhone((AfActivity) mActivity, info.ServicePhone);
			break;
		}
	}

	/**
	 * 买家-取消订单
	 */
	private void cancelOrder(String cancelOrderReason) {
		// An empty reason only shows a toast and sends no request; the dialog stays open.
		if (TextUtils.isEmpty(cancelOrderReason)) {
			AtyUtils.showShort(mActivity, "请选择取消订单原因！", false);
			return;
		}
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("cancelReason", cancelOrderReason);// 取消订单原因
		// On success it dismisses the dialog stored by the click handler and finishes the
		// activity, which closes the details screen.
		ZmVolley.request(new ZmStringRequest(API.Index037_UpdateCancelOrderModel, params,
				new VolleySuccessListener(this, "取消订单", 3) {

					@Override
					public void onSuccessResponse(String response) {
						cancelOrderDialog.dismiss();
						mActivity.finish();
					}
				}, new VolleyErrorListener(this, "取消订单", "取消订单失败，请稍后重试！")), REQUEST_TAG);
	}

	/**
	 * 买家-删除订单
	 */
	private void deleteOrder() {
		// Posts only the token and order id. On success it reloads through refresh() and then
		// finishes the activity.
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.Index038_DeleteOrderInfo, params,
				new VolleySuccessListener(this, "删除订单", 3) {

					@Override
					public void onSuccessResponse(String response) {
						refresh();
						mActivity.finish();
					}
				}, new VolleyErrorListener(this, "删除订单", "删除订单失败，请稍后重试！")), REQUEST_TAG);
	}

	/**
	 * 买家-确认收货
	 */
	private void confirmGetGoods() {
		// Confirms receipt for the Intent's order id. On success it reloads and then closes the
		// screen, like deleteOrder.
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.Index036_UpdateOrderInfoModel, params,
				new VolleySuccessListener(this, "确认收货", 3) {

					@Override
					public void onSuccessResponse(String response) {
						refresh();
						mActivity.finish();
					}
				}, new VolleyErrorListener(this, "确认收货", "确认收货失败，请稍后重试！")), REQUEST_TAG);
	}

	// 改价Dialog
	private ChangePriceDialog changePriceDialog;

	/**
	 * 卖家-修改价格 1
	 */
	private void changePriceOrder(final String id,final String price) {
		// The dialog is prefilled with the current payable amount, and its confirm callback
		// forwards the typed price without checking it here.
		changePriceDialog = new ChangePriceDialog(price);
		changePriceDialog.show(getFragmentManager(), "修改价格");
		changePriceDialog.setConfirmListener(new ChangePriceDialog.OnConfirmListener() {
			@Override
			public void confirm(final String afterPrice) {
				updateOrderPrice(id, afterPrice);
			}
		});
	}

	/**
	 * 卖家-修改价格 2
	 */
	private void updateOrderPrice(final String id, final String afterPrice) {
		// On success it patches info.PayableAmount and the real-pay text locally instead of
		// refetching. Passing the same dataList to setNewData rebinds the goods rows.
		showLoading("正在修改价格...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("payableAmount", afterPrice);
		ZmVolley.request(new ZmStringRequest(API.Index042_UpdateOrderPrice, params,
				new VolleySuccessListener(this, "卖家修改价格", 3) {
					@Override
					public void onSuccessResponse(String response) {
						dismissLoading();
						changePriceDialog.dismiss();
						info.PayableAmount = afterPrice;
						tv_real_pay.setText("￥" + AtyUtils.get2Point(info.PayableAmount));
						orderDetailsAdapter.setNewData(dataList);
					}
				}, new VolleyErrorListener(this, "卖家修改价格", "价格修改失败，请重试！")), REQUEST_TAG);
	}

	// 发货Dialog
	private SendGoodsDialog sendGoodsDialog;

	/**
	 * 卖家-立即发货：查询所有的快递公司
	 */
	private void searchKuaiDiInfo(final String id) {
		// The courier list is requested with the default parameters of ZmStringRequest, without a
		// token map. If the list is null or empty, nothing is shown.
		ZmVolley.request(new ZmStringRequest(API.Index044_GetExpressInfoList,
				new VolleyDatasListener<KuaiDi>(this, "查询所有的快递公司", KuaiDi.class) {

					@Override
					public void onDatasResponse(List<KuaiDi> datas) {
						if (datas != null && datas.size() > 0) {
							//显示“立即发货”Dialog
							showSendGoodsDialog(id, datas);
						}
					}
				}, new VolleyErrorListener(this, "查询所有的快递公司")), REQUEST_TAG);
	}

	/**
	 * 卖家-立即发货 1
	 */
	private void showSendGoodsDialog(final String id, List<KuaiDi> datas) {
		// The dialog receives the courier list. Its confirm callback passes the chosen courier id
		// and the typed tracking number on to sendGoods.
		sendGoodsDialog = new SendGoodsDialog(datas);
		sendGoodsDialog.show(getFragmentManager(), "立即发货弹窗");
		sendGoodsDialog.setConfirmListener(new SendGoodsDialog.OnConfirmListener() {

			@Override
			public void confirm(final String expressId, final String expressNo) {
				sendGoods(id, expressId, expressNo);
			}
		});
	}

	/**
	 * 卖家-立即发货 2
	 */
	private void sendGoods(final String id, final String expressId, final String expressNo) {
		// An empty tracking number only shows a toast and sends no request. The courier id is sent
		// as given.
		if (TextUtils.isEmpty(expressNo)) {
			AtyUtils.showShort(mActivity, "请输入快递单号", false);
			return;
		}
		showLoading("正在发货...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("expressId", expressId);
		params.put("expressNo", expressNo);
		// On success it only closes the loading view and the dialog; the shown order is not
		// reloaded.
		ZmVolley.request(new ZmStringRequest(API.Index043_UpdateOrderState, params,
				new VolleySuccessListener(this, "卖家-立即发货", 3) {
					@Override
					public void onSuccessResponse(String response) {
						dismissLoading();
						sendGoodsDialog.dismiss();
					}
				}, new VolleyErrorListener(this, "卖家-立即发货", "发货失败，请重试！")), REQUEST_TAG);
	}
}
