/*
 * Serializable goods item that appears in the nested lists of many classes in this package; most
 * values are Strings, and through GoodsList it can hold child items of its own type, forming a
 * tree.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {

	public String Id;
	public String Title;
	public String SubTitle;
	public String Name;
	public String Price;
	public String Price2;
	public String Price3;
	public String Price4;
	public String Price5;
	public String OriginPrice;
	public String Nums;
	public String SaleNum;
	public String CategoryId;
	public String SubCategoryId;
	public String ActivityId;
	public String StoreId;
	public String Freight;
	public String Details;
	public String OriginalPath;
	/**
	 * IsCollection, IsSelectedSize and IsMxOrderDetail are Boolean wrappers that start null;
	 * unboxing one before it is set throws NullPointerException.
	 */
	public Boolean IsCollection;

	public int NiceChooseGoods;
	public int EnumActivityStatus;
	public String EnumGoodsGroup;
	public String DataId;
	public String Contribution;
	public String OriginAmount;
	public String OrderAmount;
	/**
	 * Holds child GoodsInfo objects; Java serialization writes the whole nested graph along with
	 * the parent.
	 */
	public List<GoodsInfo> GoodsList;
	public int ParentId;
	public String IsSale;
	public String Stock;
	public String ServicePhone;

	public String CoverImage;
	public String AddTime;
	public String PropertiesName;
	public String SpecOne;
	public String SpecTwo;

	/**
	 * Primitive, so false by default, unlike the Boolean fields beside it.
	 */
	public boolean isSelected;
	public Boolean IsSelectedSize;
	public String SelectedSizeId;
	public String SelectedSize;
	public String SelectedGoodsPrice;
	public String MxFreight;
	public double TotalPrice;
	public String FullMoney;

	public List<BannerList> ImageList;
	/**
	 * Both spec lists hold GoodsSize here, while GoodsDetails types the same-named lists as
	 * GoodsStandard and GoodsStandardType.
	 */
	public List<GoodsSize> SpecItemList;
	public List<GoodsSize> SpecItemTypeList;

	public Boolean IsMxOrderDetail;
	/**
	 * The only Boolean field with an initializer, so it reads false, not null, on an instance
	 * built with new.
	 */
	public Boolean IsMxActivity = false;
	public String Kinds;
	
	public Long ExpireSeconds;
	
	public int ItemLevel;
}
