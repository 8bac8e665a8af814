/*
 * One day's sign-in entry; IsSignIn is a boxed Boolean, so it may be null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class SignList implements Serializable {
    public String Day;    //	签到日期
    public String DayStr;    //	签到日期自定义样式
    public Boolean IsSignIn;    //	当天是否签到
}
