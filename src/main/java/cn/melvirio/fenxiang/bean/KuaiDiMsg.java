/*
 * Pair of time and context Strings, both null until assigned.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class KuaiDiMsg implements Serializable {
	
	public String time;
	public String context;
}
