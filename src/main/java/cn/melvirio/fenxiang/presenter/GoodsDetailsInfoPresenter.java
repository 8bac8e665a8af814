/*
 * Loads product, points-product and address data for a goods-detail screen and pushes the first
 * item of each reply into an attached GoodsDetailsInfoView. onAttach must run first. Every request
 * method returns early while the view field is null, and the view also supplies the tag under
 * which ZmVolley queues the request. Each method builds the user token map, adds its own
 * parameters, and pairs a typed VolleyDatasListener with a VolleyErrorListener under the same
 * label. onDetach clears the field, and each success callback checks it again so a reply arriving
 * after detach is dropped.
 */
package cn.melvirio.fenxiang.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.GoodsDetailsInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsDetailsInfoPresenter extends BasePresenter {

    /**
     * Set only when the attached view is a GoodsDetailsInfoView; attaching a view of any other
     * type leaves the field as it was, which is null on a fresh presenter.
     */
    protected GoodsDetailsInfoView mGoodsInfoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof GoodsDetailsInfoView) {
            mGoodsInfoView = (GoodsDetailsInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mGoodsInfoView != null) {
            mGoodsInfoView = null;
        }
    }

    /**
     * 获取商品信息
     */
    public void getGoodsInfo(Context mContext, String id) {
        // Without a view there is no request tag and nowhere to deliver data, so nothing is sent;
        // the Context is only checked here and is not otherwise used.
        if (mContext == null || mGoodsInfoView == null) return;
        // The token map from API is the base parameter set, and the product id is added to it
        // under the key id.
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        ZmStringRequest request = new ZmStringRequest(API.Index015_GetGoodsInfo, map,
                new VolleyDatasListener<GoodsInfo>(mGoodsInfoView, "商品信息", GoodsInfo.class) {
                    @Override
                    public void onDatasResponse(List<GoodsInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            GoodsInfo goodsInfo = datas.get(0);
                            // The item is marked as having a size selected and as not being an
                            // order detail before it reaches the view. Only this method sets these
                            // flags; the points-product path passes its item on untouched.
                            goodsInfo.IsSelectedSize = true;
                            goodsInfo.IsMxOrderDetail = false;
                            // The view may have been detached while the request was in flight.
                            if (mGoodsInfoView != null) {
                                mGoodsInfoView.setGoodsInfo(goodsInfo);
                            }
                        }
                    }
                }, new VolleyErrorListener(mGoodsInfoView, "商品信息"));
        // The request is queued under the view's own request tag, grouping it with the other
        // requests that view makes.
        ZmVolley.request(request, mGoodsInfoView.getRequestTag());
    }

    /**
     * 获取商品信息
     */
    public void getGoodsDetails(Context mContext, String id) {
        if (mContext == null || mGoodsInfoView == null) return;
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        // Same endpoint and parameters as getGoodsInfo, but the reply is parsed into GoodsDetails,
        // so the view receives the detail form of the first item through setGoodsDetails.
        ZmStringRequest request = new ZmStringRequest(API.Index015_GetGoodsInfo, map,
                new VolleyDatasListener<GoodsDetails>(mGoodsInfoView, "商品信息", GoodsDetails.class) {
                    @Override
                    public void onDatasResponse(List<GoodsDetails> datas) {
                        if (datas != null && datas.size() > 0) {
                            GoodsDetails goodsDetails = datas.get(0);
                            if (mGoodsInfoView != null) {
                                mGoodsInfoView.setGoodsDetails(goodsDetails);
                            }
                        }
                    }
                }, new VolleyErrorListener(mGoodsInfoView, "商品信息"));
        ZmVolley.request(request, mGoodsInfoView.getRequestTag());
    }

    /**
     * 获取积分商品信息
     */
    public void getIntegralGoodsInfo(Context mContext, String id) {
        if (mContext == null || mGoodsInfoView == null) return;
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        // Points products come from their own endpoint, and the result goes to the same
        // setGoodsInfo as ordinary goods, without the flags getGoodsInfo sets.
        ZmStringRequest request = new ZmStringRequest(API.Index009_GetIntegralGoodsInfo, map,
                new VolleyDatasListener<GoodsInfo>(mGoodsInfoView, "积分商品信息", GoodsInfo.class) {
                    @Override
                    public void onDatasResponse(List<GoodsInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            GoodsInfo goodsInfo = datas.get(0);
                            if (mGoodsInfoView != null) {
                                mGoodsInfoView.setGoodsInfo(goodsInfo);
                            }
                        }
                    }
                }, new VolleyErrorListener(mGoodsInfoView, "积分商品信息"));
        ZmVolley.request(request, mGoodsInfoView.getRequestTag());
    }

    /**
     * 获取地址信息
     */
    public void getAddressList(Context mContext) {
        if (mContext == null || mGoodsInfoView == null) return;
        Map<String, String> map = API.getUserTokenMap();
        // Only the token map is sent; an address lookup needs no extra parameters.
        ZmStringRequest request = new ZmStringRequest(API.Index010_GetAddressInfo, map,
                new VolleyDatasListener<AddressInfo>(mGoodsInfoView, "地址列表", AddressInfo.class) {
                    @Override
                    public void onDatasResponse(List<AddressInfo> datas) {
                        // Only the first address of the returned list is passed on, and an empty
                        // or null list leaves the view untouched.
                        if(mGoodsInfoView!=null&&datas!=null&&datas.size()>0){
                            AddressInfo addressInfo = datas.get(0);
                            mGoodsInfoView.setAddressInfo(addressInfo);
                        }
                    }
                }, new VolleyErrorListener(mGoodsInfoView, "地址列表"));
        ZmVolley.request(request, mGoodsInfoView.getRequestTag());
    }

}
