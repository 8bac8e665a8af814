/*
 * Empty Serializable class with no fields.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class ZhiMaSearchResult implements Serializable {
}
