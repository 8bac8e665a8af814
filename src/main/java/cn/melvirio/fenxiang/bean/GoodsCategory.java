/*
 * Serializable category entry whose fields, level and sort number included, are all Strings that
 * start null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class GoodsCategory implements Serializable {


	public String Id;
	public String Name;
	public String Tittle;
	public String ImageSrc;
	public String ParentId;
	public String SortNum;
	public String Cover;
	public String CategoryLevel;
	public String EnumCategoryGroup;

}
