/*
 * Serializable holder for an order number, a pay amount and a notify URL, built either empty or
 * with the amount.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class AddOrder implements Serializable {

	public String OrderNumber;
	public double PayAmount;
	public String NotifyUrl;

	public AddOrder(){
		
	}
	/**
	 * Sets only PayAmount; OrderNumber and NotifyUrl stay null.
	 */
	public AddOrder(double payAmount) {
		PayAmount=payAmount;
	}
}
