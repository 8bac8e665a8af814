/*
 * Serializable message entry with every field a String, IsRead included, so reading it as a flag
 * needs parsing.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;


public class MessageList implements Serializable {

	public String Id;
	public String FromUserId;
	public String ToUserId;
	public String EnumMessageGroup;
	public String Title;
	public String Contents;
	public String IsRead;
	public String AddTime;
	public String CoverImage;
	public String SubTitle;

}
