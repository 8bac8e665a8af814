/*
 * Serializable totals held as Strings, which need parsing before numeric use.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class IntegralLineData implements Serializable {

	public String Id;
	public String AddDate;
	public String TotalIntegral;
	public String TotalAddIntegral;
	public String TotalSubIntegral;
	
}
