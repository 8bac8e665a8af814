/*
 * Serializable order record with many public fields, nearly all Strings, so amounts, counts and
 * times must be parsed before numeric or date use; GoodsList nests the GoodsInfo items.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
	
	public String Id;
	public String UserId;
	public String StoreId;
	public String StoreName;
	public String AddressId;
	public String Address;
	public String ReceiverName;
	public String ReceiverPhone;
	public String ReceiverAddress;
	public String OrderNumber;
	public String TradeNumber;
	public String Nums;
	public String OriginAmount;
	public String OrderAmount;
	/**
	 * Amount fields here are Strings, so an empty or non-numeric value surfaces only when parsed,
	 * for example as a NumberFormatException from Double.parseDouble.
	 */
	public String PayableAmount;
	public String EnumUserLevel;
	/**
	 * Enum-prefixed fields are Strings here, whereas OrderList's EnumRefundStatus and
	 * EnumRefundType are ints.
	 */
	public String EnumOrderStatus;
	public String EnumOrderGroup;
	public String EnumPaymentWay;
	public String PaymentTime;
	public String SendTime;
	public String ReceiveTime;
	public String FinishTime;
	public String Intro;
	public String ExpressId;
	public String ExpressCode;
	public String ExpressNo;
	public String ExpressName;
	public String AddTime;
	public String Coupon;
	public String UserCouponId;
	public String SubMoney;
	public String CoverImage;
	
	/**
	 * ExpireSeconds is a String here but a Long in GoodsInfo, so code moving the value between
	 * them must convert it.
	 */
	public String ExpireSeconds;
    public String SpecOne;
    public String SpecTwo;
    public String Name;
    public String ImageUrl;
    public String Title;
    public String PropertiesName;
    /**
     * IsCancel is a Boolean wrapper, null until set, so unboxing it unchecked throws
     * NullPointerException.
     */
    public Boolean IsCancel;
    public String CancelTime;
    public String CancelReason;
    public String Remark;
   	public String Size;
   	public String Color;
   	public String CarryFee;
   	public String Carry;
   	
   	public String FullMoney;
   	public String DiscountAmount;
   	public String SubOrderNumber;
   	public String Num;
   	public String Kinds;
   	public String GoodsPrice;
   	public String ServicePhone;
	public String NickName;
    public String Cover;
    public String Phone;
    public String Freight;
    public String Price;
    public String Integral;
    public String TotalPrice;
    public String IMUserName;
    /**
     * Starts null; Java serialization writes each nested GoodsInfo, with its own GoodsList
     * children, along with the order.
     */
    public List<GoodsInfo> GoodsList;
    
    public String StoreUserId;
}
