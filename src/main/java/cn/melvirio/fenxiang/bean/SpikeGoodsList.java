/*
 * Holds an activity status code, remaining seconds as a long, a name and its goods list.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class SpikeGoodsList implements Serializable{
	public int EnumActivityStatus;
	public long ExpireSeconds;
	public String ActivityName;
	public List<GoodsInfo> GoodsList;
}
