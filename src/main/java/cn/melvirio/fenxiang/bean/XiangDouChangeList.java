/*
 * One item that can be redeemed for integral: title, cover, details, price as a string, a sales
 * count and a listing flag.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class XiangDouChangeList implements Serializable {
    public String Id;                             //	Id
    public String Title;                             //	商品标题
    public String CoverImage;                             //	商品封面
    public String Details;                             //	商品详情
    public String Price;                             // 积分价格
    /**
     * An int count, while Price is kept as a string.
     */
    public int SaleNum;                             //	销量
    public String AddTime;                             //	添加时间
    public boolean IsSale;                             //	是否上架
}
