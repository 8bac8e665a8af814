/*
 * Represents one cart line item, with price and quantity kept as strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class ShoppingCarGoods implements Serializable{

	private static final long serialVersionUID = 1L;
	public String Id;//	购物车Id
	public String GoodsId;//	商品Id
	public String spec_id;//	商品规格Id
	public String Title;//	商品标题
	public String CoverImage;//	商品图片
	public String PropertiesName;//	商品规格
	public String Price;//	商品价格
	public String Nums;//	商品数量

	/**
	 * Selection state kept with the item, false until set.
	 */
	public boolean isSelected;
}
