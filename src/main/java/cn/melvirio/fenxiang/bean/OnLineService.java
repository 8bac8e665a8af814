/*
 * Serializable entry of five Strings, the service type among them, held as text.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class OnLineService implements Serializable{

	public String Id;
	public String OnlineServiceName;
	public String ImageUrl;
	public String EnumOnlineServiceType;
	public String IMUserName;
}
