/*
 * One card record: number, owner, status and level codes, face value, integral figures and
 * installment count. Unlike UserIntegralCardList, EnumCardStatus here has four states, and
 * IsCanSale is a string rather than a boolean.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class UserIntegralCardRecordList implements Serializable{

    public String Id;                             //	Id
    public String CardNo;                         //	卡号
    public String UserId;                         //	拥有者Id
    public int EnumCardStatus;                    //	卡状态:0在用,1转赠,2失效,3积分兑卡
    public int EnumCardLevel;                     //	卡级别:0白银卡,1白金卡,2黄金卡,3钻石卡
    public int Price;                             //	卡面值
    public int TotalIntegral;                     //	总积分
    public int Integral;                          //	当前积分
    public int Days;                              //	分期期数
    public String IsCanSale;    //	是否可转售
    public String AddTime;                      //	添加时间
}
