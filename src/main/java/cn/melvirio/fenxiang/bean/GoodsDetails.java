/*
 * Serializable product-detail record with typed numbers, unlike GoodsInfo, where the same price
 * fields are Strings; it nests ImageList of BannerList, SpecItemList of GoodsStandard and
 * SpecItemTypeList of GoodsStandardType.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetails implements Serializable{
	

	public String Id;
	public String Title;
	public String SubTitle;
	/**
	 * Price through Price5 are doubles that default to 0.0 when unset, so a zero can't be told
	 * apart from a missing value.
	 */
	public double Price;
	public double Price2;
	public double Price3;
	public double Price4;
	public double Price5;
	public double OriginPrice;
	public int SaleNum;
	public int CategoryId;
	public int SubCategoryId;
	public int ActivityId;
	public int StoreId;
	public double Freight;
	public String AddTime;
	public String Details;
	public String CoverImage;
	/**
	 * The three lists start null, so callers must check them before iterating.
	 */
	public List<BannerList> ImageList;
	public List<GoodsStandard> SpecItemList;
	public List<GoodsStandardType> SpecItemTypeList;
	public boolean IsCollection;
	public int EnumGoodsGroup;
	public int NiceChooseGoods;
	public boolean IsSale;
	public double FullMoney;
	public String ServicePhone;
}
