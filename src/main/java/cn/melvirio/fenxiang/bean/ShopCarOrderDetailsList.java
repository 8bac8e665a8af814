/*
 * Groups one store's order details: store identity, money amounts as doubles, a content string and
 * its goods list.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarOrderDetailsList implements Serializable {
	public String StoreId;
	public String StoreName;
	public double FullMoney;
	public double Freight;
	public String Content;
	public List<OrderGoodsList> GoodsList;
}
