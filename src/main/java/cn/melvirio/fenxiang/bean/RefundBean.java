/*
 * Serializable Id and Name pair, both Strings that start null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class RefundBean implements Serializable{
    public String Id;
    public String Name;
}
