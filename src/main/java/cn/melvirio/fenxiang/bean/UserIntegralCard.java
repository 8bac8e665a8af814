/*
 * Holds a convertible amount plus four card lists, split by level into dt1 to dt4.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class UserIntegralCard implements Serializable {

    public String SurplusIntegral;    //	可转换的数量
    public List<UserIntegralCardList> dt1;//钻石卡
    public List<UserIntegralCardList> dt2;//黄金卡
    public List<UserIntegralCardList> dt3;//白金卡
    public List<UserIntegralCardList> dt4;//白银卡
}
