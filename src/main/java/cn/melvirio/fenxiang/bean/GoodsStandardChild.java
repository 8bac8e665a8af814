/*
 * Entry type for GoodsStandard.SpecItemChild; isSelected is a primitive boolean, false by default.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class GoodsStandardChild implements Serializable {


	public int Id;
	public int ParentId;
	public String Name;
	public int ItemLevel;
	public boolean isSelected;

	public int SortNum;
}
