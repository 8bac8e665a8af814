/*
 * Holds a subset of OrderList's refund fields, with EnumRefundStatus an int defaulting to 0 and
 * every other field a String.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class RefundDetails  implements Serializable {
    public String RefundExplain;
    public int EnumRefundStatus;
    public String RefundTypeName;
    public String RefundAudiTime;
    public String RefundSubmitTime;
    public String RefundMoney;
    public String RefundReason;
    public String RefundLinkPhone;
    public String RefundFinishTime;
}
