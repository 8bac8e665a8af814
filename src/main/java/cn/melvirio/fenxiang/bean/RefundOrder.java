/*
 * Wraps one GoodsList of GoodsInfo items, null until assigned.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class RefundOrder implements Serializable {

	public List<GoodsInfo> GoodsList;

}
