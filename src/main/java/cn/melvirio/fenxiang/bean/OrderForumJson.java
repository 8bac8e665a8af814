/*
 * Serializable holder whose fields, unlike most in this package, start lowercase; all seven are
 * Strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class OrderForumJson implements Serializable {
	public String orderGoodsId;
    public String contents;
    public String star;
    public String imageUrl;
    public String remark;
	public String storeId;
	public String cardIds;
}
