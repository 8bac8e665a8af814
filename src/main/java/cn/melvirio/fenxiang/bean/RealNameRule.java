/*
 * Serializable entry of an Id, contents and a group value, all Strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class RealNameRule implements Serializable {

	public String Id;
	public String Contents;
	public String EnumSinglePageGroup;

}
