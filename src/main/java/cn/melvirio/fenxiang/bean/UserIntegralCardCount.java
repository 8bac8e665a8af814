/*
 * Per-level card totals, one UserIntegralCardCountData for each of the four levels the fields
 * name.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class UserIntegralCardCount implements Serializable{
    public UserIntegralCardCountData zhuanshi;
    public UserIntegralCardCountData huangjin;
    public UserIntegralCardCountData baiyin;
    public UserIntegralCardCountData baijin;

}
