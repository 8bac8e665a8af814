/*
 * Serializable category entry that nests GoodsInfo children; isSelected is a Boolean wrapper, so
 * it must be null-checked before unboxing.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class MenuTittleList implements Serializable{
	
	public String Id;
	public String Name;
	public String ImageSrc;
	public String ParentId;
	public String SortNum;
	public String CategoryLevel;
	public String EnumCategoryGroup;
	public Boolean isSelected;
	public List<GoodsInfo> ChildrenList;
}
