/*
 * Serializable address entry with public fields; isSelected and IsDefault are primitives that
 * default to false, while every String starts null.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable{
	public boolean isSelected;

	public String Id;
	public String UserId;
	public String Name;
	public String Phone;
	public String ProvinceId;
	public String ProvinceName;
	public String CityId;
	public String CityName;
	public String DistrictId;
	public String DistrictName;
	public String DetailAddress;
	public String Message;
	public String AddTime;
	public boolean IsDefault;
}
