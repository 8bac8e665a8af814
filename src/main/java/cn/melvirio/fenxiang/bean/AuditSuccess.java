/*
 * Serializable pair of price and contents text, both Strings that start null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class AuditSuccess implements Serializable{
   public String Price;
   public String Contents;

}
