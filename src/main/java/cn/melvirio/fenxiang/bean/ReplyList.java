/*
 * Serializable reply entry of seven Strings, holding both SellerReply and BuyersReply text.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class ReplyList implements Serializable{

	public String Id;
	public String Name;
	public String NickName;
	public String SellerReply;
	public String BuyersReply;
	public String StoreId;
	public String UserId;
}
