package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

/**
 * Summary of one store as shown in a list.
 */
public class ShopList implements Serializable{
	public String Id;//	用户Id
	public String DataId;//	商品Id
	public String LogoImage;//	店铺头像
	public String Name;//店铺标题
	public String Infor;//	店铺简介
}
