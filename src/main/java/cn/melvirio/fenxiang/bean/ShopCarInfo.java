/*
 * Serializable cart entry that can nest GoodsInfo items; its prices and counts are Strings, and
 * three primitive booleans default to false.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarInfo implements Serializable {

	/**
	 * isSelectedAll and isSelected are separate flags; setting one does not update the other or
	 * the nested items.
	 */
	public boolean isSelectedAll;
	public boolean isVisibility;
	

	public String StoreId;
	public String Title;
	public String CoverImage;
	public String PropertiesName;
	public String Nums;
	public String Price;
	public String TotalPrice;
	public boolean isSelected;

	public List<GoodsInfo> GoodsList;
	public String EnumGoodsGroup;
	public String GoodsId;
	public String Id;
	public String Name;
	public String AddTime;
	public String UserId;
	public String Price2;
	public String Price3;
	public String Price4;
	public String Price5;
	public String EnumUserLevel;
	public String SpecOne;
	public String SpecTwo;
}
