/*
 * Serializable entry of six Strings, ChangeIntegral among them, which needs parsing before numeric
 * use.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class MyIntegralRecordList implements Serializable {

	public String Id;
	public String EnumMethodType;
	public String ChangeIntegral;
	public String Remark;
	public String IntegralTypeName;
	public String AddTime;
}
