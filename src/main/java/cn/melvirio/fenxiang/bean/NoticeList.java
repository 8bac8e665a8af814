/*
 * Serializable notice entry with an explicit serialVersionUID of 1L, so the value doesn't shift
 * when fields are added or removed, as a computed one would.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeList implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Id;
	public String Title;
	public String SubTitle;
	public String Contents;
	public boolean IsTop;
	public int EnumArticleGroup;
	public String AddTime;
	private List<String> VipList;
}
