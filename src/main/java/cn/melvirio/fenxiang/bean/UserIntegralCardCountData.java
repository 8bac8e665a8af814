/*
 * Holds the total face value as a double and the card count as an int.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class UserIntegralCardCountData implements Serializable{
    public double Price;//	卡总面值
    public int Count;//	卡总数量
}
