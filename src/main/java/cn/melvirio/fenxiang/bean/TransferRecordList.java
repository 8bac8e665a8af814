/*
 * One transfer record: both parties' ids, IM names, avatars and nicknames, the amounts, status
 * codes and each side's confirmation flag. Integral and FinalIntegral are ints, while BreakCount
 * and FinishCount stay strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class TransferRecordList implements Serializable {
    public String Id;
    public String AddTime;               //	转账时间
    public String FinishTime;            //	转账完成时间
    public String FromUserId;            //	发起方
    public String FromUserAvatar;
    public String FromUserNickName;
    public String FromIMUserName;
    public String ToUserId;              //	接收方Id
    public String ToIMUserName;
    public String ToUserAvatar;
    public String ToUserNickName;
    public int Integral;                //	转账金额
    public String TransferTypeName;      //	转账方式
    public int FinalIntegral;               //	实到账积分
    public String Remark;
    public String BreakCount;            //	违约次数
    public String FinishCount;           //	完成次数
    /**
     * EnumTransferType and EnumTransferStatus are raw int codes whose values are not defined in
     * this class.
     */
    public int EnumTransferType;
    public int EnumTransferStatus;
    public boolean IsMyRecord;              //	是否是我的转账记录
    public boolean FromUserIsConfirm;              //	支付方是否确认收款
    public boolean ToUserIsConfirm;                //	收款方是否确认收款
    public boolean IsShowCreditScore;              //	是否显示"信用分值:100"(开启到账提醒类型,会显示)
    public String LinkPhone;            //	转账提示信息联系电话
    public String MateTime;             //	转账提示信息禁联天数
    /**
     * Remaining seconds held as a long, the same type as SpikeGoodsList.ExpireSeconds.
     */
    public long ExpireSeconds;
}
