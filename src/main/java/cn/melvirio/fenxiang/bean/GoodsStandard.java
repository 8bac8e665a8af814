/*
 * Serializable node with int fields defaulting to 0 and a list of GoodsStandardChild entries.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsStandard implements Serializable{


	public int Id;
	public int ParentId;
	public String Name;
	public List<GoodsStandardChild> SpecItemChild;
	public int ItemLevel;
	public int SortNum;
}
