/*
 * Serializable summary whose counts are Strings; IsRealNameAuth is the only primitive field and
 * defaults to false.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class MyTeam implements Serializable {

	public String NickName;
	public String IntegralCount;
	public String SurplusIntegral;
	public boolean IsRealNameAuth;
	public String UserLevelName;
	public String HuangJin;
	public String BaiYin;
	public String BaiJin;
	public String ZuanShi;
	public String Integral;
}
