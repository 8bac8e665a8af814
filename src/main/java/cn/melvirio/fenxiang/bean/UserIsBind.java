/*
 * Three booleans telling whether WeChat, QQ and Alipay are bound.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class UserIsBind implements Serializable {
	public boolean WxIsBind;
	public boolean QQIsBind;
	public boolean AlipayIsBind;
}
