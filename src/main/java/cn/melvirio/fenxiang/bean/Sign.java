/*
 * Sign-in summary: counters and integral values as strings, plus one SignList entry per listed
 * day.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class Sign implements Serializable {
    public String ContinuityDays;     //	连续签到天数
    public String Count;    //	签到总天数
    public String Integral;                //	我的积分
    /**
     * A string here, while SignList.IsSignIn is a Boolean.
     */
    public String IsSignIn;                                 //	今日是否已签到
    public String SignInIntegral;                //	每天签到积分
    public List<SignList> SignInList;
}
