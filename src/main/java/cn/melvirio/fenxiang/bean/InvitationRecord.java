/*
 * Serializable entry of phone, name and level text, with IsRealNameAuth a primitive defaulting to
 * false.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class InvitationRecord implements Serializable{

	public String Phone;
	public String UserLevelName;
	
	public String Id;
	public String NickName;
	public boolean IsRealNameAuth;
	
	
}
