/*
 * Serializable holder of an image, a sort number and a URL, all as Strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class Advertising implements Serializable {
	public String Id;
	public String DataImage;
	public String SortNum;
	public String DataUrl;
}
