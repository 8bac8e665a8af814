/*
 * Holds team count, integral and total count as strings, with a list of MyTeam entries.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class TeamAndIntegral implements Serializable {
	public String TeamCount;
	public String Integral;
	public String TotalCount;
	public List<MyTeam> DataList;
}
