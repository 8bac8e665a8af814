/*
 * Serializable region entry whose fields, coordinates included, are all Strings; lat and lng must
 * be parsed before any numeric use.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class CityList implements Serializable{
	public String ParentId;
	public String Id;
	public String Name;
	public String FullName;
	public String CharCode;
	public String LayerNum;
	public String SortNum;
	public String lat;
	public String lng;
	public String FirstChar;
	public String PinYin;
}
