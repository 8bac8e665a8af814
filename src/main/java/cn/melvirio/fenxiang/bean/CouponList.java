/*
 * Serializable coupon entry; SubMoney and FullMoney are text.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class CouponList implements Serializable {
	
	public String Id;
	public int EnumCouponStatus;
	public String Title;
	public String SubMoney;
	public String FullMoney;
	public String StartDate;
	public String EndDate;
	public String AddTime;
	/**
	 * Boolean wrapper, so it is null until set, and unboxing it in that state throws
	 * NullPointerException.
	 */
	public Boolean isSelected;
}
