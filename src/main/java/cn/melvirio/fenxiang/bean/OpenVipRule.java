/*
 * Price, rule and status text plus an IsCanBuy flag defaulting to false.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class OpenVipRule implements Serializable{

	
	public String Price;
	public boolean IsCanBuy;
	public String Rule;
	public String PlusStatus;
}
