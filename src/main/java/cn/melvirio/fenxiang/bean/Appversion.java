/*
 * Holds update data for each platform; AndroidVersion is a String but iOSVersion is a double, so
 * code reading them handles text for one and a number for the other.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class Appversion implements Serializable{
	public int Id;
	public String AndroidVersion;
	public boolean AndroidIsUpdate;
	public String AndroidFilePath;
	public String AndroidUpdTime;
	public String AndroidTitle;
	public String AndroidContents;
	public double iOSVersion;
	public boolean iOSIsUpdate;
	public String iOSFilePath;
	public String iOSUpdTime;
	public String iOSTitle;
	public String iOSContents;
}
