/*
 * Serializable message entry like MessageList but typed: EnumMessageGroup, the transfer fields and
 * Integral are ints defaulting to 0, and IsRead and IsShowButton are booleans defaulting to false.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class MsgList implements Serializable{

    public String Id;
    public String FromUserId;
    public String ToUserId;
    public String DataId;
    public int EnumTransferAgreeStatus;
    public int EnumTransferMsgType;
    public String TransferMsgTypeName;
    public int EnumMessageGroup;
    public String Title;
    public String SubTitle;
    public String CoverImage;
    public String Contents;
    public String AddTime;
    public String FromUserNickName;
    public String Remark;
    public int Integral;
	public boolean IsShowButton;
    public boolean IsRead;
}
