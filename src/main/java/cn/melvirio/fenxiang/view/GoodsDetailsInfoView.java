/*
 * Callbacks a goods details screen implements; each setter receives one loaded part of the page on
 * its own.
 */
package cn.melvirio.fenxiang.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsInfo;

/**
 * 商品详情: goods info, its details and the default address, as GoodsDetailsInfoPresenter loads them.
 */
public interface GoodsDetailsInfoView extends IBaseView {

    void setGoodsInfo(GoodsInfo info);

    void setGoodsDetails(GoodsDetails info);

    void setAddressInfo(AddressInfo info);
}
