/*
 * Title and time text plus a HasNoRead flag that defaults to false.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class NoReadMsg implements Serializable{

	public String Title;
	public String AddTime;
	public boolean HasNoRead;
}
