/*
 * Serializable holder mixing entry fields with a status, a message and a data list of KuaiDiMsg
 * entries.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class KuaiDi implements Serializable {

	public String Id;
	public String Name;
	public String PinYin;
	public String SortNum;
	public String status;
	public String message;
	public List<KuaiDiMsg> data;
	
}
