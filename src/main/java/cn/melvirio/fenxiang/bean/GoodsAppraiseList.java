/*
 * Serializable appraisal entry that nests its replies as a list of ReplyList objects; IsPlus is a
 * primitive boolean defaulting to false, while the other fields start null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsAppraiseList implements Serializable{
	
	public String Id;
	public String AvatarImage;
	public String NickName;
	public String AppraiseNum;
	public String Star;
	public String AddTime;
	public String PropertiesName;
	public String ImageUrl;
	public String Contents;
	public String EnumUserLevel;
	/**
	 * Field and type share a name; in expressions inside this class the bare name means this
	 * field, so static members of ReplyList need a qualified name.
	 */
	public List<ReplyList> ReplyList;
	public String UserId;
	public String StoreId;
	public String OrderId;
	public String OrderGoodsId;
	public String GoodsId;
	public boolean IsPlus;
}
