/*
 * Serializable holder whose public String fields mix one feedback entry with Code, Message, Data
 * and Time values.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;


public class FeedBack implements Serializable{

	public String Id;
	public String UserId;
	public String Contents;
	public String ImageUrl;
	public String AddTime;
	public String Code;
	public String Message;
	public String Data;
	public String Time;
}
