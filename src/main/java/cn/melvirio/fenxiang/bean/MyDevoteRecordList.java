/*
 * Serializable entry with the same shape as AccountRecord, with Contribution fields in place of
 * the Balance ones, all held as Strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class MyDevoteRecordList implements Serializable {

	public String Id;
	public String UserId;
	public String DataId;
	public String EnumContributionType;
	public String EnumMethodType;
	public String ChangeContribution;
	public String BeforeContribution;
	public String AfterContribution;
	public String Remark;
	public String AddTime;
	public String ContributionTypeName;
}
