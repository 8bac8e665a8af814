/*
 * Pairs a Title with a list of GoodsInfo items; both start null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityGoodsList implements Serializable {
	public String Title;
	public List<GoodsInfo> GoodsList;
}
