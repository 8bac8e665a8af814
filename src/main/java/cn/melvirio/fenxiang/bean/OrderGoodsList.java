/*
 * Serializable entry with Nums and Star as ints and Price as a double, so unset values read as 0.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class OrderGoodsList  implements Serializable{

	public String Id;
	public String Title;
	public int Nums;
    public String PropertiesName;
    public double Price;
    public String CoverImage;
    public String Remark;
	public int Star;
	public String Base64;
	public String Content;
	
}
