/*
 * Serializable order summary with a nested GoodsInfo list and refund fields; EnumRefundStatus and
 * EnumRefundType are ints defaulting to 0, and the rest are Strings apart from the Boolean
 * IsCancel.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class OrderList  implements Serializable{

	public String Id;
	public String ImageUrl;
	public String Price;
	public String AddTime;
	public String Type;
	public String EnumOrderStatus;
	public Boolean IsCancel;
	public String StoreName;
	
	public String TotalPrice;
	public String PayableAmount;
	public String Freight;
	public String ExpressName;
	public String TotalCount;
	public String OrderIntegral;
	public String ExpressNo ;
	public String ExpressId ;
	public String ExpressCode ;
	public List<GoodsInfo> GoodsList;
	
	
	public String IMUserName;
	public String ServicePhone;
	public String NickName;

	public int EnumRefundStatus;
	public int EnumRefundType;

	public String RefundTypeName;
	public String RefundReason;

	/**
	 * expressNo and ExpressNo differ only in case; Java treats them as two separate fields, so
	 * setting one leaves the other unchanged.
	 */
	public String expressNo;
	public String RefundExplain;
	public String RefundSubmitTime;
	public String RefundFinishTime;
	public String RefundRemark;
    public String RefundStatusName;
    public String RefundAudiTime;
    public String RefundLinkPhone;
    public String RefundMoney;
}
