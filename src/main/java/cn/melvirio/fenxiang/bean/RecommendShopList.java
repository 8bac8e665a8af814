/*
 * Serializable shop entry of String fields plus TabTittle, a list of Strings that stays null until
 * assigned.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendShopList  implements Serializable{

	public String Id;
	public String Name;
	public String Infor;
	public String Intro;
	public String Content;
	public String Cover;
	public String LogoImage;
	public String ShopName;
	public String ShopBgImg;
	
	public List<String> TabTittle;
}
