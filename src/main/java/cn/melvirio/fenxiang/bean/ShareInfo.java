/*
 * Serializable set of seven Strings, the URL, QR code value and invite code among them.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;


public class ShareInfo implements Serializable {

	public String Url;
	public String QRCode;
	public String Title;
	public String SubTitle;
	public String Contents;
	public String Image;
	public String InviteCode;
}
