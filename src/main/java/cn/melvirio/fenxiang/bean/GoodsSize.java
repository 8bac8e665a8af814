/*
 * Serializable entry whose prices and stock are Strings; SpecItemChild holds GoodsInfo children
 * and TagFlowString a list of Strings, both null until assigned.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSize implements Serializable{
	
	public String Id;
	public String GoodsId;
	public int SpecParentOne;
	public int SpecParentTwo;
	public String Name;
	public String Price;
	public String Price2;
	public String Price3;
	public String Price4;
	public String Price5;
	public String Stock;
	public String CoverImage;
	public String PropertiesName;
	public List<GoodsInfo> SpecItemChild;
	public List<String> TagFlowString;
	
	
}
