/*
 * Represents one store's cart group: store fields, its goods list, a selection flag and checkout
 * options. The three-argument constructor fills only the store name, id and full-money amount, and
 * all money values stay strings here.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCar implements Serializable{

	private static final long serialVersionUID = 1L;
	public String StoreId;//	店铺Id
	public String StoreName;//	店铺名称
	public String FullMoney;//	包邮金额
	public String Freight;//	运费
	public List<ShoppingCarGoods> GoodsList;//	购物车商品集合

	public boolean isSelected;
	public String shop_freight;//**字段*店铺运费
	public String shop_is_invoice;//**字段*是否开发票
	public String invoice_num;//**字段*发票税号
	public String invoice_name;//**字段*发票名称
	/**
	 * Starts as an empty string rather than null, as do install_service and remark, while
	 * courier_about starts at "1".
	 */
	public String courier_type = "";//	快递类型：0：不需要快递，1：需要快递
	public String install_service = "";//	是否需要安装：0：不需要安装，1：需要安装
	public String courier_about = "1";//	快递备注
	public String remark = "";//	备注
	public ShoppingCar() {
	}
	public ShoppingCar(String shop_name, String shop_id, String full_money) {
		StoreName = shop_name;
		StoreId = shop_id;
		FullMoney = full_money;
	}
}
