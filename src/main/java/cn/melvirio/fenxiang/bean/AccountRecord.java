/*
 * Carries one balance entry as public Strings; BeforeBalance, ChangeBalance and AfterBalance are
 * text, so any arithmetic on them needs parsing first.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;


public class AccountRecord implements Serializable{

	public String Id;
	public String UserId;
	public String DataId;
	public String EnumChangeType;
	public String EnumMethodType;
	public String ChangeBalance;
	public String BeforeBalance;
	public String AfterBalance;
	public String Remark;
	public String AddTime;
	public String ChangeTypeName;
}
