/*
 * Serializable record whose prices are doubles and stock an int, so unset values read as 0.0 and 0
 * rather than null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class GoodsStandardType implements Serializable{

	
	public int Id;
	public String PropertiesName;
	public int GoodsId;
	public int SpecOne;
	public int SpecTwo;
	public int SpecParentOne;
	public int SpecParentTwo;
	public String CoverImage;
	public double Price;
	public double Price2;
	public double Price3;
	public double Price4;
	public double Price5;
	public int Stock;

}
