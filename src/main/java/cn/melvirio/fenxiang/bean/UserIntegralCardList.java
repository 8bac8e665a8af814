package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class UserIntegralCardList implements Serializable {

    public String Id;    //	Id
    public String CardNo;    //	卡号
    public String UserId;    //	拥有者Id
    public int EnumCardStatus;    //	卡状态:0可转让,1不可转让
    public int EnumCardLevel;    //	卡级别:0白银卡,1白金卡,2黄金卡,3钻石卡
    public int Price;    //	卡面值
    public int TotalIntegral;    //	总积分
    /**
     * A string, while the other point counts here are ints.
     */
    public String SurplusIntegral;    //	剩余积分
    public int Integral;    //	当前分期积分
    public int Days;    //	分期期数
    public String AddTime;    //	添加时间
    /**
     * Client-side selection flag; starts false.
     */
    public boolean isSelected;
}
