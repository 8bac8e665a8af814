/*
 * Holds contact values, image paths and display text as public String fields behind Serializable;
 * it has no methods, so each field stays null until something assigns it.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;


public class AboutUs implements Serializable {

	public String Id;
	public String LogoImage;
	public String SystemLogo;
	public String CopyRight;
	public String ServicePhone;
	public String Email;
	public String WeChat;
	public String IndexIntegralImage;
	public String AllCategoryIcon;
	public String BuyVipIcon;
	public String SystemBanner;
	public String IndexActivityTitle;
	public String StartUpImage;
	public String ChangeTypeName;
}
