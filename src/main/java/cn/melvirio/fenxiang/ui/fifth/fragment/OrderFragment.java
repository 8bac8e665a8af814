/*
 * Shows one page-by-page list of orders and runs the action buttons on each row. The URL, a
 * numeric tag and an order-kind string come from the fragment arguments. setParams sends the tag
 * and page with the user token, and filterResponse stamps each parsed order with the kind string.
 * A click on a row button branches on that kind and the order's numeric status. It then opens a
 * dialog, another screen or a chat, or it sends a request. The success callbacks edit dataList by
 * the position captured at click time and hand it back to the adapter.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.OrderAdapter;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.KuaiDi;
import cn.melvirio.fenxiang.bean.OrderList;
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

public class OrderFragment extends BaseRecyclerFragment<OrderList> {

	/**
	 * Android needs this public no-argument constructor to re-create the fragment; the re-created
	 * fragment then reads its saved arguments rather than fields.
	 */
	public OrderFragment() {
		super();
	}

	/**
	 * Keeps type, Api and id in the arguments, which Android hands back to a re-created fragment.
	 */
	@SuppressLint("ValidFragment")
	public OrderFragment(int type,String url,String id) {
		// The "id" entry is not an order id: filterResponse copies it into every row's Type, which
		// picks the branch in each click switch.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("Api", url);
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}
	/**
	 * Receives the order id and its payable amount when the user taps pay on an unpaid order.
	 */
	public interface ConfirmPayListener{
		void onPayShow(String id,Double pay);
	}
	/**
	 * Null until a host sets it; the pay button then does nothing.
	 */
	private ConfirmPayListener mOnConfirmPayListener;
	public void setConfirmPayListener(ConfirmPayListener listener) {
		this.mOnConfirmPayListener = listener;
	}
	/**
	 * Kept in a field so the network callbacks below can push the edited dataList back into the
	 * adapter.
	 */
	private OrderAdapter orderAdapter;

	@Override
	public BaseQuickAdapter<OrderList, BaseViewHolder> initAdapter() {
		// The adapter wraps the dataList shared with the base class, so removing or editing an
		// entry there is what the row display follows once setNewData is called.
		orderAdapter = new OrderAdapter(R.layout.item_order1, dataList);
		orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				// Three buttons per row: tv_order1 and tv_order2 branch on kind and status, and
				// tv_order3 always opens the refund screen.
				switch (view.getId()) {
					case R.id.tv_order1:
						// Type is the argument string stamped in filterResponse, so the same
						// branch is taken for every row of this fragment.
						if(dataList.get(position).Type.equals("1")){
							// EnumOrderStatus must parse as an integer or parseInt throws; numbers
							// not listed simply fall out of the switch with no action.
							switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
								case 1://待付款
									// A new dialog is made on each tap and held in the field so
									// cancelOrder's success callback can dismiss it.
									cancelOrderDialog = new CancelOrderDialog();
									cancelOrderDialog.show(mFragmentManager, "取消订单原因");
									cancelOrderDialog.setConfirmListener(new CancelOrderDialog.OnConfirmListener() {
										@Override
										public void confirmOrder(String reason) {
											cancelOrder(reason, dataList.get(position).Id, position);
										}
									});
									break;
								case 3://待收货
									// The express number, company code and company name travel as
									// the postid, type and name extras.
									startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("postid",dataList.get(position).ExpressNo).putExtra("type",dataList.get(position).ExpressCode).putExtra("name",dataList.get(position).ExpressName));
									break;
								case 4://未评价
									startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("postid",dataList.get(position).ExpressNo).putExtra("type",dataList.get(position).ExpressCode).putExtra("name",dataList.get(position).ExpressName));
									break;
								case 6://已取消
									break;
								case 5://退换货
								case 7://完成
								case 2://待发货
									break;
							}
						}
						// These are separate ifs rather than else-ifs, but Type holds a single
						// string, so at most one block runs.
						if(dataList.get(position).Type.equals("2")){
							switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
								case 1://待付款
								case 2://待发货
								case 3://待收货
								case 4://未评价
									// The counterpart's IM name, image URL and nickname are handed
									// to the shared user provider before the chat opens.
									MyApplication.userProvider.setUser(
											dataList.get(position).IMUserName,
											dataList.get(position).ImageUrl,
											dataList.get(position).NickName
									);
									ChatActivity.navToChat(mActivity, dataList.get(position).IMUserName, EaseConstant.CHATTYPE_SINGLE);
									break;
								case 6://已取消
									break;
								case 5://退换货
								case 7://完成
									break;
							}
						}
						if(dataList.get(position).Type.equals("3")){
							switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
								case 1://待付款
									break;
								case 2://待发货
									break;
								case 3://待收货
									startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("postid",dataList.get(position).ExpressNo).putExtra("type",dataList.get(position).ExpressCode).putExtra("name",dataList.get(position).ExpressName));
									break;
								case 4://未评价
									break;
								case 5://退换货
								case 7://完成
									break;
								case 6://已取消
									break;
							}
						}
						break;
					case R.id.tv_order2:
						// IsCancel is checked before kind and status: when true the row is deleted
						// whatever its state. filterResponse sets it false for every parsed row.
						if (dataList.get(position).IsCancel) {
							deleteOrder(dataList.get(position).Id, position);
						} else {
							if(dataList.get(position).Type.equals("1")){
								switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
									case 1://待付款
										//付款
										if (mOnConfirmPayListener != null){
											// The amount shown for payment is the order's
											// PayableAmount, with freight, coupon and a changed
											// price. Nothing happens unless a pay listener is set.
											mOnConfirmPayListener.onPayShow(dataList.get(position).Id, Double.valueOf(dataList.get(position).PayableAmount));
										}
										break;
									case 2://待发货
										MyApplication.userProvider.setUser(
												dataList.get(position).IMUserName,
												dataList.get(position).ImageUrl,
												dataList.get(position).NickName
										);
										ChatActivity.navToChat(mActivity, dataList.get(position).IMUserName, EaseConstant.CHATTYPE_SINGLE);
										break;
									case 3://待收货
										takeGoodsOk(dataList.get(position).Id, position);
										break;
									case 4://未评价
										// The goods list goes along as a fastjson string, and
										// shop_id is the fixed string "1".
										startActivity(new Intent(mActivity, EvaluateOrderGoodsActivity.class).putExtra("id", dataList.get(position).Id).putExtra("shop_id", "1").putExtra("json", JSON.toJSONString(dataList.get(position).GoodsList)));
										break;
									case 6://已取消
										break;
									case 5://退换货
									case 7://完成
										deleteOrder(dataList.get(position).Id, position);
										break;
								}
							}
							if(dataList.get(position).Type.equals("2")){
								switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
									case 1://待付款
										// The current PayableAmount is passed so the price dialog
										// starts from it.
										changePriceOrder(dataList.get(position).Id,position,dataList.get(position).PayableAmount);
										break;
									case 2://待发货
										// Shipping takes three steps: fetch the express companies,
										// show SendGoodsDialog, then sendGoods with the chosen
										// code and number.
										searchKuaiDiInfo(dataList.get(position).Id);
										break;
									case 3://待收货
										startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("postid",dataList.get(position).ExpressNo).putExtra("type",dataList.get(position).ExpressCode).putExtra("name",dataList.get(position).ExpressName));
										break;
									case 4://未评价
										startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("postid",dataList.get(position).ExpressNo).putExtra("type",dataList.get(position).ExpressCode).putExtra("name",dataList.get(position).ExpressName));
										break;
									case 6://已取消
										break;
									case 5://退换货
									case 7://完成
										break;
								}
							}
							if(dataList.get(position).Type.equals("3")){
								switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
									case 1://待付款
										break;
									case 2://待发货
										break;
									case 3://待收货
										takeIntegralGoodsOk(dataList.get(position).Id, position);
										break;
									case 4://未评价
										break;
									case 5://退换货
									case 7://完成
										break;
									case 6://已取消
										break;
								}
							}
							// For this kind every status is a no-op; only the IsCancel delete
							// above can act.
							if(dataList.get(position).Type.equals("4")){
								switch (Integer.parseInt(dataList.get(position).EnumOrderStatus)) {
									case 1://待付款
										break;
									case 2://待发货
										break;
									case 3://待收货
										break;
									case 4://未评价
										break;
									case 5://退换货
									case 7://完成
										break;
									case 6://已取消
										break;
								}
							}
						}
						break;
					case R.id.tv_order3:
						// The refund amount leaves out freight. For example, PayableAmount "58.00"
						// and Freight "8.00" give 50.0, sent as the string "50.0". Both fields
						// must parse as numbers or valueOf throws.
						Double money = Double.valueOf(dataList.get(position).PayableAmount) - Double.valueOf(dataList.get(position).Freight);
						startActivity(new Intent(mActivity, ReturnRefundActivity.class).putExtra("id", dataList.get(position).Id).putExtra("payableAmount",""+money));
						break;
				}
			}
		});
		return orderAdapter;
	}

	@Override
	public String setUrl() {
		// getArguments() is null if the no-argument constructor was used without setArguments, so
		// this fragment must be built with the three-argument constructor.
		return getArguments().getString("Api");
	}

	@Override
	public Map<String, String> setParams() {
		// The token map is extended with the tag from the "type" argument, the base class's
		// current pageindex and a fixed page size of 10. Tag 3 on page 2 sends tag=3, pageIndex=2,
		// pageSize=10.
		Map<String, String> params = API.getUserTokenMap();
		params.put("tag", String.valueOf(getArguments().getInt("type")));
		params.put("pageIndex",""+pageindex);
		params.put("pageSize","10");
		return params;
	}

	@Override
	public List<OrderList> filterResponse(String response) {
		// Returns null when filterJson rejects the response, so no rows are stamped.
		List<OrderList> datas = null;
		if (API.filterJson(response)) {
			AtyUtils.i("订单列表", response);
			datas = API.parseJson(response, OrderList.class);
			for (OrderList data : datas) {
				// Type comes from the fragment argument, not the server, so all rows here share
				// one value.
				data.Type = getArguments().getString("id");//区分订单类型
				data.IsCancel = false;
			}
		}
		return datas;
	}

	/**
	 * 注意重写onResume()方法，刷新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes changes made on screens opened from this list (payment,
		// review, refund) show up when the user comes back.
		refresh();
	}

	// 取消订单
	private CancelOrderDialog cancelOrderDialog;

	/**
	 * An empty reason shows a toast and returns with no request; the dialog stays open for another
	 * choice.
	 */
	private void cancelOrder(String reason, String id, final int position) {
		if (TextUtils.isEmpty(reason)) {
			AtyUtils.showShort(mActivity, "请选择取消原因！", false);
			return;
		}
		showLoading("正在取消订单...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("cancelReason", reason);
		ZmVolley.request(new ZmStringRequest(API.Index037_UpdateCancelOrderModel, params, new VolleySuccessListener(this, "取消订单", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// The dialog field still points at the instance opened for this tap, so it can be
				// closed here.
				cancelOrderDialog.dismiss();
				dismissLoading();
				// remove shifts every later row up by one; setNewData then makes the adapter
				// redraw from the edited list.
				dataList.remove(position);
				orderAdapter.setNewData(dataList);
			}
		}, new VolleyErrorListener(this, "取消订单", "取消订单失败，请稍后重试！")), REQUEST_TAG);
	}

	// 删除订单
	private void deleteOrder(String id, final int position) {
		// There is no confirmation step: the delete request goes out at once and the row is
		// dropped when it succeeds.
		showLoading("正在删除订单...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.Index038_DeleteOrderInfo, params, new VolleySuccessListener(this, "删除订单", 3) {
			@Override
			public void onSuccessResponse(String response) {
				dismissLoading();
				dataList.remove(position);
				orderAdapter.setNewData(dataList);
			}
		}, new VolleyErrorListener(this, "删除订单", "删除失败，请重试！")), REQUEST_TAG);
	}

	// 修改价格
	private ChangePriceDialog changePriceDialog;

	private void changePriceOrder(final String id, final int position, String price) {
		// A new dialog is made per tap; the field lets updateOrderPrice's callback dismiss it
		// after success.
		changePriceDialog = new ChangePriceDialog(price);
		changePriceDialog.show(getFragmentManager(), "修改价格");
		changePriceDialog.setConfirmListener(new ChangePriceDialog.OnConfirmListener() {
			@Override
			public void confirm(String afterPrice) {
				updateOrderPrice(id, position, afterPrice);
			}
		});
	}

	/**
	 * afterPrice is sent as given and checked by nothing in this method.
	 */
	private void updateOrderPrice(String id, final int position, final String afterPrice) {
		showLoading("正在修改价格...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("payableAmount", afterPrice);
		ZmVolley.request(new ZmStringRequest(API.Index042_UpdateOrderPrice, params, new VolleySuccessListener(this, "卖家修改价格", 3) {
			@Override
			public void onSuccessResponse(String response) {
				dismissLoading();
				changePriceDialog.dismiss();
				// The new price is written into the local row so it shows without a reload; a
				// later pay tap reads this value as PayableAmount.
				dataList.get(position).PayableAmount = afterPrice;
				orderAdapter.setNewData(dataList);
			}
		}, new VolleyErrorListener(this, "卖家修改价格", "价格修改失败，请重试！")), REQUEST_TAG);
	}

	// 立即发货
	private SendGoodsDialog sendGoodsDialog;

	private void searchKuaiDiInfo(final String id) {
		// This request sends no token or parameters. A null or empty company list means no dialog
		// appears and nothing is shown.
		ZmVolley.request(new ZmStringRequest(API.Index044_GetExpressInfoList, new VolleyDatasListener<KuaiDi>(this, "查询所有的快递公司", KuaiDi.class) {
			@Override
			public void onDatasResponse(List<KuaiDi> datas) {
				if (datas != null && datas.size() > 0) {
					showSendGoodsDialog(id, datas);
				}
			}
		}, new VolleyErrorListener(this, "查询所有的快递公司")), REQUEST_TAG);
	}

	private void showSendGoodsDialog(final String id, List<KuaiDi> datas) {
		sendGoodsDialog = new SendGoodsDialog(datas);
		sendGoodsDialog.show(getFragmentManager(), "立即发货弹窗");
		sendGoodsDialog.setConfirmListener(new SendGoodsDialog.OnConfirmListener() {
			@Override
			public void confirm(String code, String number) {
				sendGoods(id, code, number);
			}
		});
	}

	private void sendGoods(String id, String code, String number) {
		// Only the tracking number is checked for emptiness; the company code is sent as the
		// dialog returns it.
		if (TextUtils.isEmpty(number)) {
			AtyUtils.showShort(mActivity, "请输入快递单号", false);
			return;
		}
		showLoading("正在发货...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		params.put("expressId", code);
		params.put("expressNo", number);
		ZmVolley.request(new ZmStringRequest(API.Index043_UpdateOrderState, params, new VolleySuccessListener(this, "卖家-立即发货", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// On success the dialog closes but dataList is not edited, so the row keeps its
				// old status until the next refresh.
				dismissLoading();
				sendGoodsDialog.dismiss();
			}
		}, new VolleyErrorListener(this, "卖家-立即发货", "发货失败，请重试！")), REQUEST_TAG);
	}

	// 确认收货
	private void takeGoodsOk(final String id, final int position) {
		// Confirms receipt and then drops the row at the captured position, the same flow as
		// takeIntegralGoodsOk but to a different endpoint.
		showLoading("正在确认...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.Index036_UpdateOrderInfoModel, params, new VolleySuccessListener(this, "我的-确认收货", 3) {
			@Override
			public void onSuccessResponse(String response) {
				dismissLoading();
				dataList.remove(position);
				orderAdapter.setNewData(dataList);
			}
		}, new VolleyErrorListener(this, "我的-确认收货", "确认收货失败，请重试！")), REQUEST_TAG);
	}
	//享豆确认收货
	private void takeIntegralGoodsOk(final String id, final int position) {
		// Same steps as takeGoodsOk, but it posts to the integral-order endpoint; only kind "3" at
		// status 3 reaches it.
		showLoading("正在确认...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.User007_UpdateIntegralOrderInfo, params, new VolleySuccessListener(this, "享豆-确认收货", 3) {
			@Override
			public void onSuccessResponse(String response) {
				dismissLoading();
				dataList.remove(position);
				orderAdapter.setNewData(dataList);
			}
		}, new VolleyErrorListener(this, "享豆-确认收货", "确认收货失败，请重试！")), REQUEST_TAG);
	}
}
