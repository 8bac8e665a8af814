/*
 * Serializable appraisal entry like GoodsAppraiseList but flat: IsReply is a String rather than a
 * boolean, and a reply is one ReplyContents string.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class IssuePraise  implements Serializable {
	
	
	public String Id;
	public String UserId;
	public String GoodsId;
	public String Contents;
	public String Star;
	public String OrderId;
	public String OrderGoodsId;
	public String ImageUrl;
	public String AddTime;
	public String PropertiesName;
	

	public String IsReply;
	
	
	public String ReplyContents;
}
