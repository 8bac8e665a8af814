/*
 * Holds one store's id, a card ids string and a remark.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class ShopCarOrderList implements Serializable {
	public String storeId;
	public String cardIds;
	public String remark;
}
