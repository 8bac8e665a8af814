/*
 * Holds one payment account entry: bank card, Alipay and WeChat numbers, bank name and owner.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

/**
 * 用户的支付方式列表
 */
public class UserAccount implements Serializable {
    public String Id;
    public String BankCardNo;                //	银行卡号
    public String AlipayNo;                  //	支付宝账号
    public String WeChatNo;                  //	微信号
    public String UserId;                    //	用户Id
    public String BankName;                  //	银行名称
    /**
     * Holds an int drawable resource id, not an image URL.
     */
    public int CoverImag;                  //	图片Resource
    /**
     * Selection flag, false until set.
     */
    public boolean isSelector;
}
