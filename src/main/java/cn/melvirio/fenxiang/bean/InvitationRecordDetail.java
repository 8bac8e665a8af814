/*
 * Wraps a list of InvitationRecord entries with a TeamCount kept as text.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class InvitationRecordDetail implements Serializable {

	public String TeamCount;
	public List<InvitationRecord> DataList;
	
}
